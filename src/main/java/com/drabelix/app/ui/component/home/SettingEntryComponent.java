/*
 * Backs one settings row. A Builder collects the display text and click listener, and applyBuilder
 * copies them into the component's bound field and listener. The Factory applies the same Builder
 * both when creating and when reusing a component, so a reused row takes on the new text and
 * listener.
 */
package com.drabelix.app.ui.component.home;

import android.databinding.ObservableField;
import android.view.View;

import com.drabelix.app.binding.ViewSettingEntryBinding;
import com.drabelix.app.util.StringHelper;

import me.zalvarix.mvvm.components.Component;
import me.zalvarix.mvvm.components.ComponentFactories;
import me.zalvarix.mvvm.components.ViewComponent;
import me.zalvarix.mvvm.components.context.BindingComponent;
import me.zalvarix.mvvm.components.context.ViewContext;

public class SettingEntryComponent extends ViewComponent<ViewContext<BindingComponent<ViewSettingEntryBinding>>> {
    public ObservableField<String> valueText = new ObservableField<>("");
    private View.OnClickListener listener = null;

    private SettingEntryComponent(Builder builder) {
        applyBuilder(builder);
    }

    /**
     * Forwards the bound click to the current listener. With no listener set, the click is
     * ignored.
     */
    public void onClick(View view) {
        if (listener != null) {
            listener.onClick(view);
        }
    }

    /**
     * Null text becomes an empty string. The listener is always overwritten, even with null, so
     * reuse clears a previous row's click handler.
     */
    public void applyBuilder(Builder builder) {
        this.valueText.set(StringHelper.nullToEmpty(builder.text));
        this.listener = builder.listener;
    }

    @Override
    public void onBind(ViewContext<BindingComponent<ViewSettingEntryBinding>> viewContext) {

    }

    public static class Factory extends ComponentFactories.DefaultFactory {
        /**
         * Held by reference and read only when create or reuse runs. Builder changes made before
         * those calls show up in the row.
         */
        private final Builder builder;

        public Factory(Builder builder) {
            this.builder = builder;
        }

        @Override
        public Component fromExisting(Component component) {
            return reuse((SettingEntryComponent) component);
        }

        public SettingEntryComponent reuse(SettingEntryComponent component) {
            component.applyBuilder(builder);
            return component;
        }

        @Override
        public Component create(Class type) {
            return createInstance(type);
        }

        public SettingEntryComponent createInstance(Class<SettingEntryComponent> klass) {
            return new SettingEntryComponent(builder);
        }
    }

    /**
     * Unset fields stay null. applyBuilder turns a null text into an empty string and a null
     * listener into a click that does nothing.
     */
    public static class Builder {
        public String text;
        private View.OnClickListener listener;

        public Builder setClickListener(View.OnClickListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setTitle(String text) {
            this.text = text;
            return this;
        }
    }
}
