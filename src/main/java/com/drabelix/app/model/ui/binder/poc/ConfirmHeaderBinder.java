/*
 * Wires the view_program_confirm_header layout to a ConfirmResult component whose factory receives
 * the icon value and the title text given to the constructor.
 */
package com.drabelix.app.model.ui.binder.poc;

import com.drabelix.app.R;
import com.drabelix.app.ui.component.poc.ConfirmResult;

import me.zalvarix.mvvm.components.ComponentBinding;
import me.zalvarix.mvvm.components.context.BindingComponent;

public class ConfirmHeaderBinder extends ComponentBinding<ConfirmResult> {

    public ConfirmHeaderBinder(int icon, String title) {
        super(R.layout.view_program_confirm_header, ConfirmResult.class,
                new ConfirmResult.ConfirmResultFactory(icon, title), new BindingComponent.BindingComponentFactory());
    }

}
