/*
 * Shows a title, a subtitle and a checked flag for one list item, and forwards taps to an optional
 * click listener. The constructor and bind both copy a Params object into the observable fields,
 * so a rebound component ends up in the same state as a freshly built one. The fields are private
 * and exposed through getters, and getChecked returns the current boolean rather than the
 * observable. The Factory keeps one Params and creates or rebinds components from it.
 */
package com.drabelix.app.ui.component.poc;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.view.View;

import com.drabelix.app.binding.ItemProgramBinding;

import me.zalvarix.mvvm.components.Component;
import me.zalvarix.mvvm.components.ComponentFactories;
import me.zalvarix.mvvm.components.ViewComponent;
import me.zalvarix.mvvm.components.context.BindingComponent;
import me.zalvarix.mvvm.components.context.ViewContext;

public class TextItemComponent extends
        ViewComponent<ViewContext<BindingComponent<ItemProgramBinding>>> {

    private ObservableField<String> title = new ObservableField<>("");
    private ObservableField<String> subtitle = new ObservableField<>("");
    private ObservableBoolean checked = new ObservableBoolean(false);

    private View.OnClickListener clickListener = null;

    /**
     * Repeats the four assignments in bind instead of calling it, so a change to one must also be
     * made in the other.
     */
    public TextItemComponent(Params params) {
        checked.set(params.checked);
        title.set(params.title);
        subtitle.set(params.subtitle);
        clickListener = params.clickListener;
    }

    @Override
    public void onBind(ViewContext<BindingComponent<ItemProgramBinding>> context) {
    }

    public ObservableField<String> getTitle() {
        return title;
    }

    public void onClick(View view) {
        // With no listener the tap does nothing; there is no fallback action.
        if (clickListener != null) {
            clickListener.onClick(view);
        }
    }

    public void bind(Params params) {
        checked.set(params.checked);
        title.set(params.title);
        subtitle.set(params.subtitle);
        clickListener = params.clickListener;
    }

    public ObservableField<String> getSubtitle() {
        return subtitle;
    }

    /**
     * Returns a snapshot boxed from checked.get(), so callers do not see later changes.
     */
    public Boolean getChecked() {
        return checked.get();
    }

    public static class Factory extends ComponentFactories.DefaultFactory {
        private final Params params;

        public Factory(Params params) {
            this.params = params;
        }

        @Override
        public TextItemComponent fromExisting(Component component) {
            return bind((TextItemComponent) component);
        }

        @Override
        public TextItemComponent create(Class type) {
            return createComponent(type);
        }

        public TextItemComponent bind(TextItemComponent component) {
            component.bind(params);
            return component;
        }

        public TextItemComponent createComponent(Class<TextItemComponent> cls) {
            return new TextItemComponent(params);
        }
    }

    public static class Params {
        private String title;
        private String subtitle;
        /**
         * Defaults to false; title, subtitle and clickListener stay null unless they are set.
         */
        private boolean checked;
        private View.OnClickListener clickListener;

        public Params setChecked(Boolean checked) {
            this.checked = checked;
            return this;
        }

        public Params setSubtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        public Params setTitle(String title) {
            this.title = title;
            return this;
        }
    }
}
