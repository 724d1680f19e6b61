/*
 * Binds a LiveTextComponent to the view_poc_identity_auth layout. It accepts either finished
 * LiveSettings or a builder, which the first constructor builds before delegating. The settings
 * are kept in a field as well as passed to the factory.
 */
package com.drabelix.app.model.ui.binder.poc;

import com.drabelix.app.R;
import com.drabelix.app.ui.component.poc.LiveTextComponent;

import me.zalvarix.mvvm.components.ComponentBinding;
import me.zalvarix.mvvm.components.context.BindingComponent;

public class IdentityAuthBinder extends ComponentBinding<LiveTextComponent> {

    private LiveTextComponent.LiveSettings mSettings;

    public IdentityAuthBinder(LiveTextComponent.LiveSettings.Builder builder) {
        this(builder.build());
    }

    public IdentityAuthBinder(LiveTextComponent.LiveSettings settings) {
        super(R.layout.view_poc_identity_auth, LiveTextComponent.class, new LiveTextComponent.Factory(settings), new BindingComponent.BindingComponentFactory());
        this.mSettings = settings;
    }
}
