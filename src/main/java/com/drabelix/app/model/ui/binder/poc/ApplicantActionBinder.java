/*
 * Binds the view_applicant_action layout to a ClickComponent whose factory carries the given click
 * listener. It also supplies a comparator that tells these rows apart by type only.
 */
package com.drabelix.app.model.ui.binder.poc;

import com.drabelix.app.R;
import com.drabelix.app.model.ui.binder.IBinderComparator;
import com.drabelix.app.ui.component.poc.ClickComponent;

import me.zalvarix.mvvm.components.ComponentBinding;
import me.zalvarix.mvvm.components.context.BindingComponent;

public class ApplicantActionBinder extends ComponentBinding<ClickComponent> {

    public ApplicantActionBinder(ClickComponent.ClickListener listener) {
        super(R.layout.view_applicant_action, ClickComponent.class,
                new ClickComponent.Factory(listener), new BindingComponent.BindingComponentFactory());
    }

    public static class BinderComparator implements IBinderComparator {

        /**
         * Matches on type alone, so any two non-null ApplicantActionBinder instances count as the
         * same item, whatever listener each one holds.
         */
        @Override
        public boolean areItemsTheSame(Object oldItem, Object newItem) {
            return oldItem != null && newItem != null &&
                    oldItem instanceof ApplicantActionBinder &&
                    newItem instanceof ApplicantActionBinder;
        }

        /**
         * Also checks type only, so a new instance never reports changed content, and the listener
         * it carries is not compared.
         */
        @Override
        public boolean areContentsTheSame(Object oldItem, Object newItem) {
            return oldItem != null && newItem != null &&
                    (oldItem instanceof ApplicantActionBinder) &&
                    (newItem instanceof ApplicantActionBinder);
        }
    }

}
