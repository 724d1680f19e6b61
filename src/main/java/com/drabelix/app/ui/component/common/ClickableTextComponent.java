/*
 * Wraps a text value and an optional click handler for a data-bound view. A
 * ClickableTextComponentBuilder collects the text and listener. ClickableTextComponentFactory then
 * either builds a new component from it or reapplies it to a reused one through configure. The
 * bound layout reads getText and calls handleClick; onBind does nothing, so all state comes from
 * the builder.
 */
package com.drabelix.app.ui.component.common;

import android.databinding.ObservableField;
import android.support.annotation.NonNull;
import android.view.View;

import com.drabelix.app.binding.ViewSignInTipsBinding;

import me.zalvarix.mvvm.components.ComponentFactories;
import me.zalvarix.mvvm.components.ViewComponent;
import me.zalvarix.mvvm.components.context.BindingComponent;
import me.zalvarix.mvvm.components.context.ViewContext;

public class ClickableTextComponent extends ViewComponent<ViewContext<BindingComponent<ViewSignInTipsBinding>>> {

    /**
     * Observable, so a bound view sees the new text when configure runs again on a reused
     * instance.
     */
    private ObservableField<String> text = new ObservableField<>();
    private View.OnClickListener clickListener;

    private ClickableTextComponent(ClickableTextComponentBuilder options) {
        configure(options);
    }

    /**
     * Shared by the constructor and the factory's fromExisting, so a reused component ends with
     * exactly the builder's text and listener; a null listener in the builder clears any earlier
     * one.
     */
    private void configure(ClickableTextComponentBuilder options) {
        text.set(options.text);
        clickListener = options.clickListener;
    }

    public ObservableField<String> getText() {
        return text;
    }

    /**
     * Forwards the click only when a listener was configured; with none, the click is ignored.
     */
    public void handleClick(View view) {
        if (clickListener != null) {
            clickListener.onClick(view);
        }
    }

    @Override
    public void onBind(@NonNull ViewContext<BindingComponent<ViewSignInTipsBinding>> viewContext) {
    }

    public static class ClickableTextComponentBuilder {

        private String text;
        private View.OnClickListener clickListener;

        public ClickableTextComponentBuilder setOnClickListener(View.OnClickListener clickListener) {
            this.clickListener = clickListener;

            return this;
        }

        public ClickableTextComponentBuilder setText(String text) {
            this.text = text;

            return this;
        }
    }

    public static class ClickableTextComponentFactory extends ComponentFactories.DefaultFactory<ClickableTextComponent> {

        private ClickableTextComponentBuilder options;

        public ClickableTextComponentFactory(ClickableTextComponentBuilder options) {
            this.options = options;
        }

        @NonNull
        @Override
        public ClickableTextComponent create(@NonNull Class<ClickableTextComponent> type) {
            return new ClickableTextComponent(options);
        }

        @NonNull
        @Override
        public ClickableTextComponent fromExisting(@NonNull ClickableTextComponent instance) {
            instance.configure(options);
            return instance;
        }
    }

}
