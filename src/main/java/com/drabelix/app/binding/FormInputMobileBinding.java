/*
 * Keeps the views of an input layout (an input field, an icon and two text views inside a
 * ConstraintLayout root) in step with an InputFieldComponent presenter. Each observable field of
 * the presenter, and the presenter itself, has one dirty bit. Change callbacks and setPresenter
 * only set bits and request a rebind, and executeBindings applies the pending bits in one pass.
 * That pass re-reads a field and updates its view only when the field's own bit, the presenter bit
 * 0x8 or the invalidate-all bit 0x40 is set. The nested listener adapters are allocated once per
 * binding and redirected to whichever presenter is current.
 */
package com.drabelix.app.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DynamicUtil;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableField;
import android.databinding.adapters.TextViewBindingAdapter;
import android.view.View;
import com.drabelix.app.ui.component.poc.InputFieldComponent;

public class FormInputMobileBinding extends android.databinding.ViewDataBinding {

    /**
     * Null include and id maps: nothing is included and no view is found by id alone, so all five
     * views come from their tags.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts includedLayouts =
            null;
    private static final android.util.SparseIntArray viewIdMap = null;
    // listeners
    private com.drabelix.app.binding.FormInputMobileBinding.OnClickListenerImpl mPresenterOnClickOnClickAndroidViewViewOnClickListener;
    private com.drabelix.app.binding.FormInputMobileBinding.ValidationBinderImpl mPresenterValidationBinderLifecyclePresenterBind;
    private com.drabelix.app.binding.FormInputMobileBinding.EditorActionListenerImpl mPresenterEditorListenerOnEditorActionTextViewIntKeyEventBooleanPresenter;
    /**
     * Guarded by synchronized(this); the -1 start is replaced by 0x40 in the constructor's call to
     * invalidateAll.
     */
    private long mDirtyFlags = -1L;
    /**
     * Binding slot 0, the root, kept private while the other four views are public.
     */
    private final android.support.constraint.ConstraintLayout mboundView0;
    // views
    public final android.widget.EditText input;

    // variables
    private com.drabelix.app.ui.component.poc.InputFieldComponent mPresenter;

    /**
     * Receives presenter.tag, not presenter.title.
     */
    public final android.widget.TextView titleView;


    /**
     * Receives presenter.title.
     */
    public final android.widget.TextView subtitleView;


    public FormInputMobileBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Six local observable ids, 0 to 5, which onFieldChange dispatches.
        super(bindingComponent, root, 6);
        // Slots 0 to 4: root, titleView, subtitleView, icon, input.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, includedLayouts, viewIdMap);
        this.input = (android.widget.EditText) bindings[4];
        // Each mapped view's lookup tag is cleared once the view has been found.
        this.input.setTag(null);
        this.icon = (android.widget.ImageView) bindings[3];
        this.icon.setTag(null);
        this.mboundView0 = (android.support.constraint.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.titleView = (android.widget.TextView) bindings[1];
        this.titleView.setTag(null);
        this.subtitleView = (android.widget.TextView) bindings[2];
        this.subtitleView.setTag(null);
        // Attaches this binding to the root; invalidateAll then queues the first complete bind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any bit is set, from the initial 0x40 until executeBindings zeroes the
            // flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the flags instead of OR-ing them, because 0x40 alone already selects every
            // view block in executeBindings.
            mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Id 3 is the presenter variable; other ids return false and nothing is stored.
        if (3 == variableId) {
            setPresenter((com.drabelix.app.ui.component.poc.InputFieldComponent) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setPresenter(com.drabelix.app.ui.component.poc.InputFieldComponent Presenter) {
        // Re-registers id 3 on the new presenter, which also ends observation of the previous one.
        updateRegistration(3, Presenter);
        this.mPresenter = Presenter;
        synchronized (this) {
            // The bit is set before requestRebind, so the queued pass refreshes every view, since
            // 0x8 is in every view mask.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    public static FormInputMobileBinding bind(View view, DataBindingComponent bindingComponent) {
        // A mismatched tag means the view came from another layout, so a RuntimeException is
        // thrown before any view is cast.
        if (!"layout/view_form_input_mobile_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FormInputMobileBinding(bindingComponent, view);
    }

    private boolean onChangePresenterHint(ObservableField<String> presenterHint, int fieldId) {
        // Marks bit 0x1 only for fieldId 0, the whole-field change an ObservableField reports;
        // other ids return false.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangePresenter(InputFieldComponent presenter, int fieldId) {
        // Bit 0x8 makes the next pass re-read every field and reinstall every listener.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangePresenterValid(ObservableField<Boolean> presenterValid, int fieldId) {
        // Bit 0x2: only the icon's visibility is refreshed.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangePresenterText(ObservableField<String> presenterText, int fieldId) {
        // Bit 0x4: only the input's text is refreshed.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangePresenterTag(ObservableField<String> presenterTag, int fieldId) {
        // Bit 0x10: only titleView is refreshed.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangePresenterTitle(ObservableField<String> presenterTitle, int fieldId) {
        // Bit 0x20: only subtitleView is refreshed.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Routes by local id as registered in executeBindings and setPresenter; returning true
        // lets the base class schedule a rebind.
        switch (localFieldId) {
            case 0:
                return onChangePresenterHint((ObservableField<String>) object, fieldId);
            case 1:
                return onChangePresenterValid((ObservableField<Boolean>) object, fieldId);
            case 2:
                return onChangePresenterText((ObservableField<String>) object, fieldId);
            case 3:
                return onChangePresenter((InputFieldComponent) object, fieldId);
            case 4:
                return onChangePresenterTag((ObservableField<String>) object, fieldId);
            case 5:
                return onChangePresenterTitle((ObservableField<String>) object, fieldId);
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copy and zero under the lock, so changes made during this pass land in fresh bits for a
        // later pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // presenter
        com.drabelix.app.ui.component.poc.InputFieldComponent presenter = mPresenter;
        // presenter.hint
        ObservableField<String> presenterHint = null;
        // presenter.textWatcher
        android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged presenterTextWatcher;
        // presenter.valid.get()
        boolean presenterValidGet;
        // presenter.hint.get()
        java.lang.String presenterHintGet = null;
        // presenter.tag.get()
        java.lang.String presenterTagGet;
        // presenter.text.get()
        java.lang.String presenterTextGet;
        // presenter.title.get()
        java.lang.String presenterTitleGet;
        OnClickListenerImpl presenterOnClickOnClickAndroidViewViewOnClickListener;
        ValidationBinderImpl presenterValidationBinderLifecyclePresenterBind;
        EditorActionListenerImpl presenterEditorListenerOnEditorActionTextViewIntKeyEventBooleanPresenter;

        // 0x7f is every defined bit; when the flags are 0 the else branch only gives the locals
        // defaults and no view is touched.
        if ((dirtyFlags & 0x7fL) != 0) {
            // 0x49 = 0x40 | 0x8 | 0x1. A lone text change (0x4) gives 0x4 & 0x49 = 0, so the hint
            // is neither read nor set.
            if ((dirtyFlags & 0x49L) != 0) {
                if (presenter != null) {
                    presenterHint = presenter.hint;
                }
                // Registering null when there is no presenter stops observing the old hint field.
                updateRegistration(0, presenterHint);
                if (presenterHint != null) {
                    presenterHintGet = presenterHint.get();
                }
            }
            if ((dirtyFlags & 0x4aL) != 0) {
                // presenter.valid
                ObservableField<Boolean> presenterValid;
                if (presenter != null) {
                    presenterValid = presenter.valid;
                } else {
                    presenterValid = null;
                }
                updateRegistration(1, presenterValid);
                // A missing valid field, or a null value in it, unboxes to false.
                presenterValidGet = DynamicUtil.safeUnbox(presenterValid != null ? presenterValid.get() : null);
            } else {
                presenterValidGet = false;
            }
            // 0x48 is presenter or invalidate-all only; the adapters and the text watcher change
            // only when the presenter does.
            if ((dirtyFlags & 0x48L) != 0 && presenter != null) {
                // read presenter.onClearClick(null)
                presenterOnClickOnClickAndroidViewViewOnClickListener = (((mPresenterOnClickOnClickAndroidViewViewOnClickListener == null) ? (mPresenterOnClickOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mPresenterOnClickOnClickAndroidViewViewOnClickListener).setValue(presenter));
                // read presenter.bind(null)
                presenterValidationBinderLifecyclePresenterBind = (((mPresenterValidationBinderLifecyclePresenterBind == null) ? (mPresenterValidationBinderLifecyclePresenterBind = new com.drabelix.app.binding.FormInputMobileBinding.ValidationBinderImpl()) : mPresenterValidationBinderLifecyclePresenterBind).setValue(presenter));
                // read presenter.onEditorAction(null, null, null)
                presenterEditorListenerOnEditorActionTextViewIntKeyEventBooleanPresenter = (((mPresenterEditorListenerOnEditorActionTextViewIntKeyEventBooleanPresenter == null) ? (mPresenterEditorListenerOnEditorActionTextViewIntKeyEventBooleanPresenter = new com.drabelix.app.binding.FormInputMobileBinding.EditorActionListenerImpl()) : mPresenterEditorListenerOnEditorActionTextViewIntKeyEventBooleanPresenter).setValue(presenter));

                // read presenter.textWatcher
                presenterTextWatcher = presenter.textWatcher;
            } else {
                // Null values here, applied under 0x48 below, strip the old listeners from the
                // input and the icon when the presenter is null.
                presenterTextWatcher = null;
                presenterEditorListenerOnEditorActionTextViewIntKeyEventBooleanPresenter = null;
                presenterValidationBinderLifecyclePresenterBind = null;
                presenterOnClickOnClickAndroidViewViewOnClickListener = null;
            }
            // 0x4c = 0x40 | 0x8 | 0x4 (text).
            if ((dirtyFlags & 0x4cL) != 0) {
                // presenter.text
                ObservableField<String> presenterText;
                if (presenter != null) {
                    presenterText = presenter.text;
                } else {
                    presenterText = null;
                }
                updateRegistration(2, presenterText);
                if (presenterText != null) {
                    presenterTextGet = presenterText.get();
                } else {
                    presenterTextGet = null;
                }
            } else {
                presenterTextGet = null;
            }
            // 0x58 = 0x40 | 0x10 (tag) | 0x8.
            if ((dirtyFlags & 0x58L) != 0) {
                // presenter.tag
                ObservableField<String> presenterTag;
                if (presenter != null) {
                    presenterTag = presenter.tag;
                } else {
                    presenterTag = null;
                }
                updateRegistration(4, presenterTag);
                if (presenterTag != null) {
                    presenterTagGet = presenterTag.get();
                } else {
                    presenterTagGet = null;
                }
            } else {
                presenterTagGet = null;
            }
            // 0x68 = 0x40 | 0x20 (title) | 0x8.
            if ((dirtyFlags & 0x68L) != 0) {
                // presenter.title
                ObservableField<String> presenterTitle;
                if (presenter != null) {
                    presenterTitle = presenter.title;
                } else {
                    presenterTitle = null;
                }
                updateRegistration(5, presenterTitle);
                if (presenterTitle != null) {
                    presenterTitleGet = presenterTitle.get();
                } else {
                    presenterTitleGet = null;
                }
            } else {
                presenterTitleGet = null;
            }
        } else {
            // These defaults only satisfy definite assignment; with dirtyFlags 0, no setter below
            // runs.
            presenterValidGet = false;
            presenterTitleGet = null;
            presenterHintGet = null;
            presenterTagGet = null;
            presenterEditorListenerOnEditorActionTextViewIntKeyEventBooleanPresenter = null;
            presenterValidationBinderLifecyclePresenterBind = null;
            presenterTextWatcher = null;
            presenterTextGet = null;
            presenterOnClickOnClickAndroidViewViewOnClickListener = null;
        }
        // Each setter uses the same mask as its read, so a value is never applied without having
        // been freshly read in this pass.
        if ((dirtyFlags & 0x49L) != 0) {
            this.input.setHint(presenterHintGet);
        }
        if ((dirtyFlags & 0x48L) != 0) {
            this.input.setOnEditorActionListener(presenterEditorListenerOnEditorActionTextViewIntKeyEventBooleanPresenter);
            // Passes the validation binder adapter, or null when no presenter is set.
            com.drabelix.app.ui.binding.ViewBindingAdapters.bindLifecycle(this.input, presenterValidationBinderLifecyclePresenterBind);
            // Installs presenter.textWatcher as the after-text-changed callback, with the other
            // three slots null.
            TextViewBindingAdapter.setTextWatcher(this.input, (TextViewBindingAdapter.BeforeTextChanged) null,
                    (TextViewBindingAdapter.OnTextChanged) null,
                    presenterTextWatcher,
                    (InverseBindingListener) null);
            // Clicks on the icon reach the presenter's onClearClick.
            this.icon.setOnClickListener(presenterOnClickOnClickAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x4cL) != 0) {
            // setText skips the update when the content is unchanged, so the cursor is not reset
            // by rewriting the same text.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.input, presenterTextGet);
        }
        if ((dirtyFlags & 0x4aL) != 0) {
            // Icon visibility tracks presenter.valid, with false for a missing value.
            com.drabelix.app.ui.binding.ViewBindingAdapters.bindVisibility(this.icon, presenterValidGet);
        }
        if ((dirtyFlags & 0x58L) != 0) {
            // titleView shows the tag value.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, presenterTagGet);
        }
        if ((dirtyFlags & 0x68L) != 0) {
            // subtitleView shows the title value.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleView, presenterTitleGet);
        }
    }

    // Listener Stub Implementations

    public static class OnClickListenerImpl implements android.view.View.OnClickListener {
        /**
         * The presenter that clicks are forwarded to; re-pointed by setValue on each presenter
         * rebind.
         */
        private com.drabelix.app.ui.component.poc.InputFieldComponent value;

        public com.drabelix.app.binding.FormInputMobileBinding.OnClickListenerImpl setValue(com.drabelix.app.ui.component.poc.InputFieldComponent value) {
            this.value = value;
            // A null presenter yields a null adapter, so no click listener is installed.
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClearClick(arg0);
        }
    }

    /**
     * Exposes the presenter's bind as a ViewLifecycleAction, passing the owner through unchanged.
     */
    public static class ValidationBinderImpl implements com.drabelix.app.callback.ViewLifecycleAction {
        private com.drabelix.app.ui.component.poc.InputFieldComponent value;

        public com.drabelix.app.binding.FormInputMobileBinding.ValidationBinderImpl setValue(com.drabelix.app.ui.component.poc.InputFieldComponent value) {
            this.value = value;
            // Null in, null out; otherwise the same instance is reused.
            return value == null ? null : this;
        }

        @Override
        public void apply(com.drabelix.app.callback.ViewLifecycleOwner arg0) {
            this.value.bind(arg0);
        }
    }

    /**
     * Forwards editor actions to the presenter and returns its result as the handled flag.
     */
    public static class EditorActionListenerImpl implements android.widget.TextView.OnEditorActionListener {
        private com.drabelix.app.ui.component.poc.InputFieldComponent value;

        public com.drabelix.app.binding.FormInputMobileBinding.EditorActionListenerImpl setValue(com.drabelix.app.ui.component.poc.InputFieldComponent value) {
            this.value = value;
            // Returns this for a non-null presenter so the cached instance is installed again;
            // null means no editor listener.
            return value == null ? null : this;
        }

        @Override
        public boolean onEditorAction(android.widget.TextView arg0, int arg1, android.view.KeyEvent arg2) {
            return this.value.onEditorAction(arg0, arg1, arg2);
        }
    }
    /* flag mapping
        flag 0 (0x1L): presenter.hint
        flag 1 (0x2L): presenter.valid
        flag 2 (0x4L): presenter.text
        flag 3 (0x8L): presenter
        flag 4 (0x10L): presenter.tag
        flag 5 (0x20L): presenter.title
        flag 6 (0x40L): null
    flag mapping end*/
    public final android.widget.ImageView icon;
}
