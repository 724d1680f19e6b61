/*
 * Shows one line of text in the FormSheetHintBinding layout; bind converts the given string with
 * StringHelper.nullToEmpty and stores it in an observable field, and Factory applies the same
 * string either by rebinding an existing component or by creating a new one.
 */
package com.drabelix.app.ui.component.poc;

import android.databinding.ObservableField;

import com.drabelix.app.binding.FormSheetHintBinding;
import com.drabelix.app.util.StringHelper;

import me.zalvarix.mvvm.components.ComponentFactories;
import me.zalvarix.mvvm.components.ViewComponent;
import me.zalvarix.mvvm.components.context.BindingComponent;
import me.zalvarix.mvvm.components.context.ViewContext;

public class SingleTextComponent extends ViewComponent<ViewContext<BindingComponent<FormSheetHintBinding>>> {

    /**
     * The text field below is initialized before this body runs, so bind can set it.
     */
    public SingleTextComponent(String text) {
        bind(text);
    }

    public final ObservableField<String> text = new ObservableField<>("");

    public void bind(String text) {
        this.text.set(StringHelper.nullToEmpty(text));
    }

    @Override public void onBind(ViewContext<BindingComponent<FormSheetHintBinding>> viewContext) {

    }

    public static class Factory extends ComponentFactories.DefaultFactory<SingleTextComponent> {

        private final String text;

        public Factory(String text) {
            this.text = text;
        }

        @Override public SingleTextComponent fromExisting(SingleTextComponent existing) {
            existing.bind(text);
            return existing;
        }

        @Override public SingleTextComponent create(Class<SingleTextComponent> componentClass) {
            return new SingleTextComponent(text);
        }
    }
}
