/*
 * Binds the password-reset screen's layout to three variables: the screen object and two
 * text-input models, one for the phone number and one for the code. Setters and observed fields
 * each set a bit in mDirtyFlags and request a rebind. executeBindings then reads those bits,
 * fetches only the affected values and writes them into the views. Text typed into the two
 * EditTexts flows back into the models through the two inverse listeners. The screen's methods
 * reach the buttons and inputs through four small reusable listener objects, and the static bind
 * method checks the root's tag before building the binding.
 */
package com.drabelix.app.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.drabelix.app.R;
import com.drabelix.app.ui.activity.ForgetPswActivity;

public class ActivityForgetPswBinding extends ViewDataBinding  {

    /**
     * No included layouts are handed to mapBindings, so every view comes from this layout's own
     * tree.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids that carry no binding expression to their slots in the array returned by
     * mapBindings, after the tagged views at 0 to 4. For example, tv_header lands at index 5 and
     * becomes headerText.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tv_header, 5);
        sViewsWithIds.put(R.id.iv_back, 6);
        sViewsWithIds.put(R.id.guide_top, 7);
        sViewsWithIds.put(R.id.view_divider, 8);
        sViewsWithIds.put(R.id.guide_button, 9);
    }
    // views
    public final com.karlgao.materialroundbutton.MaterialButton sendCodeButton;
    public final com.karlgao.materialroundbutton.MaterialButton nextButton;
    public final android.widget.EditText phoneEditText;
    public final android.widget.EditText codeEditText;
    public final android.support.v4.widget.Space guideButton;
    public final android.support.v4.widget.Space guideTop;
    public final android.widget.ImageButton backButton;
    /**
     * The root ConstraintLayout sits at index 0 and stays private. Its tag is cleared in the
     * constructor like those of the other tagged views.
     */
    private final android.support.constraint.ConstraintLayout mboundView0;
    public final android.widget.TextView headerText;
    public final android.view.View dividerView;
    // variables
    private ForgetPswActivity mActivity;
    /**
     * Both models are observed twice. The phone model itself uses registration slot 3 and its text
     * field slot 1. The code model uses slot 4 and its text field slot 0.
     */
    private com.drabelix.app.ui.component.edit.TextInputComponent mPhoneModel;
    private com.drabelix.app.ui.component.edit.TextInputComponent mCodeModel;
    /**
     * Carries user input back into the phone model. The watcher installed by setTextWatcher calls
     * onChange after the EditText changes, and the current text is written into phoneModel.text.
     * When the model or its text field is null, the input is simply not stored. The write fires
     * onChangePhoneModelText through slot 1, setting bit 0x2 and leading to setText on the same
     * view. The library adapter skips identical text, so the round trip stops there.
     */
    private android.databinding.InverseBindingListener phoneEditTextandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of phoneModel.text
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(phoneEditText);
            // localize variables for thread safety
            // phoneModel.text
            android.databinding.ObservableField<java.lang.String> activityPhoneModelText = null;
            // phoneModel
            com.drabelix.app.ui.component.edit.TextInputComponent activityPhoneModel = mPhoneModel;
            // phoneModel != null
            boolean activityPhoneModelJavaLangObjectNull = false;
            // phoneModel
            activityPhoneModel = mPhoneModel;

            activityPhoneModelJavaLangObjectNull = (activityPhoneModel) != (null);
            if (activityPhoneModelJavaLangObjectNull) {


                activityPhoneModelText = activityPhoneModel.text;

                if (activityPhoneModelText != null) {
                    activityPhoneModelText.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Same path as the phone listener, from codeEditText into codeModel.text, which then sets bit
     * 0x1 through registration slot 0.
     */
    private android.databinding.InverseBindingListener codeEditTextandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of codeModel.text
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(codeEditText);
            // localize variables for thread safety
            // codeModel.text
            android.databinding.ObservableField<java.lang.String> activityCodeModelText = null;
            // codeModel
            com.drabelix.app.ui.component.edit.TextInputComponent activityCodeModel = mCodeModel;
            // codeModel != null
            boolean activityCodeModelJavaLangObjectNull = false;
            // codeModel
            activityCodeModel = mCodeModel;

            activityCodeModelJavaLangObjectNull = (activityCodeModel) != (null);
            if (activityCodeModelJavaLangObjectNull) {


                activityCodeModelText = activityCodeModel.text;

                if (activityCodeModelText != null) {
                    activityCodeModelText.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * These four listener objects are cached across rebinds, so each pass only retargets them
     * instead of allocating new ones. Each is created lazily the first time a non-null screen is
     * bound.
     */
    private ActivityForgetPswBinding.CodeResultListener mActivityCodeResultListenerAndroidDatabindingViewLifecycleActionNullableVar;
    private ActivityForgetPswBinding.PhoneResultListener mActivityPhoneResultListenerAndroidDatabindingViewLifecycleActionNullableVar;
    private ActivityForgetPswBinding.SendCodeClickListener mActivitySendCodeClickViewOnClickListener;
    private ActivityForgetPswBinding.NextClickListener mActivityNextClickViewOnClickListener;

    /**
     * Passes 5 as the number of observable slots: 0 codeModel.text, 1 phoneModel.text, 2
     * activity.countdownText, 3 phoneModel, 4 codeModel. It asks mapBindings for 10 views, indices
     * 0 to 4 from layout tags and 5 to 9 from sViewsWithIds.
     */
    public ActivityForgetPswBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 5);
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.sendCodeButton = (com.karlgao.materialroundbutton.MaterialButton) bindings[3];
        // The tags used to find the bound views are cleared once each view is stored, leaving
        // those view tags null.
        this.sendCodeButton.setTag(null);
        this.nextButton = (com.karlgao.materialroundbutton.MaterialButton) bindings[4];
        this.nextButton.setTag(null);
        this.phoneEditText = (android.widget.EditText) bindings[1];
        this.phoneEditText.setTag(null);
        this.codeEditText = (android.widget.EditText) bindings[2];
        this.codeEditText.setTag(null);
        this.guideButton = (android.support.v4.widget.Space) bindings[9];
        this.guideTop = (android.support.v4.widget.Space) bindings[7];
        this.backButton = (android.widget.ImageButton) bindings[6];
        this.mboundView0 = (android.support.constraint.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.headerText = (android.widget.TextView) bindings[5];
        this.dividerView = (android.view.View) bindings[8];
        // setRootTag links the root view to this binding. invalidateAll then marks everything
        // dirty, so the first executeBindings writes every bound view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x40 is the full-refresh bit, and every mask tested in executeBindings
                // includes it. Assigning it rather than OR-ing loses nothing, since it already
                // covers all other bits.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending work exists while any bit is set, that is until executeBindings clears the
            // flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (3 == variableId) {
            setActivity((com.drabelix.app.ui.activity.ForgetPswActivity) variable);
        }
        else if (1 == variableId) {
            setPhoneModel((com.drabelix.app.ui.component.edit.TextInputComponent) variable);
        }
        else if (2 == variableId) {
            setCodeModel((com.drabelix.app.ui.component.edit.TextInputComponent) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x20 covers the two click listeners, both lifecycle actions and the countdown text. The
     * screen object itself is not observed; only its countdownText field is, through slot 2.
     */
    public void setActivity(com.drabelix.app.ui.activity.ForgetPswActivity Activity) {
        this.mActivity = Activity;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    /**
     * updateRegistration moves slot 3 from the old model to the new one before storing it, so
     * changes on a replaced model no longer set bits. Bit 0x8 covers the phone text and its
     * after-text watcher.
     */
    public void setPhoneModel(com.drabelix.app.ui.component.edit.TextInputComponent PhoneModel) {
        updateRegistration(3, PhoneModel);
        this.mPhoneModel = PhoneModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    /**
     * Mirrors setPhoneModel with slot 4 and bit 0x10, which covers the code text and its watcher.
     */
    public void setCodeModel(com.drabelix.app.ui.component.edit.TextInputComponent CodeModel) {
        updateRegistration(4, CodeModel);
        this.mCodeModel = CodeModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeCodeModelText((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangePhoneModelText((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeActivityCountdownText((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangePhoneModel((com.drabelix.app.ui.component.edit.TextInputComponent) object, fieldId);
            case 4 :
                return onChangeCodeModel((com.drabelix.app.ui.component.edit.TextInputComponent) object, fieldId);
        }
        return false;
    }
    private boolean onChangePhoneModelText(android.databinding.ObservableField<java.lang.String> PhoneModelText, int fieldId) {
        // ObservableField.set reports fieldId 0, so each new phone text sets bit 0x2. Other
        // property ids are ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * A whole-object change on the phone model sets the same bit 0x8 as setPhoneModel, so both its
     * text and its watcher are read again.
     */
    private boolean onChangePhoneModel(com.drabelix.app.ui.component.edit.TextInputComponent PhoneModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x1 reaches only codeEditText's text, through mask 0x51.
     */
    private boolean onChangeCodeModelText(android.databinding.ObservableField<java.lang.String> CodeModelText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCodeModel(com.drabelix.app.ui.component.edit.TextInputComponent CodeModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4 reaches only the send-code button's text, through mask 0x64.
     */
    private boolean onChangeActivityCountdownText(android.databinding.ObservableField<java.lang.String> ActivityCountdownText, int fieldId) {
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
        // Flags are copied and cleared under the lock. A change arriving during this pass sets its
        // bit again and schedules another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String phoneModelTextGet = null;
        com.drabelix.app.ui.component.edit.TextInputComponent phoneModel = mPhoneModel;
        com.drabelix.app.callback.ViewLifecycleAction activityCodeResultListenerAndroidDatabindingViewLifecycleActionNullableVar = null;
        android.databinding.ObservableField<java.lang.String> phoneModelText = null;
        android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged phoneModelAfterTextChanged = null;
        android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged codeModelAfterTextChanged = null;
        com.drabelix.app.callback.ViewLifecycleAction activityPhoneResultListenerAndroidDatabindingViewLifecycleActionNullableVar = null;
        android.view.View.OnClickListener activitySendCodeClickViewOnClickListener = null;
        com.drabelix.app.ui.component.edit.TextInputComponent codeModel = mCodeModel;
        android.view.View.OnClickListener activityNextClickViewOnClickListener = null;
        java.lang.String codeModelTextGet = null;
        com.drabelix.app.ui.activity.ForgetPswActivity activity = mActivity;
        android.databinding.ObservableField<java.lang.String> activityCountdownText = null;
        java.lang.String activityCountdownTextGet = null;
        android.databinding.ObservableField<java.lang.String> codeModelText = null;

        // Mask 0x64 matches the screen (0x20), the countdown text (0x4) or a full refresh (0x40).
        // The inner 0x60 test rebuilds the four listeners only when the screen itself changed. For
        // example, a countdown update alone gives flags 0x4: 0x64 matches, 0x60 does not, so only
        // the button text is reread.
        if ((dirtyFlags & 0x64L) != 0) {
            if ((dirtyFlags & 0x60L) != 0) {
                    // With a null screen the four locals stay null, so the buttons and lifecycle
                    // adapter below receive null.
                    if (activity != null) {
                        // read com.drabelix.app.callback.ViewLifecycleAction activityCodeResultListenerAndroidDatabindingViewLifecycleActionNullableVar = (com.drabelix.app.callback.ViewLifecycleAction)activity::bindCodeInput
                if (mActivityCodeResultListenerAndroidDatabindingViewLifecycleActionNullableVar == null) {
                    mActivityCodeResultListenerAndroidDatabindingViewLifecycleActionNullableVar = new ActivityForgetPswBinding.CodeResultListener();
                }
                // setValue returns null for a null target; otherwise it returns the same cached
                // object, now pointing at this screen.
                activityCodeResultListenerAndroidDatabindingViewLifecycleActionNullableVar = mActivityCodeResultListenerAndroidDatabindingViewLifecycleActionNullableVar.setValue(activity);
                        // read com.drabelix.app.callback.ViewLifecycleAction activityPhoneResultListenerAndroidDatabindingViewLifecycleActionNullableVar = (com.drabelix.app.callback.ViewLifecycleAction)activity::bindAccountInput
                if (mActivityPhoneResultListenerAndroidDatabindingViewLifecycleActionNullableVar == null) {
                    mActivityPhoneResultListenerAndroidDatabindingViewLifecycleActionNullableVar = new ActivityForgetPswBinding.PhoneResultListener();
                }
                activityPhoneResultListenerAndroidDatabindingViewLifecycleActionNullableVar = mActivityPhoneResultListenerAndroidDatabindingViewLifecycleActionNullableVar.setValue(activity);
                        // read android.view.View.OnClickListener activitySendCodeClickViewOnClickListener = (android.view.View.OnClickListener)activity::onSendCodeClick
                if (mActivitySendCodeClickViewOnClickListener == null) {
                    mActivitySendCodeClickViewOnClickListener = new ActivityForgetPswBinding.SendCodeClickListener();
                }
                activitySendCodeClickViewOnClickListener = mActivitySendCodeClickViewOnClickListener.setValue(activity);
                        // read android.view.View.OnClickListener activityNextClickViewOnClickListener = (android.view.View.OnClickListener)activity::onNextClick
                if (mActivityNextClickViewOnClickListener == null) {
                    mActivityNextClickViewOnClickListener = new ActivityForgetPswBinding.NextClickListener();
                }
                activityNextClickViewOnClickListener = mActivityNextClickViewOnClickListener.setValue(activity);
                    }
            }




            // read activity.countdownText
            activityCountdownText = null;
            if (activity != null) {
                // read activity.countdownText
                activityCountdownText = activity.countdownText;
            }

            // Slot 2 follows whichever countdownText object the current screen holds, and passing
            // null drops the previous observation.
            updateRegistration(2, activityCountdownText);


            if (activityCountdownText != null) {
                // read activity.countdownText.get()
                activityCountdownTextGet = activityCountdownText.get();
            }
        }
        // Mask 0x4a matches the phone text (0x2), the phone model (0x8) or a full refresh. The
        // watcher is reread only under 0x48, because a text change alone does not replace the
        // model's afterTextChanged.
        if ((dirtyFlags & 0x4aL) != 0) {




            // read phoneModel.text
            phoneModelText = null;
            if (phoneModel != null) {
                // read phoneModel.text
                phoneModelText = phoneModel.text;
            }

            // Observing the text field in slot 1 is what turns each set() on it, including writes
            // from the inverse listener, into bit 0x2.
            updateRegistration(1, phoneModelText);


            if (phoneModelText != null) {
                // read phoneModel.text.get()
                phoneModelTextGet = phoneModelText.get();
            }
            if ((dirtyFlags & 0x48L) != 0) {


                if (phoneModel != null) {
                    // read phoneModel.afterTextChanged
                    phoneModelAfterTextChanged = phoneModel.afterTextChanged;
                }
            }
        }
        // Mask 0x51 matches the code text (0x1), the code model (0x10) or a full refresh. The 0x50
        // test gates the watcher, as for the phone input.
        if ((dirtyFlags & 0x51L) != 0) {


            if ((dirtyFlags & 0x50L) != 0) {


                if (codeModel != null) {
                    // read codeModel.afterTextChanged
                    codeModelAfterTextChanged = codeModel.afterTextChanged;
                }
            }




            // read codeModel.text
            codeModelText = null;
            if (codeModel != null) {
                // read codeModel.text
                codeModelText = codeModel.text;
            }

            // Slot 0 tracks codeModel.text, so every set() on it sets bit 0x1.
            updateRegistration(0, codeModelText);


            if (codeModelText != null) {
                // read codeModel.text.get()
                codeModelTextGet = codeModelText.get();
            }
        }
        // Click listeners and lifecycle actions are reapplied only for a new screen or a full
        // refresh, not on text updates.
        if ((dirtyFlags & 0x60L) != 0) {

            this.sendCodeButton.setOnClickListener(activitySendCodeClickViewOnClickListener);
            this.nextButton.setOnClickListener(activityNextClickViewOnClickListener);
            // Each input view is passed, together with the action wrapping the screen's
            // bindAccountInput or bindCodeInput, to the app's lifecycle adapter.
            com.drabelix.app.ui.binding.ViewBindingAdapters.bindLifecycle(this.phoneEditText, activityPhoneResultListenerAndroidDatabindingViewLifecycleActionNullableVar);
            com.drabelix.app.ui.binding.ViewBindingAdapters.bindLifecycle(this.codeEditText, activityCodeResultListenerAndroidDatabindingViewLifecycleActionNullableVar);
        }
        if ((dirtyFlags & 0x64L) != 0) {

            // The button shows the screen's countdown text, which is null when the screen or its
            // field is null.
            this.sendCodeButton.setText(activityCountdownTextGet);
        }
        if ((dirtyFlags & 0x4aL) != 0) {

            // Model-to-view direction; the inverse listener handles view-to-model.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.phoneEditText, phoneModelTextGet);
        }
        if ((dirtyFlags & 0x48L) != 0) {

            // Only afterTextChanged and the inverse listener are supplied, and both are installed
            // whenever the phone model changes. This keeps edits flowing to whichever phone model
            // is current.
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.phoneEditText, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, phoneModelAfterTextChanged, phoneEditTextandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x51L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.codeEditText, codeModelTextGet);
        }
        if ((dirtyFlags & 0x50L) != 0) {

            // Same watcher setup for the code input, run under the code-model bit 0x10 or a full
            // refresh.
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.codeEditText, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, codeModelAfterTextChanged, codeEditTextandroidTextAttrChanged);
        }
    }
    // Listener Stub Implementations
    public static class NextClickListener implements android.view.View.OnClickListener{
        private com.drabelix.app.ui.activity.ForgetPswActivity value;
        /**
         * Returns null for a null screen, so executeBindings clears the click listener instead of
         * installing one with no target.
         */
        public NextClickListener setValue(com.drabelix.app.ui.activity.ForgetPswActivity value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view to the screen's onNextClick.
            this.value.onNextClick(arg0);
        }
    }
    public static class SendCodeClickListener implements android.view.View.OnClickListener{
        private com.drabelix.app.ui.activity.ForgetPswActivity value;
        public SendCodeClickListener setValue(com.drabelix.app.ui.activity.ForgetPswActivity value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view to the screen's onSendCodeClick.
            this.value.onSendCodeClick(arg0);
        }
    }
    /**
     * Adapts the ViewLifecycleAction callback to the screen's bindAccountInput, receiving the
     * owner the lifecycle adapter supplies.
     */
    public static class PhoneResultListener implements com.drabelix.app.callback.ViewLifecycleAction{
        private com.drabelix.app.ui.activity.ForgetPswActivity value;
        public PhoneResultListener setValue(com.drabelix.app.ui.activity.ForgetPswActivity value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void apply(com.drabelix.app.callback.ViewLifecycleOwner arg0) {
            this.value.bindAccountInput(arg0);
        }
    }
    /**
     * Adapts the ViewLifecycleAction callback to the screen's bindCodeInput for the code input.
     */
    public static class CodeResultListener implements com.drabelix.app.callback.ViewLifecycleAction{
        private com.drabelix.app.ui.activity.ForgetPswActivity value;
        public CodeResultListener setValue(com.drabelix.app.ui.activity.ForgetPswActivity value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void apply(com.drabelix.app.callback.ViewLifecycleOwner arg0) {
            this.value.bindCodeInput(arg0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    public static ActivityForgetPswBinding bind(android.view.View view, DataBindingComponent bindingComponent) {
        // Only a root whose tag names this layout is accepted. Any other tag, null included,
        // throws RuntimeException before anything is constructed.
        if (!"layout/activity_forget_psw_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityForgetPswBinding(bindingComponent, view);
    }
}
