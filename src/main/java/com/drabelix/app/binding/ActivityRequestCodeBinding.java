/*
 * Binds a RequestVerifyCodeActivity and a TextInputComponent to the activity_request_code layout.
 * Three of the activity's text observables and the component's text are watched in slots 0 to 3,
 * and the component itself is watched in slot 4; each change sets one bit in mDirtyFlags, while
 * setActivity sets 0x20 and invalidateAll sets 0x40. executeBindings takes and clears these bits,
 * reads only what they call for, and then updates texts, the input's text watcher, the lifecycle
 * hook and click handling. Clicks and the code-input hook reach the activity through five small
 * reusable classes, each holding the current activity.
 */
package com.drabelix.app.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.drabelix.app.R;
import com.drabelix.app.callback.ViewLifecycleAction;
import com.drabelix.app.ui.activity.RequestVerifyCodeActivity;

public class ActivityRequestCodeBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views with an id but no binding expression are found by id at indices 8 to 12: the top
     * guide, the line, the agree checkbox, the sms layout and the vertical divider.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.guide_top, 8);
        sViewsWithIds.put(R.id.line, 9);
        sViewsWithIds.put(R.id.cb_agree, 10);
        sViewsWithIds.put(R.id.cly_sms, 11);
        sViewsWithIds.put(R.id.view_vertical_divider, 12);
    }
    // views
    public final android.widget.Button confirmButton;
    public final android.widget.Button saveButton;
    public final android.widget.CheckBox agreeCheckBox;
    public final android.support.constraint.ConstraintLayout smsLayout;
    public final android.widget.EditText inputEditText;
    public final android.support.v4.widget.Space guideTopSpace;
    public final android.view.View dividerLine;
    private final android.support.constraint.ConstraintLayout rootLayout;
    private final android.widget.TextView contractText;
    private final android.widget.TextView hintText;
    public final android.widget.TextView footerText;
    public final android.widget.TextView sendCodeText;
    public final android.view.View verticalDivider;
    // variables
    private RequestVerifyCodeActivity activity;
    private com.drabelix.app.ui.component.edit.TextInputComponent inputModel;
    // listeners
    private SaveClickListener saveListener;
    private SendCodeClickListener sendCodeListener;
    private ConfirmClickListener confirmListener;
    private ShowContractClickListener showContractListener;
    private VerifyResultHandler verifyResultHandler;
    /**
     * Starts with every bit set, so bindings are pending at once. Bits 0x1 to 0x10 follow slots 0
     * to 4, 0x20 is the activity and 0x40 a full invalidate.
     */
    private long mDirtyFlags = -1L;

    public ActivityRequestCodeBinding(DataBindingComponent bindingComponent, View root) {
        // Reserves five registration slots, 0 to 4, matching the cases in onFieldChange.
        super(bindingComponent, root, 5);
        // Finds the thirteen views of the layout; index 0 is the root.
        final Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        this.confirmButton = (android.widget.Button) bindings[2];
        this.confirmButton.setTag(null);
        this.saveButton = (android.widget.Button) bindings[3];
        this.saveButton.setTag(null);
        // Views found by id keep their tags; only views located by binding tag have their tag
        // cleared.
        this.agreeCheckBox = (android.widget.CheckBox) bindings[10];
        this.smsLayout = (android.support.constraint.ConstraintLayout) bindings[11];
        this.inputEditText = (android.widget.EditText) bindings[6];
        this.inputEditText.setTag(null);
        this.guideTopSpace = (android.support.v4.widget.Space) bindings[8];
        this.dividerLine = (android.view.View) bindings[9];
        this.rootLayout = (android.support.constraint.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.contractText = (android.widget.TextView) bindings[4];
        this.contractText.setTag(null);
        this.hintText = (android.widget.TextView) bindings[7];
        this.hintText.setTag(null);
        this.footerText = (android.widget.TextView) bindings[1];
        this.footerText.setTag(null);
        this.sendCodeText = (android.widget.TextView) bindings[5];
        this.sendCodeText.setTag(null);
        this.verticalDivider = (android.view.View) bindings[12];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 is part of every mask in executeBindings, so this one bit re-runs all
                // blocks.
                mDirtyFlags = 0x40L;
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
        // Variable id 3 is the activity and id 2 the input model. Any other id returns false and
        // changes nothing.
        if (3 == variableId) {
            setActivity((com.drabelix.app.ui.activity.RequestVerifyCodeActivity) variable);
        }
        else if (2 == variableId) {
            setInputModel((com.drabelix.app.ui.component.edit.TextInputComponent) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The activity is not observed. Its bit 0x20 lies in masks 0x60, 0x61, 0x64 and 0x68, so a new
     * activity re-reads its three observables and repoints the listeners, but the input-model
     * blocks are left alone.
     */
    public void setActivity(RequestVerifyCodeActivity Activity) {
        this.activity = Activity;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    public void setInputModel(com.drabelix.app.ui.component.edit.TextInputComponent InputModel) {
        // The component is observable, so it is registered in slot 4 before it is stored. A
        // whole-object change it reports then sets bit 0x10, the same bit as replacing it.
        updateRegistration(4, InputModel);
        this.inputModel = InputModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the activity's getPhoneHint() observable, 1 is inputModel.text, 2 is
        // getSendCodeText(), 3 is formType and 4 is the component itself; any other slot is
        // ignored.
        switch (localFieldId) {
            case 0 :
                return onHintTextChanged((android.databinding.ObservableField<String>) object, fieldId);
            case 1 :
                return onInputTextChanged((android.databinding.ObservableField<String>) object, fieldId);
            case 2 :
                return onSubtitleTextChanged((android.databinding.ObservableField<String>) object, fieldId);
            case 3 :
                return onFooterTextChanged((android.databinding.ObservableField<String>) object, fieldId);
            case 4 :
                return onInputModelChanged((com.drabelix.app.ui.component.edit.TextInputComponent) object, fieldId);
        }
        return false;
    }
    /**
     * A change to the phone hint sets 0x1, which only re-runs the hintText update.
     */
    private boolean onHintTextChanged(android.databinding.ObservableField<String> aActivity, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * A change to inputModel.text sets 0x2, which re-runs the setText on inputEditText but not the
     * text watcher.
     */
    private boolean onInputTextChanged(android.databinding.ObservableField<String> aActivity, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * A change to the send-code text sets 0x4.
     */
    private boolean onSubtitleTextChanged(android.databinding.ObservableField<String> aActivity, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * A change to formType sets 0x8, which refreshes footerText.
     */
    private boolean onFooterTextChanged(android.databinding.ObservableField<String> aActivity, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * A whole-object change of the component sets 0x10, so both its afterTextChanged callback and
     * its text are read again.
     */
    private boolean onInputModelChanged(com.drabelix.app.ui.component.edit.TextInputComponent aInputModel, int fieldId) {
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
            // Reads and clears the bits under the lock, so a change arriving mid-pass sets fresh
            // bits and triggers another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String hintTextGet = null;
        com.drabelix.app.ui.activity.RequestVerifyCodeActivity activityGet = this.activity;
        java.lang.String stringJavaLangStringInputModelTextGet = null;
        android.databinding.ObservableField<java.lang.String> inputModelText = null;
        java.lang.String subtitleTextGet = null;
        com.drabelix.app.ui.component.edit.TextInputComponent inputModelGet = this.inputModel;
        java.lang.String footerTextGet = null;
        android.databinding.ObservableField<java.lang.String> footerText = null;
        android.databinding.ObservableField<java.lang.String> subtitleText = null;
        android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged inputModelAfterTextChanged = null;
        android.databinding.ObservableField<java.lang.String> hintText = null;
        SaveClickListener saveClick = null;
        SendCodeClickListener sendCodeClick = null;
        ConfirmClickListener confirmClick = null;
        ShowContractClickListener showContractClick = null;
        VerifyResultHandler verifyResult = null;

        // 0x6d joins the activity-dependent bits 0x1, 0x4, 0x8 and 0x20 with the invalidate bit;
        // input-model bits 0x2 and 0x10 are handled below. For example, a formType change alone
        // gives 0x8, which passes 0x6d and 0x68, so only footerText is read again and reset.
        if ((dirtyFlags & 0x6dL) != 0) {
            // With a null activity all five handlers stay null, which removes click handling and
            // passes null to bindLifecycle.
            if ((dirtyFlags & 0x60L) != 0 && activityGet != null) {
                    // read activity::onClickSave
                    saveListener = (saveListener == null) ? new SaveClickListener() : saveListener;
                    saveClick = saveListener.setActivity(activityGet);
                    // read activity::onClickSendCode
                    sendCodeListener = (sendCodeListener == null) ? new SendCodeClickListener() : sendCodeListener;
                    sendCodeClick = sendCodeListener.setActivity(activityGet);
                    // read activity::onClickConfirm
                    confirmListener = (confirmListener == null) ? new ConfirmClickListener() : confirmListener;
                    confirmClick = confirmListener.setActivity(activityGet);
                    // read activity::onClickShowContract
                    showContractListener = (showContractListener == null) ? new ShowContractClickListener() : showContractListener;
                    showContractClick = showContractListener.setActivity(activityGet);
                    // read activity::handleVerifyResult
                    verifyResultHandler = (verifyResultHandler == null) ? new VerifyResultHandler() : verifyResultHandler;
                    verifyResult = verifyResultHandler.setActivity(activityGet);
            }
            if ((dirtyFlags & 0x61L) != 0) {
                if (activityGet != null) {
                    // read activity.getHintText()
                    hintText = activityGet.getPhoneHint();
                }
                // Registering even a null here releases an earlier activity's hint observable from
                // slot 0.
                updateRegistration(0, hintText);

                if (hintText != null) {
                    // read activity.getHintText().get()
                    hintTextGet = hintText.get();
                }
            }
            if ((dirtyFlags & 0x64L) != 0) {
                if (activityGet != null) {
                    // read activity.getSubtitleText()
                    subtitleText = activityGet.getSendCodeText();
                }
                updateRegistration(2, subtitleText);

                if (subtitleText != null) {
                    // read activity.getSubtitleText().get()
                    subtitleTextGet = subtitleText.get();
                }
            }
            if ((dirtyFlags & 0x68L) != 0) {
                if (activityGet != null) {
                    // read activity.footerText
                    footerText = activityGet.formType;
                }
                updateRegistration(3, footerText);

                if (footerText != null) {
                    // read activity.footerText.get()
                    footerTextGet = footerText.get();
                }
            }
        }
        // The afterTextChanged callback is read only when the model is replaced or on a full
        // invalidate, not when its text changes.
        if ((dirtyFlags & 0x50L) != 0) {
                if (inputModelGet != null) {
                    // read inputModel::afterTextChanged
                    inputModelAfterTextChanged = inputModelGet.afterTextChanged;
                }
        }
        if ((dirtyFlags & 0x52L) != 0) {
                if (inputModelGet != null) {
                    // read inputModel.text
                    inputModelText = inputModelGet.text;
                }
                // A null model unregisters slot 1, so edits to an old model's text no longer mark
                // this binding dirty.
                updateRegistration(1, inputModelText);

                if (inputModelText != null) {
                    // read inputModel.text.get()
                    stringJavaLangStringInputModelTextGet = inputModelText.get();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x60L) != 0) {
            this.confirmButton.setOnClickListener(confirmClick);
            this.saveButton.setOnClickListener(saveClick);
            // bindLifecycle receives the VerifyResultHandler for inputEditText, or null when there
            // is no activity.
            com.drabelix.app.ui.binding.ViewBindingAdapters.bindLifecycle(this.inputEditText, verifyResult);
            this.contractText.setOnClickListener(showContractClick);
            this.sendCodeText.setOnClickListener(sendCodeClick);
        }
        if ((dirtyFlags & 0x52L) != 0) {
            // TextViewBindingAdapter.setText leaves the EditText untouched when the new text
            // equals what it already shows.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.inputEditText, stringJavaLangStringInputModelTextGet);
        }
        if ((dirtyFlags & 0x50L) != 0) {
            // Installs only an after-text-changed callback, with the other hooks null. When the
            // model gives no callback, all four are null and the previously tracked watcher is
            // removed.
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.inputEditText, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, inputModelAfterTextChanged, (android.databinding.InverseBindingListener)null);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.hintText, hintTextGet);
        }
        if ((dirtyFlags & 0x68L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.footerText, footerTextGet);
        }
        if ((dirtyFlags & 0x64L) != 0) {
            // Calls TextView.setText directly, so the send-code text is reset on every pass where
            // bit 0x4 is set, even when it hasn't changed.
            this.sendCodeText.setText(subtitleTextGet);
        }
    }
    // Listener Stub Implementations
    public static class SaveClickListener implements android.view.View.OnClickListener{
        /**
         * The activity that a saveButton click goes to. setActivity returns null for a null
         * activity, so the button then ends up with no listener.
         */
        private RequestVerifyCodeActivity value;
        public SaveClickListener setActivity(RequestVerifyCodeActivity value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClickSave(arg0); 
        }
    }
    /**
     * Sends sendCodeText clicks to onClickSendCode on the current activity.
     */
    public static class SendCodeClickListener implements android.view.View.OnClickListener{
        private RequestVerifyCodeActivity value;
        public SendCodeClickListener setActivity(RequestVerifyCodeActivity value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClickSendCode(arg0); 
        }
    }
    /**
     * Sends confirmButton clicks to onClickConfirm on the current activity.
     */
    public static class ConfirmClickListener implements android.view.View.OnClickListener{
        private RequestVerifyCodeActivity value;
        public ConfirmClickListener setActivity(RequestVerifyCodeActivity value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClickConfirm(arg0); 
        }
    }
    /**
     * Sends contractText clicks to onClickShowContract on the current activity.
     */
    public static class ShowContractClickListener implements android.view.View.OnClickListener{
        private RequestVerifyCodeActivity value;
        public ShowContractClickListener setActivity(RequestVerifyCodeActivity value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClickShowContract(arg0); 
        }
    }
    /**
     * A ViewLifecycleAction whose apply passes the ViewLifecycleOwner on to the activity's
     * bindCodeInput; it is handed to bindLifecycle for inputEditText.
     */
    public static class VerifyResultHandler implements ViewLifecycleAction{
        private RequestVerifyCodeActivity value;
        public VerifyResultHandler setActivity(RequestVerifyCodeActivity value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void apply(com.drabelix.app.callback.ViewLifecycleOwner arg0) {
            this.value.bindCodeInput(arg0); 
        }
    }
    /**
     * Accepts only a root tagged with this layout's marker string; any other tag, including null,
     * throws before construction.
     */
    public static ActivityRequestCodeBinding bind(View root, DataBindingComponent bindingComponent) {
        if (!"layout/activity_request_code_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new ActivityRequestCodeBinding(bindingComponent, root);
    }
    // flag mapping
        // flag 0 (0x1L): activity.getHintText()
        // flag 1 (0x2L): inputModel.text
        // flag 2 (0x4L): activity.getSubtitleText()
        // flag 3 (0x8L): activity.footerText
        // flag 4 (0x10L): inputModel
        // flag 5 (0x20L): activity
        // flag 6 (0x40L): invalidateAll
}
