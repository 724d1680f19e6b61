/*
 * Binds an InputFieldComponent presenter to a layout made of a root ConstraintLayout, an input
 * field, a clickable icon and two text views, and copies the presenter's observable hint, valid,
 * text, tag and title values into those views. The presenter and each of its five observed fields
 * own one bit in mDirtyFlags. Change callbacks and setPresenter set bits and request a rebind.
 * executeBindings later takes and clears all bits under the object lock and updates only the views
 * tied to set bits, while bit 0x40 from invalidateAll refreshes everything. The three nested
 * listener classes are created lazily, re-pointed at the current presenter on rebind, and forward
 * view events to it.
 */
package com.drabelix.app.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DynamicUtil;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableField;
import android.databinding.adapters.TextViewBindingAdapter;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import com.drabelix.app.ui.component.poc.InputFieldComponent;

public class FormInputFixedPhoneBinding extends android.databinding.ViewDataBinding {

    /**
     * Both maps are null: there are no included layouts and no views located by id alone, so
     * mapBindings finds the five views from their tags.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts includedLayouts =
            null;
    private static final android.util.SparseIntArray viewIdMap = null;
    // variables
    private com.drabelix.app.ui.component.poc.InputFieldComponent mPresenter;
    // listeners
    private com.drabelix.app.binding.FormInputFixedPhoneBinding.OnClickListenerImpl mPresenterOnClickOnClickAndroidViewViewOnClickListener;
    private com.drabelix.app.binding.FormInputFixedPhoneBinding.ValidationBinderImpl mPresenterValidationBinderLifecyclePresenterBind;
    private com.drabelix.app.binding.FormInputFixedPhoneBinding.EditorActionListenerImpl mPresenterEditorListenerOnEditorActionTextViewIntKeyEventBooleanPresenter;
    /**
     * Starts with every bit set, but the constructor's invalidateAll overwrites it with 0x40
     * before any binding runs; every read and write happens under synchronized(this).
     */
    private long mDirtyFlags = -1L;
    // views
    public final EditText input;
    public final ImageView icon;
    /**
     * Index 0 of the mapped views; it is the root and is not exposed publicly.
     */
    private final android.support.constraint.ConstraintLayout mboundView0;
    public final TextView titleView;
    public final android.widget.TextView subtitleView;

    public FormInputFixedPhoneBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 6 matches the six local observable ids, 0 to 5, used with updateRegistration and
        // dispatched by onFieldChange.
        super(bindingComponent, root, 6);
        // Five slots for five views: 0 root, 1 titleView, 2 subtitleView, 3 icon, 4 input.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, includedLayouts, viewIdMap);
        this.input = (android.widget.EditText) bindings[4];
        // The lookup tag has served its purpose once the view is mapped, so it is cleared here and
        // for each view below.
        this.input.setTag(null);
        this.icon = (android.widget.ImageView) bindings[3];
        this.icon.setTag(null);
        this.mboundView0 = (android.support.constraint.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.titleView = (android.widget.TextView) bindings[1];
        this.titleView.setTag(null);
        this.subtitleView = (android.widget.TextView) bindings[2];
        this.subtitleView.setTag(null);
        // Links the root back to this binding; invalidateAll then schedules the first full bind
        // with bit 0x40.
        setRootTag(root);
        invalidateAll();
    }

    public static FormInputFixedPhoneBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view inflated from another layout carries a different tag, so the method fails fast
        // with a RuntimeException instead of casting mismatched views.
        if (!"layout/view_form_input_fixed_phone_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FormInputFixedPhoneBinding(bindingComponent, view);
    }

    /**
     * Only fieldId 0, the id reported for a change of the whole ObservableField, marks bit 0x1
     * (hint) and returns true; any other id changes nothing and returns false.
     */
    private boolean onChangePresenterHint(ObservableField<String> presenterHint, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x8 is part of every view mask in executeBindings, so a whole-object notification from
     * the presenter makes every field be re-read and every view refreshed.
     */
    private boolean onChangePresenter(InputFieldComponent presenter, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Sets bit 0x2, which drives only the icon's visibility.
     */
    private boolean onChangePresenterValid(ObservableField<Boolean> presenterValid, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Sets bit 0x4, which drives only the input's text.
     */
    private boolean onChangePresenterText(ObservableField<String> presenterText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Sets bit 0x10, which feeds titleView.
     */
    private boolean onChangePresenterTag(ObservableField<String> presenterTag, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * Sets bit 0x20, which feeds subtitleView.
     */
    private boolean onChangePresenterTitle(ObservableField<String> presenterTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    public void setPresenter(InputFieldComponent Presenter) {
        // Registering under id 3 first replaces any observation of the previous presenter, so its
        // later notifications no longer reach this binding.
        updateRegistration(3, Presenter);
        this.mPresenter = Presenter;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        // Variable id 3 is the same id setVariable accepts; the dirty bit is set before
        // requestRebind so the scheduled pass sees it.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and zeroed in one locked step, so a change arriving during this
        // pass sets fresh bits and triggers another pass instead of being lost.
        long dirtyFlags = 0;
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

        // 0x7f covers all seven bits, so this is false only when nothing is pending; then the else
        // branch leaves every value null or false.
        if ((dirtyFlags & 0x7fL) != 0) {
            // 0x49 is hint (0x1), presenter (0x8) and invalidate-all (0x40). For example, after
            // setPresenter only 0x8 is set, and 0x8 & 0x49 = 0x8, so the hint is read again.
            if ((dirtyFlags & 0x49L) != 0) {
                if (presenter != null) {
                    presenterHint = presenter.hint;
                }
                // When the presenter is null this registers null, which drops the observation of
                // the old hint field.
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
                // safeUnbox turns a missing field or a null Boolean into false.
                presenterValidGet = DynamicUtil.safeUnbox(presenterValid != null ? presenterValid.get() : null);
            } else {
                presenterValidGet = false;
            }
            // 0x48 is presenter plus invalidate-all; the listeners and the text watcher depend
            // only on which presenter is set, so a change in a single field never reaches this
            // block.
            if ((dirtyFlags & 0x48L) != 0 && presenter != null) {
                // read presenter.onClearClick(null)
                presenterOnClickOnClickAndroidViewViewOnClickListener = (((mPresenterOnClickOnClickAndroidViewViewOnClickListener == null) ? (mPresenterOnClickOnClickAndroidViewViewOnClickListener = new com.drabelix.app.binding.FormInputFixedPhoneBinding.OnClickListenerImpl()) : mPresenterOnClickOnClickAndroidViewViewOnClickListener).setValue(presenter));
                // read presenter.bind(null)
                presenterValidationBinderLifecyclePresenterBind = (((mPresenterValidationBinderLifecyclePresenterBind == null) ? (mPresenterValidationBinderLifecyclePresenterBind = new com.drabelix.app.binding.FormInputFixedPhoneBinding.ValidationBinderImpl()) : mPresenterValidationBinderLifecyclePresenterBind).setValue(presenter));
                // read presenter.onEditorAction(null, null, null)
                presenterEditorListenerOnEditorActionTextViewIntKeyEventBooleanPresenter = (((mPresenterEditorListenerOnEditorActionTextViewIntKeyEventBooleanPresenter == null) ? (mPresenterEditorListenerOnEditorActionTextViewIntKeyEventBooleanPresenter = new com.drabelix.app.binding.FormInputFixedPhoneBinding.EditorActionListenerImpl()) : mPresenterEditorListenerOnEditorActionTextViewIntKeyEventBooleanPresenter).setValue(presenter));

                // read presenter.textWatcher
                presenterTextWatcher = presenter.textWatcher;
            } else {
                // With no presenter the listeners stay null, so the 0x48 block below removes the
                // previously installed listeners from the views.
                presenterTextWatcher = null;
                presenterEditorListenerOnEditorActionTextViewIntKeyEventBooleanPresenter = null;
                presenterValidationBinderLifecyclePresenterBind = null;
                presenterOnClickOnClickAndroidViewViewOnClickListener = null;
            }
            // 0x4c is text, presenter and invalidate-all; if only 0x4 is set, only this block and
            // the input's setText run.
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
            // 0x58 is tag, presenter and invalidate-all.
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
            // 0x68 is title, presenter and invalidate-all.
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
            // Reached only when dirtyFlags is 0; no setter below runs in that case, so these
            // values only satisfy definite assignment.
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
        if ((dirtyFlags & 0x49L) != 0) {
            // Each setter is guarded by the same mask as the read above it, so a view is touched
            // only when its value was actually read in this pass.
            this.input.setHint(presenterHintGet);
        }
        if ((dirtyFlags & 0x48L) != 0) {
            this.input.setOnEditorActionListener(presenterEditorListenerOnEditorActionTextViewIntKeyEventBooleanPresenter);
            // Hands the input the binder adapter, or null when there is no presenter.
            com.drabelix.app.ui.binding.ViewBindingAdapters.bindLifecycle(this.input, presenterValidationBinderLifecyclePresenterBind);
            // Only the after-text-changed slot is filled; the before, on-change and
            // inverse-binding slots are passed as null.
            TextViewBindingAdapter.setTextWatcher(this.input, (TextViewBindingAdapter.BeforeTextChanged) null,
                    (TextViewBindingAdapter.OnTextChanged) null,
                    presenterTextWatcher,
                    (InverseBindingListener) null);
            // The icon's click goes to the presenter's onClearClick through the cached adapter.
            this.icon.setOnClickListener(presenterOnClickOnClickAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x4cL) != 0) {
            // TextViewBindingAdapter.setText leaves the view alone when its content already
            // matches, so rewriting the same text does not move the cursor.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.input, presenterTextGet);
        }
        if ((dirtyFlags & 0x4aL) != 0) {
            // Visibility follows presenter.valid, with a missing value treated as false.
            com.drabelix.app.ui.binding.ViewBindingAdapters.bindVisibility(this.icon, presenterValidGet);
        }
        if ((dirtyFlags & 0x58L) != 0) {
            // The tag value goes to titleView and the title value goes to subtitleView.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, presenterTagGet);
        }
        if ((dirtyFlags & 0x68L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleView, presenterTitleGet);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, including the initial 0x40, counts as pending until executeBindings
            // clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assignment rather than OR: 0x40 alone already selects every view block, so other
            // pending bits add nothing.
            mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Maps each local id from updateRegistration to its handler; a true result makes the base
        // class schedule a rebind.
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
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable id 3, the presenter, is known here; any other id returns false so the
        // caller knows it was not taken.
        if (3 == variableId) {
            setPresenter((com.drabelix.app.ui.component.poc.InputFieldComponent) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    // Listener Stub Implementations

    public static class EditorActionListenerImpl implements android.widget.TextView.OnEditorActionListener {
        /**
         * Forwards editor actions, along with their return value, to the presenter held in value.
         */
        private com.drabelix.app.ui.component.poc.InputFieldComponent value;

        public EditorActionListenerImpl setValue(com.drabelix.app.ui.component.poc.InputFieldComponent value) {
            this.value = value;
            // Returns null for a null presenter so the caller installs no listener; otherwise
            // returns this for reuse.
            return value == null ? null : this;
        }

        @Override
        public boolean onEditorAction(android.widget.TextView arg0, int arg1, android.view.KeyEvent arg2) {
            return this.value.onEditorAction(arg0, arg1, arg2);
        }
    }

    /**
     * Adapts the presenter's bind method to ViewLifecycleAction and passes the owner through
     * unchanged.
     */
    public static class ValidationBinderImpl implements com.drabelix.app.callback.ViewLifecycleAction {
        private com.drabelix.app.ui.component.poc.InputFieldComponent value;

        public ValidationBinderImpl setValue(com.drabelix.app.ui.component.poc.InputFieldComponent value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void apply(com.drabelix.app.callback.ViewLifecycleOwner arg0) {
            this.value.bind(arg0);
        }
    }

    /**
     * Forwards icon clicks to the presenter's onClearClick with the clicked view.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener {
        private com.drabelix.app.ui.component.poc.InputFieldComponent value;

        public OnClickListenerImpl setValue(com.drabelix.app.ui.component.poc.InputFieldComponent value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClearClick(arg0);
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

}
