/*
 * Supplies a stateless component for the FormSheetTitleBinding layout; onBind does nothing and its
 * Factory adds no settings, so it relies on what DefaultFactory provides.
 */
package com.drabelix.app.ui.component.poc;

import com.drabelix.app.binding.FormSheetTitleBinding;

import me.zalvarix.mvvm.components.ComponentFactories;
import me.zalvarix.mvvm.components.ViewComponent;
import me.zalvarix.mvvm.components.context.BindingComponent;
import me.zalvarix.mvvm.components.context.ViewContext;

public class EmptyComponent extends ViewComponent<ViewContext<BindingComponent<FormSheetTitleBinding>>> {
    @Override public void onBind(ViewContext<BindingComponent<FormSheetTitleBinding>> viewContext) {

    }

    public static class Factory extends ComponentFactories.DefaultFactory<EmptyComponent> {
    }
}
