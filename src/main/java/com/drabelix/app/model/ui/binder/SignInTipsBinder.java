/*
 * Ties a ClickableTextComponent, made from the caller's builder, to the sign-in tips layout using
 * the default component factory.
 */
package com.drabelix.app.model.ui.binder;

import com.drabelix.app.R;
import com.drabelix.app.ui.component.common.ClickableTextComponent;

import me.zalvarix.mvvm.components.ComponentBinding;
import me.zalvarix.mvvm.components.context.Component;

public class SignInTipsBinder extends ComponentBinding<ClickableTextComponent> {
    public SignInTipsBinder(ClickableTextComponent.ClickableTextComponentBuilder builder) {
        // The builder goes only to the factory, and no field keeps it.
        super(R.layout.view_sign_in_tips, ClickableTextComponent.class,
                new ClickableTextComponent.ClickableTextComponentFactory(builder),
                new Component.DefaultComponentFactory()
        );
    }

}
