/*
 * Backs a status row with an observable visible flag, label text and label visibility value,
 * copied from an ItemStatusParams builder. ItemStatusComponentFactory creates a component from one
 * params object or writes the same params onto an existing component, so reuse replaces all three
 * fields. onBind is empty; the view reads the fields through the getters.
 */
package com.drabelix.app.ui.component.gallery;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;

import com.drabelix.app.binding.UploadImageBinding;

import me.zalvarix.mvvm.components.Component;
import me.zalvarix.mvvm.components.ComponentFactories;
import me.zalvarix.mvvm.components.ViewComponent;
import me.zalvarix.mvvm.components.context.BindingComponent;
import me.zalvarix.mvvm.components.context.ViewContext;

/**
 * Status row whose label, label visibility and visibility are observables for data binding.
 */
public class ItemStatusComponent extends ViewComponent<ViewContext<BindingComponent<UploadImageBinding>>> {
    private ObservableField<String> label = new ObservableField<>();
    private ObservableInt labelVisibility = new ObservableInt();
    private ObservableBoolean visible = new ObservableBoolean();

    public ItemStatusComponent(ItemStatusParams params) {
        applyParams(params);
    }

    /**
     * Overwrites all three fields; a null label is stored as null.
     */
    private void applyParams(ItemStatusParams params) {
        this.visible.set(params.visible);
        this.label.set(params.label);
        this.labelVisibility.set(params.labelVisibility);
    }

    public ObservableBoolean getVisible() {
        return this.visible;
    }

    @Override
    public void onBind(ViewContext<BindingComponent<UploadImageBinding>> context) {

    }

    public ObservableField<String> getLabel() {
        return this.label;
    }

    public ObservableInt getLabelVisibility() {
        return this.labelVisibility;
    }

    public static class ItemStatusParams {
        private boolean visible;
        private String label;
        private int labelVisibility;

        public ItemStatusParams setLabelVisibility(int labelVisibility) {
            this.labelVisibility = labelVisibility;
            return this;
        }

        public ItemStatusParams setLabel(String label) {
            this.label = label;
            return this;
        }

        public ItemStatusParams setVisible(boolean visible) {
            this.visible = visible;
            return this;
        }

        /**
         * The visible flag is left out, so two params that differ only in visibility are equal. A
         * null label on either side makes distinct instances unequal. Labels compare ignoring
         * case, and label visibility must match exactly.
         */
        @Override
        public boolean equals(Object that) {
            if (this == that) return true;
            if (that == null || that.getClass() != getClass()) return false;

            ItemStatusParams ds = (ItemStatusParams) that;
            if (ds.label == null || this.label == null) return false;

            return this.label.equalsIgnoreCase(ds.label)
                    &&
                    this.labelVisibility == ds.labelVisibility;
        }
    }

    public static class ItemStatusComponentFactory extends ComponentFactories.DefaultFactory {
        private ItemStatusParams params;

        public ItemStatusComponentFactory(ItemStatusParams params) {
            this.params = params;
        }

        /**
         * Ignores the class argument and always builds from the stored params.
         */
        @Override
        public ItemStatusComponent create(Class componentClass) {
            return new ItemStatusComponent(this.params);
        }

        /**
         * Expects an ItemStatusComponent; any other type throws ClassCastException at the cast.
         */
        @Override
        public Component fromExisting(Component existing) {
            return applyTo((ItemStatusComponent) existing);
        }

        public ItemStatusComponent applyTo(ItemStatusComponent component) {
            component.applyParams(this.params);
            return component;
        }
    }
}
