/*
 * Wires the three click targets of a hint layout to an ActionItemComponent. firstButton calls
 * onThirdClick, secondButton calls onSecondClick and closeIcon calls onFirstClick, each through a
 * small listener class that holds the model. There is one observable slot, the model itself:
 * setViewModel or a whole-object change sets bit 0x1, and invalidateAll sets 0x2. Either bit makes
 * executeBindings rebind all three listeners together. Listener instances are created once and
 * reused, receiving the current model on each pass. The logo, the hint text and the top offset
 * space have no bindings.
 */
package com.drabelix.app.binding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.drabelix.app.R;
import com.drabelix.app.ui.component.poc.ActionItemComponent;

public class NeedDataHintBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.top_offset, 4);
        sViewsWithIds.put(R.id.iv_logo, 5);
        sViewsWithIds.put(R.id.tv_hint, 6);
    }
    // views
    @NonNull
    public final android.widget.Button firstButton;
    @NonNull
    public final android.widget.Button secondButton;
    @NonNull
    public final android.widget.ImageView logo;
    @NonNull
    private final android.support.constraint.ConstraintLayout rootLayout;
    @NonNull
    private final android.widget.ImageView closeIcon;
    @NonNull
    public final android.support.v4.widget.Space topOffset;
    @NonNull
    public final TextView hintText;
    // variables
    @Nullable
    private ActionItemComponent viewModel;
    /**
     * The cached close listener is created the first time a non-null model is bound and reused
     * after that; it keeps the model last bound into it.
     */
    @Nullable
    private com.drabelix.app.binding.NeedDataHintBinding.CloseClickListener mComponentsViewCloseClickedKotlinViewBindingAdaptersOnClickCloseComponentsViewClickedKotlinViewBindingAdaptersOnClick;
    /**
     * The cached listener for secondButton, created and reused in the same way.
     */
    @Nullable
    private com.drabelix.app.binding.NeedDataHintBinding.SecondButtonClickListener mComponentsViewSecondClickedKotlinViewBindingAdaptersOnClickSecondComponentsViewClickedKotlinViewBindingAdaptersOnClick;
    /**
     * The cached listener for firstButton, created and reused in the same way.
     */
    @Nullable
    private com.drabelix.app.binding.NeedDataHintBinding.FirstButtonClickListener mComponentsViewThirdClickedKotlinViewBindingAdaptersOnClickFirstComponentsViewClickedKotlinViewBindingAdaptersOnClick;
    /**
     * Replaced by 0x2 in the constructor. Bit 0x1 marks a model change. It is guarded by
     * synchronized(this).
     */
    private long mDirtyFlags = -1L;

    public NeedDataHintBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // One observable slot (0, the model) and seven views in total.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.firstButton = (android.widget.Button) bindings[2];
        this.firstButton.setTag(null);
        this.secondButton = (android.widget.Button) bindings[3];
        this.secondButton.setTag(null);
        // The logo, topOffset and hintText are found by id and keep their tags; the tag-located
        // views have their tags cleared.
        this.logo = (android.widget.ImageView) bindings[5];
        this.rootLayout = (android.support.constraint.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.closeIcon = (android.widget.ImageView) bindings[1];
        this.closeIcon.setTag(null);
        this.topOffset = (android.support.v4.widget.Space) bindings[4];
        this.hintText = (android.widget.TextView) bindings[6];
        setRootTag(root);
        invalidateAll();
    }
    /**
     * Only fieldId 0, a change of the whole model, sets 0x1 and leads to rebinding; other property
     * ids return false.
     */
    private boolean onViewModelChanged(ActionItemComponent ViewModel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts only id 3; a value for id 3 that is not an ActionItemComponent throws
     * ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            if (3 == variableId) {
                setViewModel((ActionItemComponent) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces pending bits with 0x2, which passes the 0x3 mask, so all listeners are
                // set again.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 0 is the only one; any other slot returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onViewModelChanged((ActionItemComponent) object, fieldId);
        }
        return false;
    }

    public void setViewModel(@Nullable ActionItemComponent ViewModel) {
        // Moves the slot-0 observation to the new model, so only it can mark this binding dirty
        // from now on.
        updateRegistration(0, ViewModel);
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        com.drabelix.app.binding.NeedDataHintBinding.CloseClickListener componentsViewCloseClickedKotlinViewBindingAdaptersOnClick = null;
        com.drabelix.app.binding.NeedDataHintBinding.SecondButtonClickListener componentsViewSecondClickedKotlinViewBindingAdaptersOnClick = null;
        com.drabelix.app.binding.NeedDataHintBinding.FirstButtonClickListener componentsViewThirdClickedKotlinViewBindingAdaptersOnClick = null;
        // Snapshot and clear under the lock; changes that arrive during the pass set bits for the
        // next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.drabelix.app.ui.component.poc.ActionItemComponent viewModel = this.viewModel;

        // Runs only when there are dirty bits and a model. With a null model the three locals stay
        // null, and the setOnClickListener calls below remove the previous listeners.
        if (((dirtyFlags & 0x3L) != 0) && viewModel != null) {
            // read viewModel::onFirstClick
            final boolean componentsViewCloseClickedKotlinViewBindingAdaptersOnClickCloseComponentsViewClickedKotlinViewBindingAdaptersOnClickNull = (mComponentsViewCloseClickedKotlinViewBindingAdaptersOnClickCloseComponentsViewClickedKotlinViewBindingAdaptersOnClick == null);
            com.drabelix.app.binding.NeedDataHintBinding.CloseClickListener componentsViewCloseClickedKotlinViewBindingAdaptersOnClickCloseComponentsViewClickedKotlinViewBindingAdaptersOnClickNewCloseClickListener = null;
            // The first pass creates the CloseClickListener; later passes reuse the cached
            // instance.
            if (componentsViewCloseClickedKotlinViewBindingAdaptersOnClickCloseComponentsViewClickedKotlinViewBindingAdaptersOnClickNull) {
                componentsViewCloseClickedKotlinViewBindingAdaptersOnClickCloseComponentsViewClickedKotlinViewBindingAdaptersOnClickNewCloseClickListener = new com.drabelix.app.binding.NeedDataHintBinding.CloseClickListener();
                mComponentsViewCloseClickedKotlinViewBindingAdaptersOnClickCloseComponentsViewClickedKotlinViewBindingAdaptersOnClick = componentsViewCloseClickedKotlinViewBindingAdaptersOnClickCloseComponentsViewClickedKotlinViewBindingAdaptersOnClickNewCloseClickListener;
            }
            else {
                componentsViewCloseClickedKotlinViewBindingAdaptersOnClickCloseComponentsViewClickedKotlinViewBindingAdaptersOnClickNewCloseClickListener = mComponentsViewCloseClickedKotlinViewBindingAdaptersOnClickCloseComponentsViewClickedKotlinViewBindingAdaptersOnClick;
            }
            // bindViewModel returns the listener itself here, because the model was checked as
            // non-null above.
            componentsViewCloseClickedKotlinViewBindingAdaptersOnClick = componentsViewCloseClickedKotlinViewBindingAdaptersOnClickCloseComponentsViewClickedKotlinViewBindingAdaptersOnClickNewCloseClickListener.bindViewModel(viewModel);
            // read viewModel::onSecondClick
            final boolean componentsViewSecondClickedKotlinViewBindingAdaptersOnClickSecondComponentsViewClickedKotlinViewBindingAdaptersOnClickNull = (mComponentsViewSecondClickedKotlinViewBindingAdaptersOnClickSecondComponentsViewClickedKotlinViewBindingAdaptersOnClick == null);
            com.drabelix.app.binding.NeedDataHintBinding.SecondButtonClickListener componentsViewSecondClickedKotlinViewBindingAdaptersOnClickSecondComponentsViewClickedKotlinViewBindingAdaptersOnClickNewSecondButtonClickListener = null;
            // The same create-once, reuse-after step for the listener of secondButton.
            if (componentsViewSecondClickedKotlinViewBindingAdaptersOnClickSecondComponentsViewClickedKotlinViewBindingAdaptersOnClickNull) {
                componentsViewSecondClickedKotlinViewBindingAdaptersOnClickSecondComponentsViewClickedKotlinViewBindingAdaptersOnClickNewSecondButtonClickListener = new com.drabelix.app.binding.NeedDataHintBinding.SecondButtonClickListener();
                mComponentsViewSecondClickedKotlinViewBindingAdaptersOnClickSecondComponentsViewClickedKotlinViewBindingAdaptersOnClick = componentsViewSecondClickedKotlinViewBindingAdaptersOnClickSecondComponentsViewClickedKotlinViewBindingAdaptersOnClickNewSecondButtonClickListener;
            }
            else {
                componentsViewSecondClickedKotlinViewBindingAdaptersOnClickSecondComponentsViewClickedKotlinViewBindingAdaptersOnClickNewSecondButtonClickListener = mComponentsViewSecondClickedKotlinViewBindingAdaptersOnClickSecondComponentsViewClickedKotlinViewBindingAdaptersOnClick;
            }
            componentsViewSecondClickedKotlinViewBindingAdaptersOnClick = componentsViewSecondClickedKotlinViewBindingAdaptersOnClickSecondComponentsViewClickedKotlinViewBindingAdaptersOnClickNewSecondButtonClickListener.bindViewModel(viewModel);
            // read viewModel::onThirdClick
            final boolean componentsViewThirdClickedKotlinViewBindingAdaptersOnClickFirstComponentsViewClickedKotlinViewBindingAdaptersOnClickNull = (mComponentsViewThirdClickedKotlinViewBindingAdaptersOnClickFirstComponentsViewClickedKotlinViewBindingAdaptersOnClick == null);
            com.drabelix.app.binding.NeedDataHintBinding.FirstButtonClickListener componentsViewThirdClickedKotlinViewBindingAdaptersOnClickFirstComponentsViewClickedKotlinViewBindingAdaptersOnClickNewFirstButtonClickListener = null;
            // The same create-once, reuse-after step for the listener of firstButton.
            if (componentsViewThirdClickedKotlinViewBindingAdaptersOnClickFirstComponentsViewClickedKotlinViewBindingAdaptersOnClickNull) {
                componentsViewThirdClickedKotlinViewBindingAdaptersOnClickFirstComponentsViewClickedKotlinViewBindingAdaptersOnClickNewFirstButtonClickListener = new com.drabelix.app.binding.NeedDataHintBinding.FirstButtonClickListener();
                mComponentsViewThirdClickedKotlinViewBindingAdaptersOnClickFirstComponentsViewClickedKotlinViewBindingAdaptersOnClick = componentsViewThirdClickedKotlinViewBindingAdaptersOnClickFirstComponentsViewClickedKotlinViewBindingAdaptersOnClickNewFirstButtonClickListener;
            }
            else {
                componentsViewThirdClickedKotlinViewBindingAdaptersOnClickFirstComponentsViewClickedKotlinViewBindingAdaptersOnClickNewFirstButtonClickListener = mComponentsViewThirdClickedKotlinViewBindingAdaptersOnClickFirstComponentsViewClickedKotlinViewBindingAdaptersOnClick;
            }
            componentsViewThirdClickedKotlinViewBindingAdaptersOnClick = componentsViewThirdClickedKotlinViewBindingAdaptersOnClickFirstComponentsViewClickedKotlinViewBindingAdaptersOnClickNewFirstButtonClickListener.bindViewModel(viewModel);
        }
        // All three listeners share the 0x3 mask, so they are always replaced together.
        // firstButton receives the FirstButtonClickListener, which calls onThirdClick, and
        // closeIcon receives the CloseClickListener, which calls onFirstClick.
        if ((dirtyFlags & 0x3L) != 0) {
            this.firstButton.setOnClickListener(componentsViewThirdClickedKotlinViewBindingAdaptersOnClick);
            this.secondButton.setOnClickListener(componentsViewSecondClickedKotlinViewBindingAdaptersOnClick);
            this.closeIcon.setOnClickListener(componentsViewCloseClickedKotlinViewBindingAdaptersOnClick);
        }
    }
    @NonNull
    public static NeedDataHintBinding bind(@NonNull View view, @NonNull android.databinding.DataBindingComponent bindingComponent) {
        // Only a root tagged with this layout's tag is accepted; otherwise a RuntimeException
        // shows the tag found.
        if (!"layout/view_need_data_hint_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new NeedDataHintBinding(bindingComponent, view);
    }
    /**
     * The click listener set on firstButton; it forwards clicks to the held model.
     */
    public static class FirstButtonClickListener implements View.OnClickListener{
        private ActionItemComponent viewModel;

        public FirstButtonClickListener() {
        }

        public FirstButtonClickListener bindViewModel(ActionItemComponent ViewModel) {
            this.viewModel = ViewModel;
            // Returns null for a null model, so no listener is installed.
            return (this.viewModel == null) ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            // Passes the clicked view to the model's onThirdClick.
            viewModel.onThirdClick(arg0);
        }

    }
    /**
     * The click listener set on secondButton; it forwards clicks to the held model.
     */
    public static class SecondButtonClickListener implements View.OnClickListener{
        private ActionItemComponent viewModel;

        public SecondButtonClickListener() {
        }

        public SecondButtonClickListener bindViewModel(ActionItemComponent ViewModel) {
            this.viewModel = ViewModel;
            return (this.viewModel == null) ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            // Passes the clicked view to the model's onSecondClick.
            viewModel.onSecondClick(arg0);
        }

    }
    /**
     * The click listener set on closeIcon; it forwards clicks to the held model.
     */
    public static class CloseClickListener implements View.OnClickListener{
        private ActionItemComponent viewModel;

        public CloseClickListener() {
        }

        public CloseClickListener bindViewModel(ActionItemComponent ViewModel) {
            this.viewModel = ViewModel;
            return (this.viewModel == null) ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            // Passes the clicked view to the model's onFirstClick.
            viewModel.onFirstClick(arg0);
        }

    }
}
