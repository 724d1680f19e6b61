/*
 * Binds the view_poc_confirm_program layout to a ConfirmProgramComponent. Its factory is handed
 * both the ConfirmProgramViewModel and the submit-success listener, so the component built from it
 * gets both objects.
 */
package com.drabelix.app.model.ui.binder.poc;

import com.drabelix.app.R;
import com.drabelix.app.ui.component.poc.ConfirmProgramComponent;
import com.drabelix.app.viewmodel.poc.ConfirmProgramViewModel;

import me.zalvarix.mvvm.components.ComponentBinding;
import me.zalvarix.mvvm.components.context.BindingComponent;

public class ConfirmProgramBinder extends ComponentBinding<ConfirmProgramComponent> {

    public ConfirmProgramBinder(ConfirmProgramViewModel viewModel, ConfirmProgramComponent.OnSubmitSuccessListener listener) {
        super(R.layout.view_poc_confirm_program, ConfirmProgramComponent.class,
                new ConfirmProgramComponent.ConfirmProgramComponentFactory(viewModel, listener), new BindingComponent.BindingComponentFactory());
    }

}
