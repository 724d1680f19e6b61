/*
 * Binds the login screen's views to a LoginActivity and to two TextInputComponent models, one for
 * the account field and one for the password field. Setters record what changed as bits in
 * dirtyFlags and request a rebind. Observed models and their text fields report changes through
 * onFieldChange, which sets further bits. executeBindings takes and clears those bits under the
 * lock, re-reads only the inputs each bit covers and pushes them into the views: click listeners
 * and lifecycle actions from the activity, and text and after-text callbacks from each model. Two
 * InverseBindingListeners carry edits from the EditTexts back into each model's text field, so the
 * text is bound both ways, and bind checks the root view's layout tag before building an instance.
 */
package com.drabelix.app.binding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.drabelix.app.R;
import com.drabelix.app.callback.ViewLifecycleAction;
import com.drabelix.app.callback.ViewLifecycleOwner;
import com.drabelix.app.ui.activity.LoginActivity;
import com.drabelix.app.ui.binding.ViewBindingAdapters;
import com.drabelix.app.ui.component.edit.TextInputComponent;
import com.karlgao.materialroundbutton.MaterialButton;

/**
 * Dirty bits used throughout: 0x1 and 0x8 are the two observed text fields, 0x2 is
 * passwordViewModel, 0x4 is accountViewModel, 0x10 is activity and 0x20 is a full invalidation.
 * Each block in executeBindings tests the mask of the bits its inputs depend on.
 */
public class ActivityLoginBinding extends ViewDataBinding {
    private static final IncludedLayouts includes = null;
    /**
     * Maps the ids of views that carry no binding tag to their slot in the array from mapBindings.
     * The tagged views fill slots 0 to 5, and these four take slots 6 to 9.
     */
    private static final SparseIntArray viewIdIndex;

    static {
        viewIdIndex = new SparseIntArray();
        viewIdIndex.put(R.id.guide_top, 6);
        viewIdIndex.put(R.id.guide_login_button, 7);
        viewIdIndex.put(R.id.guide_account, 8);
        viewIdIndex.put(R.id.iv_logo, 9);
    }

    public final Guideline guideAccount;
    public final Guideline guideLoginButton;
    public final Guideline guideTop;
    public final ImageView logoImage;
    /**
     * Set through setActivity and never registered for observation, so only that setter triggers a
     * rebuild of the listeners made from it.
     */
    private LoginActivity activity;
    private TextInputComponent passwordViewModel;
    private TextInputComponent accountViewModel;
    /**
     * Called by the text watcher installed in executeBindings after the account EditText changes.
     * It is created once in the constructor and passed again on every watcher rebind.
     */
    private InverseBindingListener accountTextWatcher;
    private InverseBindingListener passwordTextWatcher;
    private final ConstraintLayout rootLayout;
    public final MaterialButton forgetPasswordButton;
    /**
     * These listener holders are created on the first pass with a non-null activity and then
     * reused; later passes only change the activity they point at.
     */
    private ActivityResultListener activityResultListener;
    private ForgetPasswordClickListener forgetPasswordListener;
    private NoLoginClickListener noLoginListener;
    private LoginClickListener loginListener;
    private LoginResultListener loginResultListener;
    public final MaterialButton loginButton;
    public final MaterialButton noLoginButton;
    public final EditText accountInput;
    public final EditText passwordInput;
    /**
     * Starts with every bit set. The constructor's invalidateAll then replaces it with 0x20, which
     * lies in every mask, so the first executeBindings pass rebinds everything.
     */
    private long dirtyFlags = -1L;

    public ActivityLoginBinding(DataBindingComponent bindingComponent, View root) {
        // The 4 is the count of observation slots used by updateRegistration: 0 and 3 for the two
        // text fields, 1 and 2 for the two models.
        super(bindingComponent, root, 4);
        // Collects the layout's 10 views into an array indexed by slot, using the binding tags on
        // views and viewIdIndex for the rest.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, includes, viewIdIndex);
        this.accountTextWatcher = new InverseBindingListener() {
            @Override
            public void onChange() {
                // Writes the edited account text back into accountViewModel.text
                String newText = TextViewBindingAdapter.getTextString(accountInput);
                // accountViewModel
                TextInputComponent accountViewModel = ActivityLoginBinding.this.accountViewModel;
                // accountViewModel != null ? accountViewModel.text : null
                ObservableField<String> accountViewModelText = null;
                // accountViewModel != null
                boolean accountViewModelJavaLangObjectNull = false;
                // accountViewModel.text != null
                boolean accountViewModelTextJavaLangObjectNull = false;

                // If the model or its text field is null, the edit is dropped and nothing is
                // written back; the text then lives only in the EditText.
                accountViewModelJavaLangObjectNull = (accountViewModel) != (null);
                if (accountViewModelJavaLangObjectNull) {

                    accountViewModelText = accountViewModel.text;
                    accountViewModelTextJavaLangObjectNull = (accountViewModelText) != (null);
                    if (accountViewModelTextJavaLangObjectNull) {

                        accountViewModelText.set(newText);
                    }
                }
            }
        };
        this.passwordTextWatcher = new InverseBindingListener() {
            @Override
            public void onChange() {
                // Writes the edited password text back into passwordViewModel.text
                String newText = TextViewBindingAdapter.getTextString(passwordInput);
                // passwordViewModel != null ? passwordViewModel.text : null
                ObservableField<String> passwordViewModelText = null;
                // passwordViewModel
                TextInputComponent passwordViewModel = ActivityLoginBinding.this.passwordViewModel;
                // passwordViewModel != null
                boolean passwordViewModelJavaLangObjectNull = false;
                // passwordViewModel.text != null
                boolean passwordViewModelTextJavaLangObjectNull = false;

                // Same null handling as the account watcher, applied to the password model and its
                // text field.
                passwordViewModelJavaLangObjectNull = (passwordViewModel) != (null);
                if (passwordViewModelJavaLangObjectNull) {

                    passwordViewModelText = passwordViewModel.text;
                    passwordViewModelTextJavaLangObjectNull = (passwordViewModelText) != (null);
                    if (passwordViewModelTextJavaLangObjectNull) {

                        passwordViewModelText.set(newText);
                    }
                }
            }
        };
        this.forgetPasswordButton = (MaterialButton) bindings[5];
        // Clears the marker tag that mapBindings used to find this view. The same is done for
        // every tagged view below, while the guidelines and the logo, found by id, keep their
        // tags.
        this.forgetPasswordButton.setTag(null);
        this.guideAccount = (Guideline) bindings[8];
        this.guideLoginButton = (Guideline) bindings[7];
        this.guideTop = (Guideline) bindings[6];
        this.loginButton = (MaterialButton) bindings[3];
        this.loginButton.setTag(null);
        this.logoImage = (ImageView) bindings[9];
        this.noLoginButton = (MaterialButton) bindings[4];
        this.noLoginButton.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.accountInput = (EditText) bindings[1];
        this.accountInput.setTag(null);
        this.passwordInput = (EditText) bindings[2];
        this.passwordInput.setTag(null);
        // Associates this binding with the root view.
        setRootTag(root);
        // Schedules the first full bind; no view shows model data or listeners until
        // executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because 0x20 alone already lies in every mask tested in
            // executeBindings, so any finer pending bits would add nothing.
            dirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Only this binding's own flags are checked, since the layout has no included bindings.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Each id matches the one the corresponding setter passes to notifyPropertyChanged. Any
        // other id returns false, telling the caller this layout has no such variable.
        boolean variableSet = true;
        if (9 == variableId) {
            setPasswordViewModel((TextInputComponent) variable);
        } else if (3 == variableId) {
            setActivity((LoginActivity) variable);
        } else if (1 == variableId) {
            setAccountViewModel((TextInputComponent) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * The activity is not observable here, so calling this setter is the only way the click
     * listeners and lifecycle actions get rebuilt.
     */
    public void setActivity(LoginActivity Activity) {
        this.activity = Activity;
        synchronized (this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    public void setPasswordViewModel(TextInputComponent passwordViewModel) {
        // Moves observation slot 1 from the old model to the new one, or clears it for null, so
        // later whole-object changes from this model set bit 0x2 via onFieldChange.
        updateRegistration(1, passwordViewModel);
        this.passwordViewModel = passwordViewModel;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    public void setAccountViewModel(TextInputComponent accountViewModel) {
        // Same as the password setter, using slot 2 and bit 0x4.
        updateRegistration(2, accountViewModel);
        this.accountViewModel = accountViewModel;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Routes by the slot given to updateRegistration. Slot 0 holds the account text field and
        // slot 3 holds the password text field, as registered in executeBindings, so their
        // handlers set 0x1 (read under mask 0x25) and 0x8 (read under mask 0x2a).
        switch (localFieldId) {
            case 0:
                return onPasswordFieldChanged((ObservableField<String>) object, fieldId);
            case 1:
                return onPasswordViewModelChanged((TextInputComponent) object, fieldId);
            case 2:
                return onAccountViewModelChanged((TextInputComponent) object, fieldId);
            case 3:
                return onAccountFieldChanged((ObservableField<String>) object, fieldId);
        }
        return false;
    }

    private boolean onPasswordFieldChanged(ObservableField<String> PasswordField, int fieldId) {
        // Only field id 0, the whole-object notification that ObservableField.set sends, marks the
        // binding dirty. Any other id returns false and causes no rebind; the other three handlers
        // follow the same rule.
        switch (fieldId) {
            case 0 : {
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * A whole-object change from the password model sets 0x2, which is in both 0x2a and 0x22, so
     * its text field and its afterTextChanged are both read again.
     */
    private boolean onPasswordViewModelChanged(TextInputComponent passwordViewModel, int fieldId) {
        switch (fieldId) {
            case 0 : {
                synchronized (this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * For the account model, 0x4 is in both 0x25 and 0x24, so its text value and its after-text
     * callback are both read again.
     */
    private boolean onAccountViewModelChanged(TextInputComponent accountViewModel, int fieldId) {
        switch (fieldId) {
            case 0 : {
                synchronized (this) {
                    dirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onAccountFieldChanged(ObservableField<String> AccountField, int fieldId) {
        switch (fieldId) {
            case 0 : {
                synchronized (this) {
                    dirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags under the lock. Changes that arrive while the views are being
        // updated then set fresh bits for their own pass instead of being wiped.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Copies the variables into locals once, so every block below works from the same
        // snapshot.
        TextInputComponent passwordViewModel = this.passwordViewModel;
        LoginActivity activity = this.activity;
        TextInputComponent accountViewModel = this.accountViewModel;
        // activity != null ? activity::onForgetPswClick : null
        View.OnClickListener activityOnForgetPswClickActivityNullForgetPasswordListenerForgetPasswordListenerActivityNull = null;
        // passwordViewModel != null ? passwordViewModel.text : null
        ObservableField<String> passwordViewModelText = null;
        // accountViewModel.text.get()
        String accountViewModelTextGet = null;
        // accountViewModel.afterTextChanged
        TextViewBindingAdapter.AfterTextChanged accountViewModelAfterTextChanged = null;
        // accountViewModel != null ? accountViewModel.text : null
        ObservableField<String> accountViewModelText = null;
        // activity != null ? activity::onLoginClick : null
        View.OnClickListener activityOnLoginClickActivityNullLoginListenerLoginListenerActivityNull = null;
        // activity != null ? activity::bindPassword : null
        ViewLifecycleAction activityBindPasswordActivityNullActivityResultListenerActivityResultListenerActivityNull = null;
        // activity != null ? activity::bindUsername : null
        ViewLifecycleAction activityBindUsernameActivityNullLoginResultListenerLoginResultListenerActivityNull = null;
        // activity != null ? activity::onNoLoginClick : null
        View.OnClickListener activityOnNoLoginClickActivityNullNoLoginListenerNoLoginListenerActivityNull = null;
        // passwordViewModel.afterTextChanged
        TextViewBindingAdapter.AfterTextChanged passwordViewModelAfterTextChanged = null;
        // passwordViewModel.text.get()
        String passwordViewModelTextGet = null;

        // Runs on a new activity (0x10) or on a full invalidation (0x20). Each holder is handed
        // the activity through withActivity. With no activity, all five results are null, and
        // setOnClickListener(null) then removes the button listeners.
        if ((dirtyFlags & 0x30L) != 0) {


                // activity != null ? activity::onForgetPswClick : null
                activityOnForgetPswClickActivityNullForgetPasswordListenerForgetPasswordListenerActivityNull = ((activity) != (null)) ? (((this.forgetPasswordListener == null) ? (this.forgetPasswordListener = new ForgetPasswordClickListener()) : this.forgetPasswordListener).withActivity(activity)) : null;


                // activity != null ? activity::bindPassword : null
                activityBindPasswordActivityNullActivityResultListenerActivityResultListenerActivityNull = ((activity) != (null)) ? (((this.activityResultListener == null) ? (this.activityResultListener = new ActivityResultListener()) : this.activityResultListener).withActivity(activity)) : null;


                // activity != null ? activity::bindUsername : null
                activityBindUsernameActivityNullLoginResultListenerLoginResultListenerActivityNull = ((activity) != (null)) ? (((this.loginResultListener == null) ? (this.loginResultListener = new LoginResultListener()) : this.loginResultListener).withActivity(activity)) : null;


                // activity != null ? activity::onNoLoginClick : null
                activityOnNoLoginClickActivityNullNoLoginListenerNoLoginListenerActivityNull = ((activity) != (null)) ? (((this.noLoginListener == null) ? (this.noLoginListener = new NoLoginClickListener()) : this.noLoginListener).withActivity(activity)) : null;


                // activity != null ? activity::onLoginClick : null
                activityOnLoginClickActivityNullLoginListenerLoginListenerActivityNull = ((activity) != (null)) ? (((this.loginListener == null) ? (this.loginListener = new LoginClickListener()) : this.loginListener).withActivity(activity)) : null;
        }
        // Mask 0x25 covers a replaced account model (0x4), a change to its text field (0x1) or a
        // full invalidation. Example: after setAccountViewModel, 0x4 & 0x25 = 0x4, so the text
        // field is registered in slot 0 and its current value read. With a null model or text
        // field, the value stays null.
        if ((dirtyFlags & 0x25L) != 0) {

                // accountViewModel != null ? accountViewModel.text : null
                accountViewModelText = ((accountViewModel != null) ? accountViewModel.text : null);


            // Points slot 0 at whatever text field the model now holds, so a later set on it
            // reports back here; a null argument stops observing the previous field.
            updateRegistration(0, accountViewModelText);

            if (accountViewModelText != null) {
                // read accountViewModel.text.get()
                accountViewModelTextGet = accountViewModelText.get();
            }
        }
        // Needs only 0x4 or 0x20, because a change to the text value alone (0x1) leaves the
        // after-text callback as it was.
        if ((dirtyFlags & 0x24L) != 0) {


            if (accountViewModel != null) {
                // read accountViewModel.afterTextChanged
                accountViewModelAfterTextChanged = accountViewModel.afterTextChanged;
            }
        }
        // Password counterpart of the account text block, observed in slot 3. Mask 0x2a covers the
        // model (0x2), its text field (0x8) and a full invalidation.
        if ((dirtyFlags & 0x2aL) != 0) {


                // passwordViewModel != null ? passwordViewModel.text : null
                passwordViewModelText = ((passwordViewModel != null) ? passwordViewModel.text : null);


            updateRegistration(3, passwordViewModelText);

            if (passwordViewModelText != null) {
                // read passwordViewModel.text.get()
                passwordViewModelTextGet = passwordViewModelText.get();
            }
        }
        if ((dirtyFlags & 0x22L) != 0) {


            if (passwordViewModel != null) {
                // read passwordViewModel.afterTextChanged
                passwordViewModelAfterTextChanged = passwordViewModel.afterTextChanged;
            }
        }
        // Uses the same mask as the first block, so these views only receive results that were
        // computed in this pass.
        if ((dirtyFlags & 0x30L) != 0) {

            this.forgetPasswordButton.setOnClickListener(activityOnForgetPswClickActivityNullForgetPasswordListenerForgetPasswordListenerActivityNull);
            this.loginButton.setOnClickListener(activityOnLoginClickActivityNullLoginListenerLoginListenerActivityNull);
            this.noLoginButton.setOnClickListener(activityOnNoLoginClickActivityNullNoLoginListenerNoLoginListenerActivityNull);
            // The account field gets the action that calls bindUsername, and the password field
            // gets the one that calls bindPassword, both through
            // ViewBindingAdapters.bindLifecycle.
            ViewBindingAdapters.bindLifecycle(this.accountInput, activityBindUsernameActivityNullLoginResultListenerLoginResultListenerActivityNull);
            ViewBindingAdapters.bindLifecycle(this.passwordInput, activityBindPasswordActivityNullActivityResultListenerActivityResultListenerActivityNull);
        }
        if ((dirtyFlags & 0x25L) != 0) {

            // After the user types, accountTextWatcher has already stored the same string in the
            // model. TextViewBindingAdapter.setText skips text equal to what the view already
            // shows, so the write does not loop back.
            TextViewBindingAdapter.setText(this.accountInput, accountViewModelTextGet);
        }
        if ((dirtyFlags & 0x24L) != 0) {

            // Installs one watcher on the account EditText that calls the model's afterTextChanged
            // and accountTextWatcher on each edit; the second writes the new text into the model.
            // The before-text and on-text callbacks stay unset.
            TextViewBindingAdapter.setTextWatcher(this.accountInput, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, accountViewModelAfterTextChanged, accountTextWatcher);
        }
        if ((dirtyFlags & 0x2aL) != 0) {

            TextViewBindingAdapter.setText(this.passwordInput, passwordViewModelTextGet);
        }
        if ((dirtyFlags & 0x22L) != 0) {

            TextViewBindingAdapter.setTextWatcher(this.passwordInput, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, passwordViewModelAfterTextChanged, passwordTextWatcher);
        }
    }

    /**
     * withActivity stores the target and returns the holder itself, or null when given null, so
     * its result can go straight to a view. apply forwards the owner to the stored activity's
     * bindUsername.
     */
    public static class LoginResultListener implements ViewLifecycleAction {
        private LoginActivity value;

        public LoginResultListener withActivity(LoginActivity value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void apply(ViewLifecycleOwner owner) {
            this.value.bindUsername(owner);
        }
    }

    /**
     * Same pattern as LoginResultListener, used for the password field and forwarding to
     * bindPassword.
     */
    public static class ActivityResultListener implements ViewLifecycleAction {
        private LoginActivity value;

        public ActivityResultListener withActivity(LoginActivity value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void apply(ViewLifecycleOwner owner) {
            this.value.bindPassword(owner);
        }
    }

    /**
     * The click holders below use the same store-and-return pattern. Each forwards the clicked
     * view to one LoginActivity handler: onNoLoginClick here, then onLoginClick and
     * onForgetPswClick.
     */
    public static class NoLoginClickListener implements View.OnClickListener {
        private LoginActivity value;

        public NoLoginClickListener withActivity(LoginActivity value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.value.onNoLoginClick(view);
        }
    }

    public static class LoginClickListener implements View.OnClickListener {
        private LoginActivity value;

        public LoginClickListener withActivity(LoginActivity value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.value.onLoginClick(view);
        }
    }

    public static class ForgetPasswordClickListener implements View.OnClickListener {
        private LoginActivity value;

        public ForgetPasswordClickListener withActivity(LoginActivity value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.value.onForgetPswClick(view);
        }
    }

    /**
     * Wraps a view that is already inflated. The root's tag must equal this layout's tag string;
     * otherwise a RuntimeException reports the tag found, which may be null.
     */
    public static ActivityLoginBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/activity_login_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityLoginBinding(bindingComponent, view);
    }
}
