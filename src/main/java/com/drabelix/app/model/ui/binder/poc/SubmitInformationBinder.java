/*
 * Binds a SubmitInformationComponent, built from the given config, to the view_submit_information
 * layout. The config goes only to the factory, and the binder keeps no fields or comparison
 * methods.
 */
package com.drabelix.app.model.ui.binder.poc;

import com.drabelix.app.R;
import com.drabelix.app.ui.component.poc.SubmitInformationComponent;

import me.zalvarix.mvvm.components.ComponentBinding;
import me.zalvarix.mvvm.components.context.BindingComponent;

public class SubmitInformationBinder extends ComponentBinding<SubmitInformationComponent> {

    public SubmitInformationBinder(SubmitInformationComponent.Config config) {
        super(R.layout.view_submit_information, SubmitInformationComponent.class, new SubmitInformationComponent.Factory(config), new BindingComponent.BindingComponentFactory());
    }
}
