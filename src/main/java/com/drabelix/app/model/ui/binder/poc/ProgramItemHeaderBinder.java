/*
 * Binds a ProgramTabComponent, built from the given params, to the item_program_header layout. The
 * params go only to the factory, and nothing is kept on the binder.
 */
package com.drabelix.app.model.ui.binder.poc;

import com.drabelix.app.R;
import com.drabelix.app.ui.component.poc.ProgramTabComponent;

import me.zalvarix.mvvm.components.ComponentBinding;
import me.zalvarix.mvvm.components.context.BindingComponent;

public class ProgramItemHeaderBinder extends ComponentBinding<ProgramTabComponent> {
    public ProgramItemHeaderBinder(ProgramTabComponent.Params params) {
        super(R.layout.item_program_header, ProgramTabComponent.class, new ProgramTabComponent.Factory(params), new BindingComponent.BindingComponentFactory());
    }
}
