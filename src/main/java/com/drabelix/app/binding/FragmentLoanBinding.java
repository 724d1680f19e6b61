/*
 * Binds the loan layout to a LoanFragment, whose only effect on the views is a lifecycle action on
 * the RecyclerView that calls the fragment's setupRecyclerView. No observables are watched, so
 * dirtyFlags has just two bits: 0x1 from setViewModel and 0x2 from invalidateAll. Either bit makes
 * executeBindings pass the current listener, or null when no view model is set, to bindLifecycle.
 */
package com.drabelix.app.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.drabelix.app.R;
import com.drabelix.app.ui.applicant.LoanFragment;

public class FragmentLoanBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final android.util.SparseIntArray viewIdToIndex = new android.util.SparseIntArray();
    static {
        // Only the step line is found by id; it fills slot 2 and keeps its tag, unlike the tagged
        // root and RecyclerView.
        viewIdToIndex.put(R.id.view_step_line, 2);
    }
    // views
    @NonNull
    private final android.support.constraint.ConstraintLayout rootLayout;
    @NonNull
    public final android.support.v7.widget.RecyclerView recyclerView;
    @NonNull
    public final View stepLine;
    // variables
    @Nullable
    private LoanFragment viewModel;
    /**
     * Created on the first bind with a view model and reused afterwards, repointed at the current
     * fragment on each bind.
     */
    @Nullable
    private LoanViewModelListener listener;

    private long dirtyFlags = -1;

    public FragmentLoanBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero observable slots: this binding never calls updateRegistration, so onFieldChange has
        // no cases.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, includedLayouts, viewIdToIndex);
        this.rootLayout = (android.support.constraint.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.recyclerView = (android.support.v7.widget.RecyclerView) bindings[1];
        this.recyclerView.setTag(null);
        this.stepLine = (View) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    public static FragmentLoanBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/fragment_loan_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentLoanBinding(bindingComponent, view);
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 alone satisfies the 0x3 mask tested in executeBindings.
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 3 is the view model variable; other ids return false, and a value of another type
        // fails the cast.
        if (3 == variableId) {
            setViewModel((LoanFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable LoanFragment viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        com.drabelix.app.ui.applicant.LoanFragment viewModel = this.viewModel;
        LoanViewModelListener viewModelLoanViewModelListener = null;

        // Both checks use the same 0x3 mask, so the inner one passes whenever the outer does; e.g.
        // flags 0x1 after setViewModel pass both.
        if ((dirtyFlags & 0x3L) != 0) {
            if ((dirtyFlags & 0x3L) != 0) {
                    if (viewModel != null) {
                        // read viewModel::setupRecyclerView(ViewLifecycleOwner)
                        if (listener == null) {
                            listener = new LoanViewModelListener();
                        }
                        // Yields this listener pointed at viewModel; without a view model the
                        // local stays null.
                        viewModelLoanViewModelListener = listener.setValue(viewModel);
                    }
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // With flags 0x2 and no view model set, bindLifecycle receives null.
            com.drabelix.app.ui.binding.ViewBindingAdapters.bindLifecycle(this.recyclerView, viewModelLoanViewModelListener);
        }
    }
    // Listener Stub Implementations
    public static class LoanViewModelListener implements com.drabelix.app.callback.ViewLifecycleAction{
        private com.drabelix.app.ui.applicant.LoanFragment value;
        public LoanViewModelListener setValue(com.drabelix.app.ui.applicant.LoanFragment value) {
            this.value = value;
            // A null fragment yields null instead of a listener with no target.
            return value == null ? null : this;
        }
        @Override
        public void apply(com.drabelix.app.callback.ViewLifecycleOwner lifecycleOwner){
            // No null check; apply depends on setValue having been given a fragment.
            value.setupRecyclerView(lifecycleOwner);
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
