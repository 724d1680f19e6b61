/*
 * Drives an expandable row header shown through the FormTitleBinding layout. ArrowSettings carries
 * the label, checked flag, click value and listener, and bind copies them into observable fields
 * the layout reads. onClick hands the stored click value back to the listener. Factory either
 * rebinds an instance it is given or constructs a new one, and both paths run the same bind, so
 * they yield the same visible state.
 */
package com.drabelix.app.ui.component.poc;

import android.databinding.ObservableField;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.drabelix.app.R;
import com.drabelix.app.binding.FormTitleBinding;
import com.drabelix.app.diff.ResourceUtils;
import com.drabelix.app.util.StringHelper;

import me.zalvarix.mvvm.components.ComponentFactories;
import me.zalvarix.mvvm.components.ViewComponent;
import me.zalvarix.mvvm.components.context.BindingComponent;
import me.zalvarix.mvvm.components.context.ViewContext;

public class ArrowComponent extends ViewComponent<ViewContext<BindingComponent<FormTitleBinding>>> {

    public final ObservableField<String> label = new ObservableField<>("");
    public final ObservableField<Boolean> checked = new ObservableField<>(false);
    /**
     * Starts as the right-pointing arrow, matching the unchecked default above, until the
     * constructor's bind replaces it.
     */
    public final ObservableField<Drawable> arrowIcon = new ObservableField<>(ResourceUtils.getDrawable(R.drawable.ic_arrow_right));
    private OnArrowClickListener clickListener;
    private String clickValue;

    public ArrowComponent(ArrowSettings settings) {
        bind(settings);
    }

    /**
     * Does nothing when the settings carried no listener; otherwise passes the clicked view and
     * the clickValue captured at the last bind.
     */
    public void onClick(View view) {
        if (clickListener != null) {
            clickListener.onArrowClick(view, clickValue);
        }
    }

    /**
     * Replaces every field on each call, so a reused instance keeps nothing from earlier settings.
     * A checked value of true selects ic_arrow_down and false selects ic_arrow_right.
     */
    public void bind(ArrowSettings settings) {
        label.set(StringHelper.nullToEmpty(settings.label));
        checked.set(settings.checked);
        arrowIcon.set(ResourceUtils.getDrawable(settings.checked ? R.drawable.ic_arrow_down : R.drawable.ic_arrow_right));
        clickListener = settings.clickListener;
        clickValue = settings.clickValue;
    }

    @Override public void onBind(ViewContext<BindingComponent<FormTitleBinding>> viewContext) {

    }

    /**
     * Immutable carrier for one row's data; label may be null because bind routes it through
     * StringHelper.nullToEmpty, and clickListener may be null because onClick checks it.
     */
    public static class ArrowSettings {

        public final String clickValue;
        public final String label;
        public final boolean checked;
        public final OnArrowClickListener clickListener;

        public ArrowSettings(String clickValue, String label, boolean checked, OnArrowClickListener clickListener) {
            this.clickValue = clickValue;
            this.label = label;
            this.checked = checked;
            this.clickListener = clickListener;
        }
    }

    public static class Factory extends ComponentFactories.DefaultFactory<ArrowComponent> {

        private final ArrowSettings settings;

        public Factory(ArrowSettings settings) {
            this.settings = settings;
        }

        /**
         * Reuses the given instance by rebinding it with this factory's settings instead of
         * allocating a new component.
         */
        @Override public ArrowComponent fromExisting(ArrowComponent existing) {
            existing.bind(settings);
            return existing;
        }

        @Override public ArrowComponent create(Class<ArrowComponent> componentClass) {
            return new ArrowComponent(settings);
        }
    }

    public interface OnArrowClickListener {
        void onArrowClick(View view, String value);
    }
}
