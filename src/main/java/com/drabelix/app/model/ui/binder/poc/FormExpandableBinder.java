/*
 * Binds an ExpandableComponent to the view_form_expandable layout and copies the settings it needs
 * for list comparison into final fields. The nested BinderComparator forwards to two public static
 * checks that other code can also call directly. Identity uses the tag, and content uses the title
 * plus three flags.
 */
package com.drabelix.app.model.ui.binder.poc;

import android.text.TextUtils;

import com.drabelix.app.R;
import com.drabelix.app.model.ui.binder.IBinderComparator;
import com.drabelix.app.ui.component.poc.ExpandableComponent;

import me.zalvarix.mvvm.components.ComponentBinding;
import me.zalvarix.mvvm.components.context.BindingComponent;

public class FormExpandableBinder extends ComponentBinding<ExpandableComponent> {

    /**
     * Copied from settings at construction, so these are a snapshot: reassigning the settings
     * fields afterwards does not change what the comparator sees.
     */
    private final String title;
    private final String tag;

    private final boolean isExpanded;
    private final boolean canExpanded;
    private final boolean showTopSpace;

    public FormExpandableBinder(ExpandableComponent.ExpandableSettings settings) {
        super(R.layout.view_form_expandable,
                ExpandableComponent.class,
                new ExpandableComponent.ExpandableComponentFactory(settings),
                new BindingComponent.BindingComponentFactory());
        title = settings.title;
        tag = settings.tag;

        // Renamed on copy: expanded, enabled and visible become isExpanded, canExpanded and
        // showTopSpace.
        isExpanded = settings.expanded;
        canExpanded = settings.enabled;
        showTopSpace = settings.visible;
    }

    public static class BinderComparator implements IBinderComparator {

        @Override
        public boolean areItemsTheSame(Object oldItem, Object newItem) {
            return isTheSame(oldItem, newItem);
        }

        @Override
        public boolean areContentsTheSame(Object oldItem, Object newItem) {
            return isContentTheSame(oldItem, newItem);
        }
    }

    /**
     * Returns false for null or non-FormExpandableBinder input. Otherwise, a title change or any
     * flag flip reports changed content; for example, isExpanded going from false to true with the
     * same title returns false.
     */
    public static boolean isContentTheSame(Object oldItem, Object newItem) {
        boolean contentTheSame = false;
        if (oldItem != null && newItem != null
                && oldItem instanceof FormExpandableBinder && newItem instanceof FormExpandableBinder) {
            FormExpandableBinder oBinder = (FormExpandableBinder) oldItem;
            FormExpandableBinder nBinder = (FormExpandableBinder) newItem;
            contentTheSame = TextUtils.equals(oBinder.title, nBinder.title) &&
                    oBinder.isExpanded == nBinder.isExpanded &&
                    oBinder.canExpanded == nBinder.canExpanded &&
                    oBinder.showTopSpace == nBinder.showTopSpace;
        }
        return contentTheSame;
    }

    /**
     * Matches only on tag via TextUtils.equals, so two binders with null tags count as the same
     * item.
     */
    public static boolean isTheSame(Object oldItem, Object newItem) {
        boolean isTheSame = false;
        if (oldItem != null && newItem != null
                && oldItem instanceof FormExpandableBinder && newItem instanceof FormExpandableBinder) {
            FormExpandableBinder oBinder = (FormExpandableBinder) oldItem;
            FormExpandableBinder nBinder = (FormExpandableBinder) newItem;
            isTheSame = TextUtils.equals(oBinder.tag, nBinder.tag);
        }
        return isTheSame;
    }
}
