/*
 * Binds a SectionHeader to the view_form_info_title layout and keeps its settings for the
 * comparator. Rows are identified by the settings tag and compared for content through the
 * settings object's own equality.
 */
package com.drabelix.app.model.ui.binder.poc;

import android.text.TextUtils;

import com.drabelix.app.R;
import com.drabelix.app.model.ui.binder.IBinderComparator;
import com.drabelix.app.ui.component.poc.SectionHeader;

import java.util.Objects;

import me.zalvarix.mvvm.components.ComponentBinding;
import me.zalvarix.mvvm.components.context.BindingComponent;

public class FormInfoTitleBinder extends ComponentBinding<SectionHeader> {

    /**
     * Read by both comparator checks, which dereference it without a null check.
     */
    private final SectionHeader.SectionHeaderSettings mSettings;

    public FormInfoTitleBinder(SectionHeader.SectionHeaderSettings settings) {
        super(R.layout.view_form_info_title, SectionHeader.class,
                new SectionHeader.SectionHeaderFactory(settings), new BindingComponent.BindingComponentFactory());
        mSettings = settings;
    }

    public static class BinderComparator implements IBinderComparator {

        @Override
        public boolean areItemsTheSame(Object oldItem, Object newItem) {
            // A null-safe tag match: two headers with null tags are treated as one item, and an
            // item of another type never matches.
            return oldItem != null && newItem != null &&
                    oldItem instanceof FormInfoTitleBinder &&
                    newItem instanceof FormInfoTitleBinder &&
                    TextUtils.equals(((FormInfoTitleBinder)oldItem).mSettings.getTag(),
                            ((FormInfoTitleBinder)newItem).mSettings.getTag());
        }

        @Override
        public boolean areContentsTheSame(Object oldItem, Object newItem) {
            // Relies on SectionHeaderSettings.equals, so that class decides which settings changes
            // count as new content.
            return oldItem != null && newItem != null &&
                    (oldItem instanceof FormInfoTitleBinder) &&
                    (newItem instanceof FormInfoTitleBinder) &&
                    Objects.equals(((FormInfoTitleBinder)oldItem).mSettings, ((FormInfoTitleBinder)newItem).mSettings);
        }
    }
}
