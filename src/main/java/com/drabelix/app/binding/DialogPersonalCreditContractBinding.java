/*
 * Binds a dialog layout holding a WebView and a close icon to an AgreementDialog. Nothing is
 * observed. Bit 0x1 (new view model) or 0x2 (full invalidation) makes executeBindings re-point two
 * cached objects at the view model. One is a click listener that calls onCloseClicked. The other
 * is a ViewLifecycleAction that is handed, with the WebView, to the app's bindLifecycle adapter;
 * its apply calls setupWebView with the owner it receives.
 */
package com.drabelix.app.binding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.drabelix.app.R;

@SuppressWarnings("unchecked")
public class DialogPersonalCreditContractBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // backgroundImage has no binding, so it is found by id and placed in slot 3.
        sViewsWithIds.put(R.id.iv_background, 3);
    }
    // views
    public final com.facebook.drawee.view.SimpleDraweeView backgroundImage;
    private final android.webkit.WebView contractWebView;
    public final android.widget.ImageView closeIcon;
    private final android.support.constraint.ConstraintLayout rootLayout;
    // variables
    private com.drabelix.app.ui.dialog.AgreementDialog mViewModel;

    // listeners
    private ClickListener viewModelOnCloseClickedAndroidViewViewOnClickListener;
    private CallbackListener callbackLiveCycleAvailableViewLifecycleOwnerViewLifecycleAction;
    // dirty flags, see the flag mapping below
    private long mDirtyFlags = -1L;

    public DialogPersonalCreditContractBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Zero local field ids are declared, so onFieldChange has nothing to handle and returns
        // false.
        super(bindingComponent, root, 0);
        // Four slots: the root at 0, closeIcon at 1, contractWebView at 2 and backgroundImage at
        // 3.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.backgroundImage = (com.facebook.drawee.view.SimpleDraweeView) bindings[3];
        this.contractWebView = (android.webkit.WebView) bindings[2];
        this.contractWebView.setTag(null);
        this.closeIcon = (android.widget.ImageView) bindings[1];
        this.closeIcon.setTag(null);
        this.rootLayout = (android.support.constraint.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets the 0x2 bit and schedules a pass, so the close listener and WebView action are
        // applied once, as nulls if no view model is set yet.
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
        // Only variable id 3 is accepted; any other id returns false.
        if (3 == variableId) {
            setViewModel((com.drabelix.app.ui.dialog.AgreementDialog) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(com.drabelix.app.ui.dialog.AgreementDialog ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x1 marks a new view model and leads to the same work as the 0x2 full pass.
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
            // Taking and clearing under the lock means a change made during the pass sets a fresh
            // bit and triggers another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.drabelix.app.ui.dialog.AgreementDialog viewModel = mViewModel;
        CallbackListener callbackLiveCycleAvailableViewLifecycleOwnerViewLifecycleAction = null;
        ClickListener viewModelOnCloseClickedAndroidViewViewOnClickListener = null;

        // With a null view model both locals stay null. The close icon loses its listener and
        // bindLifecycle receives null for the WebView.
        if ((dirtyFlags & 0x3L) != 0) {

                    if (viewModel != null) {
                        // read (viewModel::setupWebView)
                        callbackLiveCycleAvailableViewLifecycleOwnerViewLifecycleAction = (((this.callbackLiveCycleAvailableViewLifecycleOwnerViewLifecycleAction == null) ? (this.callbackLiveCycleAvailableViewLifecycleOwnerViewLifecycleAction = new CallbackListener()) : this.callbackLiveCycleAvailableViewLifecycleOwnerViewLifecycleAction).setViewModel(viewModel));
                        // read (viewModel::onCloseClicked)
                        viewModelOnCloseClickedAndroidViewViewOnClickListener = (((this.viewModelOnCloseClickedAndroidViewViewOnClickListener == null) ? (this.viewModelOnCloseClickedAndroidViewViewOnClickListener = new ClickListener()) : this.viewModelOnCloseClickedAndroidViewViewOnClickListener).setViewModel(viewModel));
                    }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.closeIcon.setOnClickListener(viewModelOnCloseClickedAndroidViewViewOnClickListener);
            // The WebView is not set up here; setupWebView runs only when the adapter applies the
            // action with an owner.
            com.drabelix.app.ui.binding.ViewBindingAdapters.bindLifecycle(this.contractWebView, callbackLiveCycleAvailableViewLifecycleOwnerViewLifecycleAction);
        }
    }

    public static DialogPersonalCreditContractBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Rejects any view whose tag differs from this layout's tag string, including a null tag,
        // with a RuntimeException.
        if (!"layout/dialog_personal_credit_contract_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogPersonalCreditContractBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
    public static class ClickListener implements android.view.View.OnClickListener {
        private com.drabelix.app.ui.dialog.AgreementDialog viewModel;
        /**
         * Returns null for a null view model, so no listener that would dereference null is
         * installed.
         */
        public ClickListener setViewModel(com.drabelix.app.ui.dialog.AgreementDialog viewModel) {
            this.viewModel = viewModel;
            return viewModel == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.viewModel.onCloseClicked(arg0); 
        }
    }
    /**
     * Adapts the view model to the app's ViewLifecycleAction. apply forwards the owner to
     * setupWebView, and an instance is handed out only after a non-null setViewModel.
     */
    public static class CallbackListener implements com.drabelix.app.callback.ViewLifecycleAction {
        private com.drabelix.app.ui.dialog.AgreementDialog viewModel;
        public CallbackListener setViewModel(com.drabelix.app.ui.dialog.AgreementDialog viewModel) {
            this.viewModel = viewModel;
            return viewModel == null ? null : this;
        }
        @Override
        public void apply(com.drabelix.app.callback.ViewLifecycleOwner arg0) {
            this.viewModel.setupWebView(arg0); 
        }
    }
}
