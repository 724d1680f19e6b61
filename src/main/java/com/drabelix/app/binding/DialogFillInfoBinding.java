/*
 * Binds a dialog layout with three round buttons, a close icon and a description text to a
 * ConfirmDialogFragment held in mViewModel. Setters and observable callbacks only set bits in
 * mDirtyFlags and request a rebind. executeBindings later takes and clears those bits, reads from
 * the view model only the values whose bits are set, and pushes them into the views. Five
 * observable fields of the view model are watched through local field ids 0 to 4, and their
 * notifications arrive in onFieldChange. Clicks go through four small listener classes that are
 * created once, kept in fields, and re-pointed at the current view model on each rebind.
 */
package com.drabelix.app.binding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.drabelix.app.R;

@SuppressWarnings("unchecked")
public class DialogFillInfoBinding extends ViewDataBinding {
    /**
     * With no included layouts, mapBindings looks only at this layout's own views.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that carry no binding expression are located by resource id instead; the background
     * image is placed in slot 6 of the bindings array.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.iv_background, 6);
    }
    // views
    public final com.karlgao.materialroundbutton.MaterialButton firstButton;
    public final com.karlgao.materialroundbutton.MaterialButton secondButton;
    public final com.karlgao.materialroundbutton.MaterialButton thirdButton;
    public final com.facebook.drawee.view.SimpleDraweeView backgroundImage;
    public final android.widget.ImageView closeIcon;
    private final android.support.constraint.ConstraintLayout rootLayout;
    public final android.widget.TextView descriptionText;
    // variables
    private com.drabelix.app.ui.dialog.ConfirmDialogFragment mViewModel;

    // listeners
    private OnSecondClickListener viewModelOnSecondClickAndroidViewViewOnClickListener;
    /**
     * Like the field above and the two below, this listener is created lazily in executeBindings
     * and then reused; each rebind only re-points it at the current view model.
     */
    private OnFirstClickListener viewModelOnFirstClickAndroidViewViewOnClickListener;
    private OnThirdClickListener viewModelOnThirdClickAndroidViewViewOnClickListener;
    private OnCloseClickListener viewModelOnCloseClickAndroidViewViewOnClickListener;
    // dirty flags, see the flag mapping below
    private long mDirtyFlags = -1L;

    public DialogFillInfoBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 5 passed to the superclass is the number of local field ids (0 to 4) that
        // updateRegistration uses for the observable fields.
        super(bindingComponent, root, 5);
        // mapBindings walks the view tree into 7 slots. Tagged views land at the index in their
        // tag, sViewsWithIds supplies slot 6, and the root is slot 0.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.firstButton = (com.karlgao.materialroundbutton.MaterialButton) bindings[5];
        // Each view found through its binding tag has that tag cleared. backgroundImage was found
        // by id through sViewsWithIds, so its tag is left as it is.
        this.firstButton.setTag(null);
        this.secondButton = (com.karlgao.materialroundbutton.MaterialButton) bindings[3];
        this.secondButton.setTag(null);
        this.thirdButton = (com.karlgao.materialroundbutton.MaterialButton) bindings[4];
        this.thirdButton.setTag(null);
        this.backgroundImage = (com.facebook.drawee.view.SimpleDraweeView) bindings[6];
        this.closeIcon = (android.widget.ImageView) bindings[2];
        this.closeIcon.setTag(null);
        this.rootLayout = (android.support.constraint.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.descriptionText = (android.widget.TextView) bindings[1];
        this.descriptionText.setTag(null);
        setRootTag(root);
        // Replaces the all-ones starting value of mDirtyFlags with 0x40 and schedules the first
        // pass, so every view is filled once even before a view model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 is part of every mask executeBindings tests, so it forces a full pass. It
                // is assigned rather than or-ed because a full pass already covers every other
                // bit.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the 0x40 full-pass bit, means the views are stale. There are
            // no child bindings to check.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only variable id 3 is handled. Any other id returns false and changes nothing.
        if (3 == variableId) {
            setViewModel((com.drabelix.app.ui.dialog.ConfirmDialogFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(com.drabelix.app.ui.dialog.ConfirmDialogFragment ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x20 marks the view model itself as changed. Every mask in executeBindings
            // includes it, so a new view model rereads all five observables and re-points the four
            // listeners. A null view model is accepted and yields null texts, no click listeners
            // and a false visibility flag.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration in executeBindings: 0 is enabled, 1
        // is getSecondButtonText, 2 is getThirdButtonText, 3 is getTitleText and 4 is
        // getFirstButtonText. Returning false for an unknown id means no rebind is requested.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelEnabled((android.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeViewModelTitle((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelThirdText((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelDescription((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeViewModelFirstText((android.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * Field id 0 is the whole-object id that an observable raises when its value is set. Only that
     * id sets bit 0x1 and returns true, which lets the base class schedule a rebind; other ids are
     * ignored.
     */
    private boolean onChangeViewModelEnabled(android.databinding.ObservableBoolean ViewModelEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same pattern as onChangeViewModelEnabled, but it sets bit 0x2, which drives secondButton's
     * text.
     */
    private boolean onChangeViewModelTitle(android.databinding.ObservableField<java.lang.String> ViewModelTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same pattern; sets bit 0x4, which drives thirdButton's text.
     */
    private boolean onChangeViewModelThirdText(android.databinding.ObservableField<java.lang.String> ViewModelThirdText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same pattern; sets bit 0x8, which drives descriptionText.
     */
    private boolean onChangeViewModelDescription(android.databinding.ObservableField<java.lang.String> ViewModelDescription, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same pattern; sets bit 0x10, which drives firstButton's text.
     */
    private boolean onChangeViewModelFirstText(android.databinding.ObservableField<java.lang.String> ViewModelFirstText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and zeroed under the lock. A change that arrives while the
            // views are being written sets a fresh bit and triggers another pass instead of being
            // lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These locals start as null or false. When the view model or one of its observables is
        // null, these defaults are what the views receive.
        java.lang.String viewModelFirstTextGet = null;
        boolean viewModelEnabledGet = false;
        android.databinding.ObservableField<java.lang.String> viewModelTitle = null;
        com.drabelix.app.ui.dialog.ConfirmDialogFragment viewModel = mViewModel;
        android.databinding.ObservableField<java.lang.String> viewModelThirdText = null;
        android.databinding.ObservableField<java.lang.String> viewModelDescription = null;
        android.databinding.ObservableField<java.lang.String> viewModelFirstText = null;
        java.lang.String viewModelDescriptionGet = null;
        java.lang.String viewModelThirdTextGet = null;
        android.databinding.ObservableBoolean viewModelEnabled = null;
        java.lang.String viewModelTitleGet = null;
        OnSecondClickListener viewModelOnSecondClickAndroidViewViewOnClickListener = null;
        OnFirstClickListener viewModelOnFirstClickAndroidViewViewOnClickListener = null;
        OnThirdClickListener viewModelOnThirdClickAndroidViewViewOnClickListener = null;
        OnCloseClickListener viewModelOnCloseClickAndroidViewViewOnClickListener = null;

        // 0x7f covers all seven bits. Each inner block tests its own bit together with 0x20 and
        // 0x40. For example, a change on slot 1 sets only 0x2, so only the 0x62 blocks run and
        // only secondButton's text is refreshed.
        if ((dirtyFlags & 0x7fL) != 0) {


            // Runs for 0x1, 0x20 or 0x40 and reads the enabled flag that controls closeIcon's
            // visibility.
            if ((dirtyFlags & 0x61L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.enabled
                        viewModelEnabled = viewModel.getEnabled();
                    }
                    // Registration runs even when the observable is null. An object watched
                    // through slot 0 under an earlier view model therefore stops reporting here.
                    updateRegistration(0, viewModelEnabled);


                    if (viewModelEnabled != null) {
                        // read viewModel.enabled.get()
                        viewModelEnabledGet = viewModelEnabled.get();
                    }
            }
            // Slot 1 holds the observable returned by getSecondButtonText; its value is written to
            // secondButton.
            if ((dirtyFlags & 0x62L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.title
                        viewModelTitle = viewModel.getSecondButtonText();
                    }
                    updateRegistration(1, viewModelTitle);


                    if (viewModelTitle != null) {
                        // read viewModel.title.get()
                        viewModelTitleGet = viewModelTitle.get();
                    }
            }

            // Listeners depend only on the view model, so they are refreshed on 0x20 or 0x40. When
            // viewModel is null these locals stay null, and the views' click listeners are
            // cleared.
            if ((dirtyFlags & 0x60L) != 0) {

                    if (viewModel != null) {
                        // read (viewModel::onSecondClick)
                        viewModelOnSecondClickAndroidViewViewOnClickListener = (((this.viewModelOnSecondClickAndroidViewViewOnClickListener == null) ? (this.viewModelOnSecondClickAndroidViewViewOnClickListener = new OnSecondClickListener()) : this.viewModelOnSecondClickAndroidViewViewOnClickListener).setViewModel(viewModel));
                        // read (viewModel::onFirstClick)
                        viewModelOnFirstClickAndroidViewViewOnClickListener = (((this.viewModelOnFirstClickAndroidViewViewOnClickListener == null) ? (this.viewModelOnFirstClickAndroidViewViewOnClickListener = new OnFirstClickListener()) : this.viewModelOnFirstClickAndroidViewViewOnClickListener).setViewModel(viewModel));
                        // read (viewModel::onThirdClick)
                        viewModelOnThirdClickAndroidViewViewOnClickListener = (((this.viewModelOnThirdClickAndroidViewViewOnClickListener == null) ? (this.viewModelOnThirdClickAndroidViewViewOnClickListener = new OnThirdClickListener()) : this.viewModelOnThirdClickAndroidViewViewOnClickListener).setViewModel(viewModel));
                        // read (viewModel::onCloseClick)
                        viewModelOnCloseClickAndroidViewViewOnClickListener = (((this.viewModelOnCloseClickAndroidViewViewOnClickListener == null) ? (this.viewModelOnCloseClickAndroidViewViewOnClickListener = new OnCloseClickListener()) : this.viewModelOnCloseClickAndroidViewViewOnClickListener).setViewModel(viewModel));
                    }
            }
            // Slot 2 holds getThirdButtonText's observable, which feeds thirdButton.
            if ((dirtyFlags & 0x64L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.thirdText
                        viewModelThirdText = viewModel.getThirdButtonText();
                    }
                    updateRegistration(2, viewModelThirdText);


                    if (viewModelThirdText != null) {
                        // read viewModel.thirdText.get()
                        viewModelThirdTextGet = viewModelThirdText.get();
                    }
            }
            // Slot 3 holds getTitleText's observable; its value goes into descriptionText.
            if ((dirtyFlags & 0x68L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.description
                        viewModelDescription = viewModel.getTitleText();
                    }
                    updateRegistration(3, viewModelDescription);


                    if (viewModelDescription != null) {
                        // read viewModel.description.get()
                        viewModelDescriptionGet = viewModelDescription.get();
                    }
            }
            // Slot 4 holds getFirstButtonText's observable, which feeds firstButton.
            if ((dirtyFlags & 0x70L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.firstText
                        viewModelFirstText = viewModel.getFirstButtonText();
                    }
                    updateRegistration(4, viewModelFirstText);


                    if (viewModelFirstText != null) {
                        // read viewModel.firstText.get()
                        viewModelFirstTextGet = viewModelFirstText.get();
                    }
            }
        }
        // The writes reuse the read masks, so a view is touched only when the values it shows were
        // read in this same pass.
        if ((dirtyFlags & 0x60L) != 0) {

            this.firstButton.setOnClickListener(viewModelOnFirstClickAndroidViewViewOnClickListener);
            this.secondButton.setOnClickListener(viewModelOnSecondClickAndroidViewViewOnClickListener);
            this.thirdButton.setOnClickListener(viewModelOnThirdClickAndroidViewViewOnClickListener);
            this.closeIcon.setOnClickListener(viewModelOnCloseClickAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x70L) != 0) {

            this.firstButton.setText(viewModelFirstTextGet);
        }
        if ((dirtyFlags & 0x62L) != 0) {

            this.secondButton.setText(viewModelTitleGet);
        }
        if ((dirtyFlags & 0x64L) != 0) {

            this.thirdButton.setText(viewModelThirdTextGet);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            // closeIcon's visibility comes from the enabled flag through the app's bindVisibility
            // adapter. With no view model it receives false.
            com.drabelix.app.ui.binding.ViewBindingAdapters.bindVisibility(this.closeIcon, viewModelEnabledGet);
        }
        if ((dirtyFlags & 0x68L) != 0) {

            // The library's TextViewBindingAdapter.setText skips the update when the shown text
            // already equals the new value.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.descriptionText, viewModelDescriptionGet);
        }
    }

    public static DialogFillInfoBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root view's tag must equal this layout's tag string. Any other view, including one
        // with a null tag, is rejected with a RuntimeException before construction.
        if (!"layout/dialog_fill_info_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogFillInfoBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.enabled
        flag 1 (0x2L): viewModel.title
        flag 2 (0x4L): viewModel.thirdText
        flag 3 (0x8L): viewModel.description
        flag 4 (0x10L): viewModel.firstText
        flag 5 (0x20L): viewModel
        flag 6 (0x40L): null
    flag mapping end*/
    public static class OnSecondClickListener implements android.view.View.OnClickListener {
        private com.drabelix.app.ui.dialog.ConfirmDialogFragment viewModel;
        /**
         * Returns null for a null view model. The caller's assignment and then setOnClickListener
         * therefore clear the click handler instead of installing one that would dereference null.
         */
        public OnSecondClickListener setViewModel(com.drabelix.app.ui.dialog.ConfirmDialogFragment viewModel) {
            this.viewModel = viewModel;
            return viewModel == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // viewModel is non-null here, because executeBindings only calls setViewModel with a
            // non-null view model, and only then is this object installed.
            this.viewModel.onSecondClick(arg0); 
        }
    }
    /**
     * Same pattern as OnSecondClickListener, but clicks are forwarded to onFirstClick.
     */
    public static class OnFirstClickListener implements android.view.View.OnClickListener {
        private com.drabelix.app.ui.dialog.ConfirmDialogFragment viewModel;
        public OnFirstClickListener setViewModel(com.drabelix.app.ui.dialog.ConfirmDialogFragment viewModel) {
            this.viewModel = viewModel;
            return viewModel == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.viewModel.onFirstClick(arg0); 
        }
    }
    /**
     * Same pattern, but clicks are forwarded to onThirdClick.
     */
    public static class OnThirdClickListener implements android.view.View.OnClickListener {
        private com.drabelix.app.ui.dialog.ConfirmDialogFragment viewModel;
        public OnThirdClickListener setViewModel(com.drabelix.app.ui.dialog.ConfirmDialogFragment viewModel) {
            this.viewModel = viewModel;
            return viewModel == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.viewModel.onThirdClick(arg0); 
        }
    }
    /**
     * Same pattern, but clicks are forwarded to onCloseClick.
     */
    public static class OnCloseClickListener implements android.view.View.OnClickListener {
        private com.drabelix.app.ui.dialog.ConfirmDialogFragment viewModel;
        public OnCloseClickListener setViewModel(com.drabelix.app.ui.dialog.ConfirmDialogFragment viewModel) {
            this.viewModel = viewModel;
            return viewModel == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.viewModel.onCloseClick(arg0); 
        }
    }
}
