/*
 * Binds a DurationInputComponent to the view_duration_input layout as a form-styled row and keeps
 * its settings for the comparator. Items are identified by the settings tag. Content compares the
 * year value, the month value and the title. Because the values are read from LiveData when the
 * comparison runs, the result reflects what those holders contain at that moment, not at
 * construction.
 */
package com.drabelix.app.model.ui.binder.poc;

import android.text.TextUtils;

import com.drabelix.app.R;
import com.drabelix.app.model.ui.FormStyle;
import com.drabelix.app.model.ui.binder.IBinderComparator;
import com.drabelix.app.ui.component.poc.DurationInputComponent;

import me.zalvarix.mvvm.components.ComponentBinding;
import me.zalvarix.mvvm.components.context.BindingComponent;

public class DurationBinder extends ComponentBinding<DurationInputComponent> implements FormStyle {

    private final DurationInputComponent.DurationInputSettings mSettings;

    public DurationBinder(DurationInputComponent.DurationInputSettings settings) {
        super(R.layout.view_duration_input, DurationInputComponent.class,
                new DurationInputComponent.DurationInputComponentFactory(settings), new BindingComponent.BindingComponentFactory());
        mSettings = settings;
    }

    public static class BinderComparator implements IBinderComparator {
        /**
         * Tags compare with TextUtils.equals, so two null tags match, while a binder of any other
         * type never matches.
         */
        @Override
        public boolean areItemsTheSame(Object oldItem, Object newItem) {
            return oldItem != null && newItem != null &&
                    oldItem instanceof DurationBinder &&
                    newItem instanceof DurationBinder
                    && TextUtils.equals(((DurationBinder) oldItem).mSettings.getTag(), ((DurationBinder) newItem).mSettings.getTag());
        }

        @Override
        public boolean areContentsTheSame(Object oldItem, Object newItem) {
            boolean contentTheSame = false;
            if (oldItem != null && newItem != null &&
                    oldItem instanceof DurationBinder &&
                    newItem instanceof DurationBinder) {
                DurationBinder oldItemBinder = (DurationBinder) oldItem;
                DurationBinder newItemBinder = (DurationBinder) newItem;

                // The start and end locals hold the current year and month LiveData values;
                // getValue may return null, which TextUtils.equals accepts.
                String oldItemStartDate = oldItemBinder.mSettings.getYearLiveData().getValue();
                String oldItemEndDate = oldItemBinder.mSettings.getMonthLiveData().getValue();

                String newItemStartDate = newItemBinder.mSettings.getYearLiveData().getValue();
                String newItemEndDate = newItemBinder.mSettings.getMonthLiveData().getValue();

                String oldItemDuration = oldItemBinder.mSettings.getTitle();
                String newItemDuration = newItemBinder.mSettings.getTitle();

                // Example: old year "2020", month "3", title "A" against new year "2020", month
                // "4", title "A" gives false, so the row counts as changed.
                contentTheSame = TextUtils.equals(oldItemStartDate, newItemStartDate) &&
                        TextUtils.equals(oldItemEndDate, newItemEndDate) &&
                        TextUtils.equals(oldItemDuration, newItemDuration);
            }

            return contentTheSame;
        }
    }
}
