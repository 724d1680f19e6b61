/*
 * Holds a click listener for a layout bound through NeedDataHintBinding and forwards three
 * separate click events to it. A Config, built with Config.builder(), carries the listener. The
 * Factory keeps one Config and either builds a new component around it with create or hands it to
 * an existing component with fromExisting. The component keeps no other state and onBind does
 * nothing, so all of its behaviour is the forwarding in the three click methods.
 */
package com.drabelix.app.ui.component.poc;

import android.view.View;

import com.drabelix.app.binding.NeedDataHintBinding;

import me.zalvarix.mvvm.components.Component;
import me.zalvarix.mvvm.components.ComponentFactories;
import me.zalvarix.mvvm.components.ViewComponent;
import me.zalvarix.mvvm.components.context.BindingComponent;
import me.zalvarix.mvvm.components.context.ViewContext;

public class ActionItemComponent extends ViewComponent<ViewContext<BindingComponent<NeedDataHintBinding>>> {

    /**
     * Null until set, and each click handler checks it, so a missing Config or a missing listener
     * turns clicks into no-ops.
     */
    private Config config;

    private ActionItemComponent(Config config) {
        setConfig(config);
    }

    public void setConfig(Config config) {
        this.config = config;
    }

    @Override
    public void onBind(ViewContext<BindingComponent<NeedDataHintBinding>> context) {

    }

    /**
     * All three handlers follow one rule: forward the view to the matching listener method only
     * when both config and its listener are present.
     */
    public void onFirstClick(View view) {
        if (config != null && config.listener != null) {
            config.listener.onFirstClick(view);
        }
    }

    public void onSecondClick(View view) {
        if (config != null && config.listener != null) {
            config.listener.onSecondClick(view);
        }
    }

    public void onThirdClick(View view) {
        if (config != null && config.listener != null) {
            config.listener.onThirdClick(view);
        }
    }

    public static class Factory extends ComponentFactories.DefaultFactory {
        private final Config config;

        public Factory(Config config) {
            this.config = config;
        }

        @Override
        public ActionItemComponent fromExisting(Component component) {
            return bind((ActionItemComponent) component);
        }

        @Override
        public ActionItemComponent create(Class type) {
            return createComponent(type);
        }

        public ActionItemComponent bind(ActionItemComponent component) {
            component.setConfig(config);
            return component;
        }

        public ActionItemComponent createComponent(Class<ActionItemComponent> cls) {
            return new ActionItemComponent(config);
        }
    }

    public static class Config {
        /**
         * Optional; Builder leaves it null unless setListener is called.
         */
        private ClickListener listener;

        private Config(Builder builder) {
            listener = builder.listener;
        }

        public static Builder builder() {
            return new Builder();
        }

        public static final class Builder {
            private ClickListener listener;

            private Builder() {
            }

            public Builder setListener(ClickListener listener) {
                this.listener = listener;
                return this;
            }

            public Config build() {
                return new Config(this);
            }
        }
    }

    public interface ClickListener {
        void onFirstClick(View view);
        void onSecondClick(View view);
        void onThirdClick(View view);
    }
}
