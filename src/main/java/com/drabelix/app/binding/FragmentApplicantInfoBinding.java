/*
 * Binds the applicant-info fragment layout, whose root is a RecyclerView, to an
 * ApplicantInfoFragment. Instead of setting view properties, it hands
 * ViewBindingAdapters.bindLifecycle an action object. When that action is applied with a
 * ViewLifecycleOwner, it calls the fragment's setupRecyclerView. setModel and invalidateAll raise
 * dirty bits and request a rebind, and executeBindings points one reused forwarder at the current
 * fragment.
 */
package com.drabelix.app.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;

import com.drabelix.app.callback.ViewLifecycleAction;
import com.drabelix.app.callback.ViewLifecycleOwner;
import com.drabelix.app.ui.applicant.ApplicantInfoFragment;
import com.drabelix.app.ui.binding.ViewBindingAdapters;

public class FragmentApplicantInfoBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    public final RecyclerView recyclerView;
    // variables
    @Nullable
    private ApplicantInfoFragment mModel;
    // listeners
    @Nullable
    private ApplicantListForwarder mModelForwardToListViewViewLifecycleActionApplicantInfoFragmentApplicantListForwarder;
    /**
     * Bit 0x1 is a new model and 0x2 a full invalidation.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentApplicantInfoBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // No observable fields are watched, so onFieldChange returns false.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.recyclerView = (RecyclerView) bindings[0];
        this.recyclerView.setTag(null);
        setRootTag(root);
        // Leaves flags at 0x2, so the first pass calls bindLifecycle even before a fragment is
        // set.
        invalidateAll();
    }

    @NonNull
    public static FragmentApplicantInfoBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root carrying this layout's tag is accepted; anything else throws with the tag in
        // the message.
        if (!"layout/fragment_applicant_info_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentApplicantInfoBinding(bindingComponent, view);
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (3 == variableId) {
            setModel((ApplicantInfoFragment) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setModel(@Nullable ApplicantInfoFragment Model) {
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Listeners on this binding are told that variable 3 changed, then a rebind is requested.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ApplicantListForwarder modelForwardToListViewViewLifecycleActionApplicantInfoFragmentApplicantListForwarder = null;
        ApplicantInfoFragment model = mModel;

        // Either bit sends the action again. For example, invalidateAll leaves 0x2, and 0x2 & 0x3
        // is nonzero, so the adapter runs on the first pass even with no fragment.
        if ((dirtyFlags & 0x3L) != 0) {
            if (model != null) {
                if (mModelForwardToListViewViewLifecycleActionApplicantInfoFragmentApplicantListForwarder == null) {
                    mModelForwardToListViewViewLifecycleActionApplicantInfoFragmentApplicantListForwarder = new ApplicantListForwarder();
                }
                // The forwarder is created once and then only retargeted, so repeated rebinds pass
                // the same object to bindLifecycle.
                modelForwardToListViewViewLifecycleActionApplicantInfoFragmentApplicantListForwarder = mModelForwardToListViewViewLifecycleActionApplicantInfoFragmentApplicantListForwarder.setValue(model);
            }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // With no fragment, the action passed is null.
            ViewBindingAdapters.bindLifecycle(this.recyclerView, modelForwardToListViewViewLifecycleActionApplicantInfoFragmentApplicantListForwarder);
        }
    }
    // Listener Stub Implementations
    public static class ApplicantListForwarder implements ViewLifecycleAction{
        @Nullable
        private ApplicantInfoFragment value;
        public ApplicantListForwarder setValue(@Nullable ApplicantInfoFragment value) {
            this.value = value;
            // A null fragment yields null, which is what reaches bindLifecycle when the model is
            // missing.
            return value == null ? null : this;
        }
        @Override
        public void apply(ViewLifecycleOwner arg0) {
            // Called with the owner that bindLifecycle supplies. value is non-null here because
            // the forwarder is handed out only after setValue received a fragment.
            this.value.setupRecyclerView(arg0);
        }
    }
}
