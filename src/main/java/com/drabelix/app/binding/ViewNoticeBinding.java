/*
 * Binds a notice layout (a close button, an icon and a text view inside a ConstraintLayout root)
 * to a NoticeComponent view model. Setting the model, or a change reported by one of its observed
 * fields, sets bits in mDirtyFlags and requests a rebind. executeBindings then takes and clears
 * those bits under the lock and updates only the views whose mask overlaps them. The text and the
 * close-button visibility come from observable fields that are re-registered on each pass, while
 * three cached listener objects forward clicks and a lifecycle action to the current model.
 */
package com.drabelix.app.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DynamicUtil;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabelix.app.R;
import com.drabelix.app.ui.binding.ViewBindingAdapters;
import com.drabelix.app.ui.component.home.NoticeComponent;
import com.drabelix.app.callback.ViewLifecycleAction;
import com.drabelix.app.callback.ViewLifecycleOwner;

public class ViewNoticeBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // The icon has no binding tag, so it is found by its id and placed at index 3 of the
        // bindings array; that is why the constructor reads bindings[3] for it and clears no tag
        // on it.
        sViewsWithIds.put(R.id.iv_notice, 3);
    }
    // views
    @NonNull
    public final ImageButton closeButton;
    @NonNull
    public final ImageView noticeIcon;
    @NonNull
    public final TextView noticeText;
    // variables
    private NoticeComponent mViewModel;

    // runtime flags
    private long mDirtyFlags = -1L;

    @NonNull
    private final ConstraintLayout mboundView0;

    public ViewNoticeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 is the number of observer slots: 0 for the text field, 1 for the model and 2 for the
        // flag field, matching the cases in onFieldChange.
        super(bindingComponent, root, 3);
        // Builds an array of 4 views: index 0 is the root layout, 1 and 2 are found by their tags,
        // and 3 is found by id through sViewsWithIds.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.closeButton = (ImageButton) bindings[1];
        this.closeButton.setTag(null);
        this.noticeIcon = (ImageView) bindings[3];
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.noticeText = (TextView) bindings[2];
        this.noticeText.setTag(null);
        setRootTag(root);
        // Marks everything dirty, so the first executeBindings pushes an initial state even before
        // any model is set.
        invalidateAll();
    }

    public static ViewNoticeBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any other tag, including null, throws here rather than binding this class's fields to
        // views of a different layout.
        if (!"layout/view_notice_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewNoticeBinding(bindingComponent, view);
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is a plain assignment, not an OR, so pending bits collapse to 0x8; every
                // mask in executeBindings includes 0x8, so all views are refreshed.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    /**
     * Only variable id 3 is handled; any other id returns false so the caller can tell it was not
     * applied.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (3 == variableId) {
            setViewModel((NoticeComponent) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable NoticeComponent ViewModel) {
        // Slot 1 observes the model itself; passing null drops the observer on any previous model.
        updateRegistration(1, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x2 is part of all three masks (0xb, 0xa, 0xe), so a new model refreshes the text,
            // the listeners and the visibility.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the registration slot; each handler sets its own bit only when fieldId
        // is 0 and returns true so that a rebind follows.
        switch (localFieldId) {
            case 0 :
                return onNoticeTextChanged((ObservableField<String>) object, fieldId);
            case 1 :
                return onViewModelChanged((NoticeComponent) object, fieldId);
            case 2 :
                return onFlagChanged((ObservableField<Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onNoticeTextChanged(ObservableField<String> NoticeText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onViewModelChanged(NoticeComponent ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onFlagChanged(ObservableField<Boolean> Flag, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and zeroed under the lock, so a change that arrives during this
        // pass sets fresh bits for another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String noticeTextGet = null;
        com.drabelix.app.ui.component.home.NoticeComponent viewModel = mViewModel;
        boolean FlagGet = false;
        com.drabelix.app.binding.ViewNoticeBinding.NoticeEventListener viewModelHomeNoticeComponentAndroidxLifecycleLifecycleOwner = null;
        com.drabelix.app.binding.ViewNoticeBinding.CloseClickListener viewModelOnCloseClickAndroidViewViewJavaLangObject = null;
        android.databinding.ObservableField<java.lang.String> NoticeText = null;
        com.drabelix.app.binding.ViewNoticeBinding.TextClickListener viewModelOnNoticeClickAndroidViewViewJavaLangObject = null;
        android.databinding.ObservableField<java.lang.Boolean> Flag = null;

        // 0xf is the union of all four bits; when none is set, nothing is read from the model.
        if ((dirtyFlags & 0xfL) != 0) {
            // 0xb covers the text field (0x1), the model (0x2) and full invalidation (0x8). For
            // example, a change to only the flag field (0x4 & 0xb = 0) skips this block and leaves
            // the text untouched.
            if ((dirtyFlags & 0xbL) != 0) {
                    if (viewModel != null) {
                        // read viewModel.noticeText
                        NoticeText = viewModel.text;
                    }
                // Registering slot 0 again on every pass moves the observer onto the current
                // model's text field, or drops it when the model or the field is null.
                updateRegistration(0, NoticeText);


                if (NoticeText != null) {
                    // read viewModel.noticeText.get()
                    noticeTextGet = NoticeText.get();
                }
            }
            // 0xa covers a new model or full invalidation; the listener objects depend only on
            // which model is bound, not on its fields.
            if ((dirtyFlags & 0xaL) != 0) {

                    // Each listener field is created once and then reused, and setValue points it
                    // at this model. With a null model, all three locals stay null and the views
                    // receive null listeners.
                    if (viewModel != null) {
                        // read viewModel::handleEvent
                        viewModelHomeNoticeComponentAndroidxLifecycleLifecycleOwner = (((noticeCallback == null) ? (noticeCallback = new com.drabelix.app.binding.ViewNoticeBinding.NoticeEventListener()) : noticeCallback).setValue(viewModel));
                        // read viewModel::onCloseClick
                        viewModelOnCloseClickAndroidViewViewJavaLangObject = (((closeListener == null) ? (closeListener = new com.drabelix.app.binding.ViewNoticeBinding.CloseClickListener()) : closeListener).setValue(viewModel));
                        // read viewModel::onNoticeClick
                        viewModelOnNoticeClickAndroidViewViewJavaLangObject = (((textListener == null) ? (textListener = new com.drabelix.app.binding.ViewNoticeBinding.TextClickListener()) : textListener).setValue(viewModel));
                    }
            }
            // 0xe covers the flag field (0x4), the model (0x2) and full invalidation (0x8).
            if ((dirtyFlags & 0xeL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.flag
                        Flag = viewModel.flag;
                    }
                // Slot 2 tracks the flag field, so toggling it later sets 0x4 and reruns only the
                // visibility branch.
                updateRegistration(2, Flag);


                // A null field or a null value leaves FlagGet false, because safeUnbox turns a
                // null Boolean into false instead of throwing.
                if (Flag != null) {
                    // read viewModel.flag.get()
                    FlagGet = DynamicUtil.safeUnbox(Flag.get());
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0xeL) != 0) {

            // This uses the same 0xe mask as the read above, so FlagGet is always current when it
            // is applied.
            ViewBindingAdapters.bindVisibility(this.closeButton, FlagGet);
        }
        if ((dirtyFlags & 0xaL) != 0) {

            this.closeButton.setOnClickListener(viewModelOnCloseClickAndroidViewViewJavaLangObject);
            this.noticeText.setOnClickListener(viewModelOnNoticeClickAndroidViewViewJavaLangObject);
            // The action passed with the text view calls requestFocusDelayed on the model with
            // whatever owner it is given.
            ViewBindingAdapters.bindLifecycle(this.noticeText, viewModelHomeNoticeComponentAndroidxLifecycleLifecycleOwner);
        }
        if ((dirtyFlags & 0xbL) != 0) {

            // When the model or its text field is null, noticeTextGet stays null and the text view
            // is set to null.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.noticeText, noticeTextGet);
        }
    }
    // Listener Stub Implementations
    public static class NoticeEventListener implements ViewLifecycleAction{
        private com.drabelix.app.ui.component.home.NoticeComponent value;
        /**
         * Returns null for a null model, so the caller installs no action rather than one holding
         * a null model; otherwise it returns itself so the result can be assigned directly.
         */
        public NoticeEventListener setValue(com.drabelix.app.ui.component.home.NoticeComponent value) {
            this.value = value;
            if (value == null) {
                return null;
            }
            return this;
        }

        @Override
        public void apply(ViewLifecycleOwner arg0) {
            // Forwards the owner to the model given by the most recent setValue.
            this.value.requestFocusDelayed(arg0); 
        }
    }
    public static class CloseClickListener implements android.view.View.OnClickListener{
        private com.drabelix.app.ui.component.home.NoticeComponent value;
        /**
         * Same contract as NoticeEventListener.setValue: null for a null model, otherwise this
         * instance.
         */
        public CloseClickListener setValue(com.drabelix.app.ui.component.home.NoticeComponent value) {
            this.value = value;
            if (value == null) {
                return null;
            }
            return this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            // A tap on the close button reaches onCloseClick on the bound model.
            this.value.onCloseClick(arg0); 
        }
    }
    public static class TextClickListener implements android.view.View.OnClickListener{
        private com.drabelix.app.ui.component.home.NoticeComponent value;
        public TextClickListener setValue(com.drabelix.app.ui.component.home.NoticeComponent value) {
            this.value = value;
            if (value == null) {
                return null;
            }
            return this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            // A tap on the notice text reaches onNoticeClick on the bound model.
            this.value.onNoticeClick(arg0); 
        }
    }
    /**
     * Created on first need in executeBindings and kept for the life of the binding, so each
     * rebind reuses one instance per listener type.
     */
    private  com.drabelix.app.binding.ViewNoticeBinding.NoticeEventListener noticeCallback;
    private  com.drabelix.app.binding.ViewNoticeBinding.CloseClickListener closeListener;
    private  com.drabelix.app.binding.ViewNoticeBinding.TextClickListener textListener;
    /* flag mapping
        flag 0 (0x1L): viewModel.noticeText
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): viewModel.flag
        flag 3 (0x8L): null
    flag mapping end*/
}
