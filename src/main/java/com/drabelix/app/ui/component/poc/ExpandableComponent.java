/*
 * Handles a collapsible section header whose whole display state comes from an ExpandableSettings
 * object applied by bind. A click does not change the state; it only reports the tag and the
 * current expanded flag to the listener, so the owner has to bind new settings to flip the
 * section. The factory's create and fromExisting both go through bind.
 */
package com.drabelix.app.ui.component.poc;

import android.databinding.ObservableField;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.drabelix.app.R;
import com.drabelix.app.binding.FormExpandableBinding;
import com.drabelix.app.diff.ResourceUtils;
import com.drabelix.app.util.StringHelper;

import me.zalvarix.mvvm.components.ComponentFactories;
import me.zalvarix.mvvm.components.ViewComponent;
import me.zalvarix.mvvm.components.context.BindingComponent;
import me.zalvarix.mvvm.components.context.ViewContext;

public class ExpandableComponent extends ViewComponent<ViewContext<BindingComponent<FormExpandableBinding>>> {
    public final ObservableField<String> title = new ObservableField<>("");
    public final ObservableField<String> label = new ObservableField<>("");
    public final ObservableField<Drawable> arrowIcon = new ObservableField<>();
    public final ObservableField<Boolean> expanded = new ObservableField<>(false);
    public final ObservableField<Boolean> enabled = new ObservableField<>(true);
    public final ObservableField<Boolean> visible = new ObservableField<>(true);
    public final ObservableField<Boolean> sticky = new ObservableField<>(false);

    private String tag;
    private OnExpandClickListener listener;

    public ExpandableComponent(final ExpandableSettings settings) {
        bind(settings);
    }

    @Override
    public void onBind(ViewContext<BindingComponent<FormExpandableBinding>> context) {

    }

    /**
     * Reports the state from before the click; with no listener the click is ignored.
     */
    public void onToggleClick(View view) {
        if (listener != null) {
            listener.onToggle(view, tag, this.expanded.get());
        }
    }

    /**
     * Every field is overwritten on each call, so a reused component keeps nothing from its
     * earlier settings. Expanded true gives the collapsed string and ic_expanded; false gives the
     * expanded string and ic_unexpanded.
     */
    public void bind(ExpandableSettings settings) {
        tag = settings.tag;
        expanded.set(settings.expanded);
        this.title.set(StringHelper.nullToEmpty(settings.title));
        this.listener = settings.listener;
        this.label.set(ResourceUtils.getString2(settings.expanded ? R.string.collapsed : R.string.expanded));
        arrowIcon.set(ResourceUtils.getDrawable(settings.expanded ? R.drawable.ic_expanded : R.drawable.ic_unexpanded));
        this.enabled.set(settings.enabled);
        this.visible.set(settings.visible);
        this.sticky.set(settings.alwaysShown);
    }

    public static class ExpandableComponentFactory extends ComponentFactories.DefaultFactory<ExpandableComponent> {
        public final ExpandableSettings settings;

        public ExpandableComponentFactory(ExpandableSettings settings) {
            this.settings = settings;
        }

        @Override
        public ExpandableComponent create(Class<ExpandableComponent> componentClass) {
            return new ExpandableComponent(settings);
        }

        @Override
        public ExpandableComponent fromExisting(ExpandableComponent component) {
            component.bind(settings);
            return component;
        }

    }

    public static class ExpandableSettings {
        public final String title;
        public final boolean expanded;
        public final String tag;
        public final OnExpandClickListener listener;
        public final boolean enabled;
        public final boolean visible;
        /**
         * The only mutable setting, set after construction through the chained setAlwaysShown;
         * bind copies it into sticky.
         */
        public boolean alwaysShown = false;

        /**
         * The order is title, expanded, enabled, visible, then tag; the three adjacent booleans
         * are easy to swap by mistake.
         */
        public ExpandableSettings(String title, boolean expanded, boolean enabled,
            boolean visible, String tag, OnExpandClickListener listener) {
            this.title = title;
            this.expanded = expanded;
            this.enabled = enabled;
            this.tag = tag;
            this.listener = listener;
            this.visible = visible;
        }

        public ExpandableSettings setAlwaysShown(boolean alwaysShown) {
            this.alwaysShown = alwaysShown;
            return this;
        }
    }

    public interface OnExpandClickListener {
        void onToggle(View view, String tag, boolean currentState);
    }
}
