/*
 * Binds a three-button dialog layout to a PanKuDialog held in mViewModel. Only click handlers are
 * bound; there are no texts or observables. A new view model (bit 0x1) or a full invalidation (bit
 * 0x2) makes executeBindings re-point three cached listeners at the view model and install them.
 * The listeners do not follow the button order: firstButton calls onTertiaryClick, secondButton
 * calls onPrimaryClick and thirdButton calls onSecondaryClick.
 */
package com.drabelix.app.binding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.drabelix.app.R;

@SuppressWarnings("unchecked")
public class DialogPanKuNewBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // The divider and the offset space have no bindings, so they are found by id at slots 4
        // and 5.
        sViewsWithIds.put(R.id.view_line1, 4);
        sViewsWithIds.put(R.id.view_offset, 5);
    }
    // views
    public final com.karlgao.materialroundbutton.MaterialButton firstButton;
    public final com.karlgao.materialroundbutton.MaterialButton secondButton;
    public final com.karlgao.materialroundbutton.MaterialButton thirdButton;
    private final android.support.constraint.ConstraintLayout rootLayout;
    public final View divider;
    public final android.support.v4.widget.Space offsetSpace;
    // variables
    private com.drabelix.app.widget.PanKuDialog mViewModel;

    // listeners
    private PrimaryClickListener viewModelOnPrimaryClickAndroidViewViewOnClickListener;
    private TertiaryClickListener viewModelOnTertiaryClickAndroidViewViewOnClickListener;
    private SecondaryClickListener viewModelOnSecondaryClickAndroidViewViewOnClickListener;
    // dirty flags, see the flag mapping below
    private long mDirtyFlags = -1L;

    public DialogPanKuNewBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // No fields are observed, so onFieldChange never requests a rebind.
        super(bindingComponent, root, 0);
        // Six slots: the root at 0, secondButton at 1, thirdButton at 2, firstButton at 3, then
        // the two id-found views.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.firstButton = (com.karlgao.materialroundbutton.MaterialButton) bindings[3];
        this.firstButton.setTag(null);
        this.secondButton = (com.karlgao.materialroundbutton.MaterialButton) bindings[1];
        this.secondButton.setTag(null);
        this.thirdButton = (com.karlgao.materialroundbutton.MaterialButton) bindings[2];
        this.thirdButton.setTag(null);
        this.rootLayout = (android.support.constraint.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.divider = (View) bindings[4];
        this.offsetSpace = (android.support.v4.widget.Space) bindings[5];
        setRootTag(root);
        // Sets the full-pass bit and schedules the first executeBindings, which installs the
        // listeners, or clears them if no view model is set yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-pass bit. Because 0x3 is the only mask executeBindings tests,
                // this bit alone reinstalls all three listeners.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, 0x1 or 0x2, means the listeners still need to be installed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only variable id 3 is accepted; other ids return false and change nothing.
        if (3 == variableId) {
            setViewModel((com.drabelix.app.widget.PanKuDialog) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(com.drabelix.app.widget.PanKuDialog ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x1 marks a new view model. It is or-ed in so that a pending full pass from 0x2
            // is kept.
            mDirtyFlags |= 0x1L;
        }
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
            // The flags are copied and cleared under the lock, so a setViewModel arriving mid-pass
            // sets a new bit and causes another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.drabelix.app.widget.PanKuDialog viewModel = mViewModel;
        PrimaryClickListener viewModelOnPrimaryClickAndroidViewViewOnClickListener = null;
        TertiaryClickListener viewModelOnTertiaryClickAndroidViewViewOnClickListener = null;
        SecondaryClickListener viewModelOnSecondaryClickAndroidViewViewOnClickListener = null;

        // Example: setViewModel(null) sets 0x1. The pass skips the inner block, all three locals
        // stay null, and each button's click listener is cleared.
        if ((dirtyFlags & 0x3L) != 0) {

                    // Each cached listener is created on first use and then only re-pointed, so
                    // repeated rebinds allocate nothing new.
                    if (viewModel != null) {
                        // read (viewModel::onPrimaryClick)
                        viewModelOnPrimaryClickAndroidViewViewOnClickListener = (((this.viewModelOnPrimaryClickAndroidViewViewOnClickListener == null) ? (this.viewModelOnPrimaryClickAndroidViewViewOnClickListener = new PrimaryClickListener()) : this.viewModelOnPrimaryClickAndroidViewViewOnClickListener).setViewModel(viewModel));
                        // read (viewModel::onTertiaryClick)
                        viewModelOnTertiaryClickAndroidViewViewOnClickListener = (((this.viewModelOnTertiaryClickAndroidViewViewOnClickListener == null) ? (this.viewModelOnTertiaryClickAndroidViewViewOnClickListener = new TertiaryClickListener()) : this.viewModelOnTertiaryClickAndroidViewViewOnClickListener).setViewModel(viewModel));
                        // read (viewModel::onSecondaryClick)
                        viewModelOnSecondaryClickAndroidViewViewOnClickListener = (((this.viewModelOnSecondaryClickAndroidViewViewOnClickListener == null) ? (this.viewModelOnSecondaryClickAndroidViewViewOnClickListener = new SecondaryClickListener()) : this.viewModelOnSecondaryClickAndroidViewViewOnClickListener).setViewModel(viewModel));
                    }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Installation follows the code, not the names: the tertiary listener goes on
            // firstButton, the primary on secondButton, and the secondary on thirdButton.
            this.firstButton.setOnClickListener(viewModelOnTertiaryClickAndroidViewViewOnClickListener);
            this.secondButton.setOnClickListener(viewModelOnPrimaryClickAndroidViewViewOnClickListener);
            this.thirdButton.setOnClickListener(viewModelOnSecondaryClickAndroidViewViewOnClickListener);
        }
    }

    public static DialogPanKuNewBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root's tag must match this layout's tag string; any other view, including one with a
        // null tag, gets a RuntimeException.
        if (!"layout/dialog_pan_ku_new_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogPanKuNewBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
    public static class SecondaryClickListener implements android.view.View.OnClickListener {
        private com.drabelix.app.widget.PanKuDialog viewModel;
        /**
         * Returns null for a null view model, so the button is left without a listener rather than
         * one that would dereference null.
         */
        public SecondaryClickListener setViewModel(com.drabelix.app.widget.PanKuDialog viewModel) {
            this.viewModel = viewModel;
            return viewModel == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Runs only on an installed instance, which executeBindings creates only with a
            // non-null view model.
            this.viewModel.onSecondaryClick(arg0); 
        }
    }
    /**
     * Same pattern as SecondaryClickListener, but clicks are forwarded to onTertiaryClick;
     * installed on firstButton.
     */
    public static class TertiaryClickListener implements android.view.View.OnClickListener {
        private com.drabelix.app.widget.PanKuDialog viewModel;
        public TertiaryClickListener setViewModel(com.drabelix.app.widget.PanKuDialog viewModel) {
            this.viewModel = viewModel;
            return viewModel == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.viewModel.onTertiaryClick(arg0); 
        }
    }
    /**
     * Same pattern, but clicks are forwarded to onPrimaryClick; installed on secondButton.
     */
    public static class PrimaryClickListener implements android.view.View.OnClickListener {
        private com.drabelix.app.widget.PanKuDialog viewModel;
        public PrimaryClickListener setViewModel(com.drabelix.app.widget.PanKuDialog viewModel) {
            this.viewModel = viewModel;
            return viewModel == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.viewModel.onPrimaryClick(arg0); 
        }
    }
}
