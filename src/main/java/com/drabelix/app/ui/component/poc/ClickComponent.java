/*
 * Forwards three click events from a layout bound through ViewApplicantActionBinding to a
 * ClickListener passed in directly. The Factory keeps one listener and either constructs a new
 * component with it or assigns it to an existing component, replacing whatever listener that
 * component held before.
 */
package com.drabelix.app.ui.component.poc;

import android.view.View;

import com.drabelix.app.binding.ViewApplicantActionBinding;

import me.zalvarix.mvvm.components.Component;
import me.zalvarix.mvvm.components.ComponentFactories;
import me.zalvarix.mvvm.components.ViewComponent;
import me.zalvarix.mvvm.components.context.BindingComponent;
import me.zalvarix.mvvm.components.context.ViewContext;

public class ClickComponent extends ViewComponent<ViewContext<BindingComponent<ViewApplicantActionBinding>>> {

    /**
     * May be null; every click handler checks it first, so clicks then do nothing.
     */
    private ClickListener listener;

    public ClickComponent(ClickListener listener) {
        setListener(listener);
    }

    public void setListener(ClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBind(ViewContext<BindingComponent<ViewApplicantActionBinding>> context) {

    }

    public void onFirstClick(View view) {
        if (listener != null) {
            listener.onFirstClick(view);
        }
    }

    public void onSecondClick(View view) {
        if (listener != null) {
            listener.onSecondClick(view);
        }
    }

    public void onThirdClick(View view) {
        if (listener != null) {
            listener.onThirdClick(view);
        }
    }

    public static class Factory extends ComponentFactories.DefaultFactory {
        private final ClickListener listener;

        public Factory(ClickListener listener) {
            this.listener = listener;
        }

        @Override
        public ClickComponent fromExisting(Component component) {
            return bind((ClickComponent) component);
        }

        @Override
        public ClickComponent create(Class type) {
            return createComponent(type);
        }

        public ClickComponent bind(ClickComponent component) {
            component.setListener(listener);
            return component;
        }

        public ClickComponent createComponent(Class<ClickComponent> cls) {
            // Each call builds a fresh component that shares the factory's single listener
            // instance.
            return new ClickComponent(listener);
        }
    }

    public interface ClickListener {
        void onFirstClick(View view);
        void onSecondClick(View view);
        void onThirdClick(View view);
    }
}
