/*
 * Binds a TextItemComponent, built from the given params, to the item_program layout. It keeps no
 * state and has no comparison methods.
 */
package com.drabelix.app.model.ui.binder.poc;

import com.drabelix.app.R;
import com.drabelix.app.ui.component.poc.TextItemComponent;

import me.zalvarix.mvvm.components.ComponentBinding;
import me.zalvarix.mvvm.components.context.BindingComponent;

public class ProgramItemBinder extends ComponentBinding<TextItemComponent> {
    public ProgramItemBinder(TextItemComponent.Params params) {
        super(R.layout.item_program, TextItemComponent.class, new TextItemComponent.Factory(params), new BindingComponent.BindingComponentFactory());
    }
}
