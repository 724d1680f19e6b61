/*
 * Holds one section title as an observable string for a bound title view. The Factory either
 * creates a component with its title or, on reuse, overwrites an existing component's title, so a
 * recycled view shows the new section name.
 */
package com.drabelix.app.ui.component.home;

import android.databinding.ObservableField;

import com.drabelix.app.binding.ServiceTitleBinding;
import com.drabelix.app.util.StringHelper;

import me.zalvarix.mvvm.components.Component;
import me.zalvarix.mvvm.components.ComponentFactories;
import me.zalvarix.mvvm.components.ViewComponent;
import me.zalvarix.mvvm.components.context.BindingComponent;
import me.zalvarix.mvvm.components.context.ViewContext;

public class ServiceTitleComponent extends ViewComponent<ViewContext<BindingComponent<ServiceTitleBinding>>> {
    public ObservableField<String> title = new ObservableField<>("");

    private ServiceTitleComponent(String title) {
        setTitle(title);
    }

    /**
     * Converts null to an empty string, so the bound view never receives null. This runs from both
     * the constructor and Factory reuse.
     */
    public void setTitle(String title) {
        this.title.set(StringHelper.nullToEmpty(title));
    }

    @Override
    public void onBind(ViewContext<BindingComponent<ServiceTitleBinding>> viewContext) {
    }

    public static class Factory extends ComponentFactories.DefaultFactory {
        private final String title;

        public Factory(String title) {
            this.title = title;
        }

        @Override
        public Component fromExisting(Component component) {
            return reuse((ServiceTitleComponent) component);
        }

        /**
         * Mutates the existing instance in place, so the view already bound to it updates through
         * the observable field instead of being rebuilt.
         */
        public ServiceTitleComponent reuse(ServiceTitleComponent component) {
            component.setTitle(title);
            return component;
        }

        @Override
        public Component create(Class type) {
            return createInstance(type);
        }

        public ServiceTitleComponent createInstance(Class<ServiceTitleComponent> klass) {
            // Creates a fresh component, which applies the title through the same null-to-empty
            // path as reuse.
            return new ServiceTitleComponent(title);
        }
    }
}
