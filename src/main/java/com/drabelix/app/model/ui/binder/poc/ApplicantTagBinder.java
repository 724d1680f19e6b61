/*
 * Binds an ApplicantTagComponent to the view_applicant_tag layout and keeps the tag settings so
 * its comparator can tell rows apart. Identity comes from the settings' local id, and content
 * comes from the settings object as a whole.
 */
package com.drabelix.app.model.ui.binder.poc;

import android.text.TextUtils;

import com.drabelix.app.R;
import com.drabelix.app.model.ui.binder.IBinderComparator;
import com.drabelix.app.ui.component.poc.ApplicantTagComponent;

import java.util.Objects;

import me.zalvarix.mvvm.components.ComponentBinding;
import me.zalvarix.mvvm.components.context.BindingComponent;

public class ApplicantTagBinder extends ComponentBinding<ApplicantTagComponent> {

    /**
     * Read only by BinderComparator, and both of its checks dereference it without a null check.
     */
    private ApplicantTagComponent.ApplicantTagSettings mSettings;

    public ApplicantTagBinder(ApplicantTagComponent.ApplicantTagSettings settings) {
        super(R.layout.view_applicant_tag, ApplicantTagComponent.class,
                new ApplicantTagComponent.ApplicantTagComponentFactory(settings), new BindingComponent.BindingComponentFactory());
        mSettings = settings;
    }

    public static class BinderComparator implements IBinderComparator {

        @Override
        public boolean areItemsTheSame(Object oldItem, Object newItem) {
            // TextUtils.equals treats two null local ids as equal, so two tags without an id count
            // as the same item.
            return oldItem != null && newItem != null &&
                    oldItem instanceof ApplicantTagBinder &&
                    newItem instanceof ApplicantTagBinder &&
                    TextUtils.equals(((ApplicantTagBinder)oldItem).mSettings.getLocalId(),
                            ((ApplicantTagBinder)newItem).mSettings.getLocalId());
        }

        @Override
        public boolean areContentsTheSame(Object oldItem, Object newItem) {
            // Delegates to ApplicantTagSettings.equals, so that class decides which settings
            // differences count as changed content.
            return oldItem != null && newItem != null &&
                    (oldItem instanceof ApplicantTagBinder) &&
                    (newItem instanceof ApplicantTagBinder) &&
                    Objects.equals(((ApplicantTagBinder)oldItem).mSettings, ((ApplicantTagBinder)newItem).mSettings);
        }
    }
}
