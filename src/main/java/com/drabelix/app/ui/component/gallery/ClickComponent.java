/*
 * Wraps an optional click listener so a bound view can forward clicks through dispatchClick. The
 * Builder carries the listener, and the Factory either constructs a component from it or reapplies
 * it to a reused instance.
 */
package com.drabelix.app.ui.component.gallery;

import android.view.View;

import me.zalvarix.mvvm.components.ComponentFactories.DefaultFactory;
import me.zalvarix.mvvm.components.ViewComponent;
import me.zalvarix.mvvm.components.context.Component;
import me.zalvarix.mvvm.components.context.ViewContext;

public class ClickComponent extends ViewComponent<ViewContext<Component>> {
    private View.OnClickListener clickListener = null;

    public ClickComponent(Builder args) {
        super();
        applyArgs(args);
    }

    private void applyArgs(Builder args) {
        this.clickListener = args.clickListener;
    }

    /**
     * Does nothing when no listener was set, which is the default.
     */
    public void dispatchClick(View v) {
        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }

    @Override
    public void onBind(ViewContext<Component> context) {
    }

    /**
     * Holds the listener until it is handed to the constructor or factory; if it is never set,
     * clicks are dropped.
     */
    public static class Builder {
        private View.OnClickListener clickListener;

        public Builder setClickListener(View.OnClickListener onClickListener) {
            clickListener = onClickListener;
            return this;
        }
    }

    public static class Factory extends DefaultFactory<ClickComponent> {
        private Builder args;

        public Factory(Builder args) {
            this.args = args;
        }

        /**
         * Reuse replaces the listener with the one in this factory's Builder, including null.
         */
        @Override
        public ClickComponent fromExisting(ClickComponent instance) {
            instance.applyArgs(args);
            return instance;
        }

        @Override
        public ClickComponent create(Class<ClickComponent> componentClass) {
            return new ClickComponent(args);
        }
    }
}
