/*
 * Holds the launch screen's root layout plus a top-margin guideline and the logo image, both found
 * by id, with no variables or observables to bind. executeBindings only clears the pending bit
 * that invalidateAll sets, so rebinding never changes a view.
 */
package com.drabelix.app.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import com.drabelix.app.R;

public class ActivityLaunchBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    /**
     * Indexes 1 and 2 of the bindings array come from the guideline and logo ids, and index 0 is
     * the root.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        (sViewsWithIds = new SparseIntArray()).put(R.id.gl_margin_top, 1);
        ActivityLaunchBinding.sViewsWithIds.put(R.id.iv_logo, 2);
    }

    public final Guideline guideline;
    public final ImageView logoImage;
    private final ConstraintLayout rootLayout;
    private long dirtyFlags = -1L;

    public ActivityLaunchBinding(final DataBindingComponent bindingComponent, final View root) {
        // No observable slots, so onFieldChange has nothing to handle.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.guideline = (Guideline) bindings[1];
        this.logoImage = (ImageView) bindings[2];
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    public static ActivityLaunchBinding bind(final View view, final DataBindingComponent bindingComponent) {
        if (!"layout/activity_launch_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityLaunchBinding(bindingComponent, view);
    }

    @Override
    protected void executeBindings() {
        // Clearing the bits is the whole pass, after which hasPendingBindings reports false.
        synchronized (this) {
            final long dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(final int variableId, final Object variable) {
        // Reports every variable id as handled without storing anything.
        return true;
    }
}
