/*
 * Holds the texts and click handler of an action button as observable fields, filled from an
 * ActionButtonParams builder. ActionButtonComponentFactory keeps one params object. It either
 * builds a fresh component from it or re-applies it to an existing one, so a reused component has
 * every field overwritten through the same applyParams path. The hint is picked from two string
 * resources by the params variant, and clicks go to the params listener when one was set.
 */
package com.drabelix.app.ui.component.gallery;

import android.databinding.ObservableField;
import android.view.View;

import com.drabelix.app.R;
import com.drabelix.app.diff.ResourceUtils;
import com.drabelix.app.util.StringHelper;

import me.zalvarix.mvvm.components.Component;
import me.zalvarix.mvvm.components.ComponentFactories;
import me.zalvarix.mvvm.components.ViewComponent;
import me.zalvarix.mvvm.components.context.ViewContext;

public class ActionButtonComponent extends ViewComponent<ViewContext<me.zalvarix.mvvm.components.context.Component>> {
    private ObservableField<String> primaryText = new ObservableField<>();
    private ObservableField<String> secondaryText = new ObservableField<>();
    private ObservableField<String> hint = new ObservableField<>();
    private View.OnClickListener clickListener;

    /**
     * Private, so instances come only through ActionButtonComponentFactory.
     */
    private ActionButtonComponent(ActionButtonParams params) {
        applyParams(params);
    }

    /**
     * Construction and reuse both run this. A null title or subtitle becomes an empty string, so
     * bound text never receives null. The listener is replaced even when the new one is null, so a
     * reused component drops its old handler.
     */
    private void applyParams(ActionButtonParams params) {
        primaryText.set(StringHelper.nullToEmpty(params.title));
        secondaryText.set(StringHelper.nullToEmpty(params.subtitle));
        // Variant 1 selects R.string.panku; any other value, including the default 0, selects
        // R.string.panku_place.
        hint.set(params.variant == 1 ? ResourceUtils.getString(R.string.panku) : ResourceUtils.getString(R.string.panku_place));
        this.clickListener = params.clickListener;
    }

    public ObservableField<String> getPrimaryText() {
        return primaryText;
    }

    /**
     * Does nothing when the params carried no listener.
     */
    public void handleClick(View view) {
        if (this.clickListener != null) {
            this.clickListener.onClick(view);
        }
    }

    @Override
    public void onBind(ViewContext<me.zalvarix.mvvm.components.context.Component> context) {

    }

    public ObservableField<String> getSecondaryText() {
        return secondaryText;
    }

    public ObservableField<String> getHint() {
        return hint;
    }

    public static class ActionButtonParams {

        private int type;

        private String title;

        private String subtitle;

        private int variant;

        private View.OnClickListener clickListener;

        public int getType() {
            return this.type;
        }

        public ActionButtonParams setType(int type) {
            this.type = type;
            return this;
        }

        public ActionButtonParams setClickListener(View.OnClickListener clickListener) {
            this.clickListener = clickListener;
            return this;
        }

        public ActionButtonParams setTitle(String title) {
            this.title = title;
            return this;
        }

        public ActionButtonParams setVariant(int variant) {
            this.variant = variant;
            return this;
        }

        public ActionButtonParams setSubtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        public String getTitle() {
            return this.title;
        }

        public String getSubtitle() {
            return this.subtitle;
        }

        /**
         * A null title or subtitle on either side makes two distinct instances unequal, even when
         * both sides are null. Otherwise type and variant must match exactly, and title and
         * subtitle match ignoring case, so "Save" equals "SAVE". The click listener takes no part.
         */
        @Override
        public boolean equals(Object that) {
            if (this == that) return true;
            if (that == null || that.getClass() != getClass()) return false;

            ActionButtonParams ds = (ActionButtonParams) that;
            if (ds.getTitle() == null || this.title == null) return false;
            if (ds.getSubtitle() == null || this.subtitle == null) return false;

            return this.type == ds.type
                    &&
                    this.title.equalsIgnoreCase(ds.getTitle())
                    &&
                    this.subtitle.equalsIgnoreCase(ds.getSubtitle())
                    &&
                    this.variant == ds.variant;
        }
    }

    public static class ActionButtonComponentFactory extends ComponentFactories.DefaultFactory {
        private ActionButtonParams params;

        public ActionButtonComponentFactory(ActionButtonParams params) {
            this.params = params;
        }

        /**
         * The class argument is ignored; the result is always a new ActionButtonComponent built
         * from the stored params.
         */
        @Override
        public ActionButtonComponent create(Class componentClass) {
            return new ActionButtonComponent(this.params);
        }

        /**
         * Expects an ActionButtonComponent; any other type fails the cast with ClassCastException.
         */
        @Override
        public Component fromExisting(Component existing) {
            return applyTo((ActionButtonComponent) existing);
        }

        public ActionButtonComponent applyTo(ActionButtonComponent component) {
            component.applyParams(this.params);
            return component;
        }
    }
}
