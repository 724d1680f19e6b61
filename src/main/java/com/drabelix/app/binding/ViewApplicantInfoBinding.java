/*
 * Binds a layout whose only mapped view is a FrameLayout container and keeps an ApplicantComponent
 * alongside it. Nothing from the model is pushed to the view: executeBindings only takes and
 * clears the dirty flags. Bit 0 stands for the model and bit 1 for a full invalidation.
 */
package com.drabelix.app.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import com.drabelix.app.ui.component.poc.ApplicantComponent;

public class ViewApplicantInfoBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = null;

    public final FrameLayout container;
    private long dirtyFlags = -1L;
    private ApplicantComponent viewModel;

    public ViewApplicantInfoBinding(DataBindingComponent component, View view) {
        // One observable slot is reserved, and onFieldChange routes slot 0 to onViewModelChanged.
        super(component, view, 1);
        Object[] objects = mapBindings(component, view, 1, sIncludes, sViewsWithIds);
        // The root view itself is the only mapped entry, at index 0.
        this.container = (FrameLayout) objects[0];
        this.container.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    public static ViewApplicantInfoBinding bind(View view, DataBindingComponent component) {
        if ("layout/view_applicant_info_0".equals(view.getTag())) {
            return new ViewApplicantInfoBinding(component, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    private boolean onViewModelChanged(ApplicantComponent viewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    public void setViewModel(ApplicantComponent viewModel) {
        // Only stores the model. Unlike setModel in the other bindings, it does not register the
        // model in slot 0, set flags or request a rebind.
        this.viewModel = viewModel;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Clearing the flags here is what makes hasPendingBindings return false after a pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }


    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int index, Object object, int fieldId) {
        switch (index) {
            case 0:
                return onViewModelChanged((ApplicantComponent) object, fieldId);
            default:
                return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Id 3 is the only variable accepted; any other id returns false, and the value is cast
        // without a check.
        if (3 == variableId) {
            setViewModel((ApplicantComponent) variable);
        } else {
            return false;
        }
        return true;
    }
}
