/*
 * Binds a dialog layout holding a close button and a RecyclerView to an
 * InformationReviewViewModel. Nothing is observed, so the only dirty bits are 0x1 for a new view
 * model and 0x2 for a full invalidation. Either bit makes executeBindings re-point two cached
 * objects at the view model. One forwards close-button clicks; the other is handed, together with
 * the RecyclerView, to the app's bindLifecycle adapter, and when applied with a ViewLifecycleOwner
 * it calls bindRecyclerView.
 */
package com.drabelix.app.binding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.drabelix.app.R;

@SuppressWarnings("unchecked")
public class DialogInformationReviewBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // These three views have no bindings, so they are found by id and placed in slots 3, 4 and
        // 5 of the bindings array.
        sViewsWithIds.put(R.id.iv_background, 3);
        sViewsWithIds.put(R.id.tv_title, 4);
        sViewsWithIds.put(R.id.bottom_offset, 5);
    }
    // views
    public final android.support.v4.widget.Space bottomOffset;
    public final com.facebook.drawee.view.SimpleDraweeView backgroundImage;
    public final android.widget.ImageView closeButton;
    private final android.support.constraint.ConstraintLayout rootLayout;
    public final android.support.v7.widget.RecyclerView recyclerView;
    public final android.widget.TextView titleText;
    // variables
    private com.drabelix.app.ui.dialog.InformationReviewViewModel mViewModel;

    // listeners
    private CloseClickListener viewModelOnCloseClickedAndroidViewViewOnClickListener;
    private CallbackListener callbackLiveCycleAvailableViewLifecycleOwnerViewLifecycleAction;
    // dirty flags, see the flag mapping below
    private long mDirtyFlags = -1L;

    public DialogInformationReviewBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Zero local field ids are declared, which is why onFieldChange always returns false.
        super(bindingComponent, root, 0);
        // Six slots in all: the root at 0, recyclerView at 1, closeButton at 2, and the three
        // id-found views after them.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.bottomOffset = (android.support.v4.widget.Space) bindings[5];
        this.backgroundImage = (com.facebook.drawee.view.SimpleDraweeView) bindings[3];
        this.closeButton = (android.widget.ImageView) bindings[2];
        this.closeButton.setTag(null);
        this.rootLayout = (android.support.constraint.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.recyclerView = (android.support.v7.widget.RecyclerView) bindings[1];
        this.recyclerView.setTag(null);
        this.titleText = (android.widget.TextView) bindings[4];
        setRootTag(root);
        // Sets the 0x2 bit and schedules a pass. The close listener and lifecycle action are
        // therefore applied once, as nulls if no view model has been set yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only variable id 3 is accepted; any other id returns false and changes nothing.
        if (3 == variableId) {
            setViewModel((com.drabelix.app.ui.dialog.InformationReviewViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(com.drabelix.app.ui.dialog.InformationReviewViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x1 marks a new view model, and executeBindings handles it exactly like the 0x2
            // full pass.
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
            // Taking and clearing under the lock means a setViewModel that runs during the pass
            // sets a fresh bit and causes another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.drabelix.app.ui.dialog.InformationReviewViewModel viewModel = mViewModel;
        CallbackListener callbackLiveCycleAvailableViewLifecycleOwnerViewLifecycleAction = null;
        CloseClickListener viewModelOnCloseClickedAndroidViewViewOnClickListener = null;

        // Both bits lead to the same work. With a null view model both locals stay null, so the
        // close button loses its listener and bindLifecycle receives null.
        if ((dirtyFlags & 0x3L) != 0) {

                    if (viewModel != null) {
                        // read (viewModel::onLifecycleAvailable)
                        callbackLiveCycleAvailableViewLifecycleOwnerViewLifecycleAction = (((this.callbackLiveCycleAvailableViewLifecycleOwnerViewLifecycleAction == null) ? (this.callbackLiveCycleAvailableViewLifecycleOwnerViewLifecycleAction = new CallbackListener()) : this.callbackLiveCycleAvailableViewLifecycleOwnerViewLifecycleAction).setViewModel(viewModel));
                        // read (viewModel::onCloseClicked)
                        viewModelOnCloseClickedAndroidViewViewOnClickListener = (((this.viewModelOnCloseClickedAndroidViewViewOnClickListener == null) ? (this.viewModelOnCloseClickedAndroidViewViewOnClickListener = new CloseClickListener()) : this.viewModelOnCloseClickedAndroidViewViewOnClickListener).setViewModel(viewModel));
                    }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.closeButton.setOnClickListener(viewModelOnCloseClickedAndroidViewViewOnClickListener);
            // The action object is passed instead of being called here; bindRecyclerView runs from
            // CallbackListener.apply whenever the adapter invokes it.
            com.drabelix.app.ui.binding.ViewBindingAdapters.bindLifecycle(this.recyclerView, callbackLiveCycleAvailableViewLifecycleOwnerViewLifecycleAction);
        }
    }

    public static DialogInformationReviewBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Rejects any view whose tag is not this layout's tag string, including a null tag, with a
        // RuntimeException.
        if (!"layout/dialog_information_review_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogInformationReviewBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
    public static class CloseClickListener implements android.view.View.OnClickListener {
        private com.drabelix.app.ui.dialog.InformationReviewViewModel viewModel;
        /**
         * Returns null for a null view model, so the close button gets no listener rather than one
         * that would dereference null.
         */
        public CloseClickListener setViewModel(com.drabelix.app.ui.dialog.InformationReviewViewModel viewModel) {
            this.viewModel = viewModel;
            return viewModel == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.viewModel.onCloseClick(arg0); 
        }
    }
    /**
     * Adapts the view model to the app's ViewLifecycleAction: apply passes the owner it receives
     * straight to bindRecyclerView, and it is used only after a non-null setViewModel.
     */
    public static class CallbackListener implements com.drabelix.app.callback.ViewLifecycleAction {
        private com.drabelix.app.ui.dialog.InformationReviewViewModel viewModel;
        public CallbackListener setViewModel(com.drabelix.app.ui.dialog.InformationReviewViewModel viewModel) {
            this.viewModel = viewModel;
            return viewModel == null ? null : this;
        }
        @Override
        public void apply(com.drabelix.app.callback.ViewLifecycleOwner arg0) {
            this.viewModel.bindRecyclerView(arg0); 
        }
    }
}
