/*
 * Binds the password-reset layout to two text-input models and an activity, and keeps each
 * EditText and its model's text field in sync in both directions. Setters and observed-field
 * callbacks record what changed as bits in a shared dirtyFlags word under the instance lock, then
 * request a rebind. executeBindings takes a snapshot of that word, clears it, and updates only the
 * views whose bits are set. Text typed into etPhone or etPassword flows back through the two
 * InverseBindingListener watchers into the matching model's text field. The activity is reached
 * from the views through three small holder objects, each created once and re-pointed at the
 * current activity on later passes.
 */
package com.drabelix.app.binding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.Space;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.drabelix.app.R;
import com.drabelix.app.callback.ViewLifecycleAction;
import com.drabelix.app.callback.ViewLifecycleOwner;
import com.drabelix.app.ui.activity.ResetPswActivity;
import com.drabelix.app.ui.binding.ViewBindingAdapters;
import com.drabelix.app.ui.component.edit.TextInputComponent;
import com.karlgao.materialroundbutton.MaterialButton;

public class ResetPswBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewIdMap;
    public final MaterialButton btnConfirm;
    public final EditText etPhone;
    public final EditText etPassword;
    public final Space spaceStart;
    public final Space spaceEnd;
    public final ImageButton btnBack;
    private final ConstraintLayout rootLayout;
    public final TextView tvTitle;
    private ResetPswActivity activity;
    private TextInputComponent phoneModel;
    private TextInputComponent passwordModel;
    private ResetPswConfirmClickListener confirmClickHolder;
    private ResetPswFirstCallback secondCallbackHolder;
    private ResetPswSecondCallback firstCallbackHolder;
    private InverseBindingListener passwordWatcher;
    private InverseBindingListener phoneWatcher;
    /**
     * Bit map: 1 phone model set or changed, 2 password model, 4 password text field, 8 phone text
     * field, 16 activity, 32 full refresh. A mask such as 41 (32|8|1) therefore means any change
     * that affects the phone text.
     */
    private long dirtyFlags;

    public ResetPswBinding(DataBindingComponent bindingComponent, View root) {
        // Reserves four observed slots: 0 phone model, 1 password model, 2 password text field, 3
        // phone text field. onFieldChange maps each slot to its dirty bit.
        super(bindingComponent, root, 4);
        // Pushes user edits of etPhone back into phoneModel.text. Nothing is written while the
        // model or its text field is null, so edits made before a model is set are not recorded
        // anywhere.
        this.phoneWatcher = (new InverseBindingListener() {
            @Override
            public void onChange() {
                String textString = TextViewBindingAdapter.getTextString(ResetPswBinding.this.etPhone);
                TextInputComponent model = phoneModel;
                boolean modelNotNull = model != null;
                if (modelNotNull) {
                    ObservableField<String> textField = model.text;
                    boolean textNotNull = textField != null;
                    if (textNotNull) {
                        textField.set(textString);
                    }
                }

            }
        });
        // Same reverse path as phoneWatcher, from etPassword into passwordModel.text, with the
        // same null checks.
        this.passwordWatcher = (new InverseBindingListener() {
            @Override
            public void onChange() {
                String textString = TextViewBindingAdapter.getTextString(ResetPswBinding.this.etPassword);
                TextInputComponent model = passwordModel;
                boolean modelNotNull = model != null;
                if (modelNotNull) {
                    ObservableField<String> textField = model.text;
                    boolean textNotNull = textField != null;
                    if (textNotNull) {
                        textField.set(textString);
                    }
                }

            }
        });
        this.dirtyFlags = -1L;
        // Eight views are located. Indices 0 to 3 are views carrying binding tags from the layout,
        // and indices 4 to 7 are views found by the ids in viewIdMap.
        Object[] bindings = mapBindings(bindingComponent, root, 8, includedLayouts, viewIdMap);
        Object boundView = bindings[3];
        this.btnConfirm = ((MaterialButton) boundView);
        // Clearing the tag removes the binding marker the layout used to find this view. Views
        // found by id keep their tags.
        this.btnConfirm.setTag((Object) null);
        boundView = bindings[2];
        this.etPhone = ((EditText) boundView);
        this.etPhone.setTag((Object) null);
        boundView = bindings[1];
        this.etPassword = ((EditText) boundView);
        this.etPassword.setTag((Object) null);
        boundView = bindings[7];
        this.spaceStart = ((Space) boundView);
        boundView = bindings[6];
        this.spaceEnd = ((Space) boundView);
        boundView = bindings[5];
        this.btnBack = ((ImageButton) boundView);
        boundView = bindings[0];
        this.rootLayout = ((ConstraintLayout) boundView);
        this.rootLayout.setTag((Object) null);
        boundView = bindings[4];
        this.tvTitle = ((TextView) boundView);
        this.setRootTag(root);
        // Bit 32 is part of every mask tested in executeBindings, so the first pass runs every
        // branch.
        this.invalidateAll();
    }

    public static ResetPswBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root whose tag matches this layout name is accepted. Any other view, including
        // one with no tag, gets a RuntimeException.
        if (!"layout/activity_reset_psw_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
        } else {
            return new ResetPswBinding(bindingComponent, view);
        }
    }

    /**
     * Serves slot 2, the password text field. It sets bit 4, which is inside mask 38, so
     * etPassword's text is re-read. Any field id other than 0 returns false and leaves the flags
     * untouched.
     */
    private boolean markTextFieldDirty(ObservableField<String> object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 4L;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Serves slot 0, the phone model. Bit 1 is inside masks 41 and 33, so both the phone text and
     * its afterTextChanged listener are fetched again.
     */
    private boolean markViewModelDirty(TextInputComponent object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1L;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Serves slot 3, the phone text field. Bit 8 is inside mask 41 but not mask 33, so etPhone's
     * text is refreshed while its watcher is left alone.
     */
    private boolean markPasswordFieldDirty(ObservableField<String> object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 8L;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Serves slot 1, the password model. Bit 2 is inside masks 38 and 34, refreshing both
     * etPassword's text and its watcher.
     */
    private boolean markPasswordModelDirty(TextInputComponent object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 2L;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Marks bit 16 so the next pass re-points the confirm listener and both lifecycle callbacks.
     * Passing null clears them from the views on that pass.
     */
    public void setActivity(ResetPswActivity activity) {
        this.activity = activity;
        synchronized (this) {
            this.dirtyFlags |= 16L;
        }

        notifyPropertyChanged(3);
        super.requestRebind();
    }

    public void setPhoneModel(TextInputComponent phoneModel) {
        // Moves slot 0 to the new model, so changes it reports mark bit 1 and the previous model
        // is no longer observed.
        this.updateRegistration(0, phoneModel);
        this.phoneModel = phoneModel;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }

        notifyPropertyChanged(4);
        super.requestRebind();
    }

    public void setPasswordModel(TextInputComponent passwordModel) {
        // Same sequence as setPhoneModel, but on slot 1 and bit 2.
        this.updateRegistration(1, passwordModel);
        this.passwordModel = passwordModel;
        synchronized (this) {
            this.dirtyFlags |= 2L;
        }

        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Snapshot and reset happen under the same lock the setters use, so a change arriving
            // during this pass sets fresh bits for the next pass instead of being wiped out.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        TextInputComponent textInputComponent = this.phoneModel;
        TextViewBindingAdapter.AfterTextChanged phoneAfterTextChangedListener = null;
        TextInputComponent secondTextInputComponent = this.passwordModel;
        ResetPswActivity activity = this.activity;
        String phone = null;
        String password = null;
        TextViewBindingAdapter.AfterTextChanged passwordAfterTextChangeListener = null;
        ObservableField<String> phoneField = null;

        // Example: a phone text change leaves flags at 8. 8 & 41 is non-zero, so the text is
        // re-read. 8 & 33 is zero, so the listener local stays null and the watcher block below is
        // skipped.
        if ((dirtyFlags & 41L) != 0L) {
            if ((dirtyFlags & 33L) != 0L && textInputComponent != null) {
                phoneAfterTextChangedListener = textInputComponent.afterTextChanged;
            }
            if (textInputComponent != null) {
                phoneField = textInputComponent.text;
            }
            // Registration runs even when phoneField is null, which stops observing a text field
            // from an earlier model.
            updateRegistration(3, phoneField);
            if (phoneField != null) {
                phone = phoneField.get();
            }
        }

        // Entered for bits 2, 4 or 32. The afterTextChanged listener is fetched only under mask
        // 34, so a pure password text change (bit 4) does not rebuild the watcher.
        if ((dirtyFlags & 38L) != 0L) {
            ObservableField<String> passwordField = secondTextInputComponent != null ? secondTextInputComponent.text : null;
            updateRegistration(2, passwordField);
            password = passwordField != null ? passwordField.get() : null;
            if ((dirtyFlags & 34L) != 0L && secondTextInputComponent != null) {
                passwordAfterTextChangeListener = secondTextInputComponent.afterTextChanged;
            }
        }

        ResetPswSecondCallback secondCallback = null;
        ResetPswConfirmClickListener clickListenerConfirm = null;
        ResetPswFirstCallback firstCallback = null;
        // 48 covers bit 16 (activity) and bit 32 (full refresh). With a null activity, all three
        // locals stay null.
        boolean haveActivity = (48L & dirtyFlags) != 0L && activity != null;

        if (haveActivity) {
            // The holder of type ResetPswSecondCallback is the one given to etPhone, and it calls
            // bindConfirmPsw. ResetPswFirstCallback goes to etPassword and calls bindNewPsw.
            if (this.firstCallbackHolder == null) {
                this.firstCallbackHolder = new ResetPswSecondCallback();
            }

            secondCallback = this.firstCallbackHolder.withActivity(activity);
            if (this.confirmClickHolder == null) {
                this.confirmClickHolder = new ResetPswConfirmClickListener();
            }

            clickListenerConfirm = this.confirmClickHolder.withActivity(activity);

            if (this.secondCallbackHolder == null) {
                this.secondCallbackHolder = new ResetPswFirstCallback();
            }

            firstCallback = this.secondCallbackHolder.withActivity(activity);
        }

        // Runs on the same bits as haveActivity, but also when the activity is null. In that case
        // the views receive null listeners and callbacks instead of keeping ones tied to an
        // earlier activity.
        if ((dirtyFlags & 48L) != 0L) {
            this.btnConfirm.setOnClickListener(clickListenerConfirm);
            ViewBindingAdapters.bindLifecycle(this.etPhone, secondCallback);
            ViewBindingAdapters.bindLifecycle(this.etPassword, firstCallback);
        }

        if ((dirtyFlags & 41L) != 0L) {
            TextViewBindingAdapter.setText(this.etPhone, phone);
        }

        if ((dirtyFlags & 33L) != 0L) {
            // Only afterTextChanged and the inverse watcher are installed; the before-change and
            // on-change hooks are passed as null.
            TextViewBindingAdapter.setTextWatcher(this.etPhone, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, phoneAfterTextChangedListener, phoneWatcher);
        }

        if ((38L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.etPassword, password);
        }

        if ((34L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setTextWatcher(this.etPassword, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, passwordAfterTextChangeListener, passwordWatcher);
        }

    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Setting bit 32 alone is enough, because every mask in executeBindings contains it.
            // The plain assignment also replaces any bits already pending.
            this.dirtyFlags = 32L;
        }

        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning true tells the base class that a rebind is needed. Unknown slots return false.
        switch (localFieldId) {
            case 0:
                return this.markViewModelDirty((TextInputComponent) object, fieldId);
            case 1:
                return this.markPasswordModelDirty((TextInputComponent) object, fieldId);
            case 2:
                return this.markTextFieldDirty((ObservableField) object, fieldId);
            case 3:
                return this.markPasswordFieldDirty((ObservableField) object, fieldId);
            default:
                return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Variable ids match the ids each setter passes to notifyPropertyChanged. Any other id
        // returns false and nothing is stored.
        if (4 == variableId) {
            this.setPhoneModel((TextInputComponent) variable);
        } else if (10 == variableId) {
            this.setPasswordModel((TextInputComponent) variable);
        } else if (3 == variableId) {
            this.setActivity((ResetPswActivity) variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    static {
        // Views without binding expressions are found by id at indices 4 to 7. These index numbers
        // decide which cast the constructor applies to each view.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.tv_header, 4);
        viewIdMap.put(R.id.iv_back, 5);
        viewIdMap.put(R.id.guide_top, 6);
        viewIdMap.put(R.id.guide_button, 7);
    }

    public static class ResetPswFirstCallback implements ViewLifecycleAction {
        private ResetPswActivity activity;

        public ResetPswFirstCallback() {
        }

        /**
         * Stores the activity and returns this holder, or returns null when the activity is null
         * so the view is handed no callback.
         */
        public ResetPswFirstCallback withActivity(ResetPswActivity activity) {
            this.activity = activity;
            return activity == null ? null : this;
        }

        @Override
        public void apply(ViewLifecycleOwner owner) {
            // Forwards to the activity given by the most recent withActivity call.
            this.activity.bindNewPsw(owner);
        }
    }

    public static class ResetPswSecondCallback implements ViewLifecycleAction {
        private ResetPswActivity activity;

        public ResetPswSecondCallback() {
        }

        /**
         * Same contract as ResetPswFirstCallback.withActivity.
         */
        public ResetPswSecondCallback withActivity(ResetPswActivity activity) {
            this.activity = activity;
            return activity == null ? null : this;
        }

        @Override
        public void apply(ViewLifecycleOwner owner) {
            // Used for etPhone in executeBindings.
            this.activity.bindConfirmPsw(owner);
        }
    }

    public static class ResetPswConfirmClickListener implements View.OnClickListener {
        private ResetPswActivity activity;

        public ResetPswConfirmClickListener() {
        }

        public ResetPswConfirmClickListener withActivity(ResetPswActivity activity) {
            this.activity = activity;
            return activity == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            // Forwards the confirm button's click, with the clicked view, to the current activity.
            this.activity.onClickConfirm(view);
        }
    }
}
