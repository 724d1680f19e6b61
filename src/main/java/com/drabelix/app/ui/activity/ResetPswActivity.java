/*
 * Lets the user set a new password after the forgotten-password step, using the phone, code and
 * login name passed in the launching intent. Two input fields feed the view model, and the confirm
 * button submits with the three intent values. A single observer turns ResetPswState into toasts
 * and a loading dialog. On success it closes both this screen and ForgetPswActivity.
 */
package com.drabelix.app.ui.activity;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import com.drabelix.app.ActivityStack;
import com.drabelix.app.R;
import com.drabelix.app.binding.ResetPswBinding;
import com.drabelix.app.diff.KeyboardUtils;
import com.drabelix.app.diff.LoadingDialogUtils;
import com.drabelix.app.diff.ResourceUtils;
import com.drabelix.app.diff.ToastUtils;
import com.drabelix.app.diff.ToolbarUtils;
import com.drabelix.app.model.ui.binder.InputBinder;
import com.drabelix.app.model.ui.state.ResetPswState;
import com.drabelix.app.ui.component.edit.TextInputComponent;
import com.drabelix.app.callback.ViewLifecycleOwner;
import com.drabelix.app.viewmodel.login.ResetPswViewModel;

public class ResetPswActivity extends BaseUserActivity {

    private ResetPswViewModel viewModel;
    private ResetPswBinding binding;
    /**
     * Read from the intent in onCreate with no null replacement and passed unchanged to
     * viewModel.submit.
     */
    private String phone;
    private String code;
    private String loginName;

    /**
     * The checks are separate ifs, so one state can trigger several of them. An invalid new or
     * confirm password toasts errorMessage, inProcess shows the loading dialog, and success ends
     * the flow, hiding the keyboard first while still in process. Loading is dismissed only when
     * the state is neither in process nor successful.
     */
    private Observer<ResetPswState> resetObserver = new Observer<ResetPswState>() {
        @Override
        public void onChanged(ResetPswState state) {
            if (state != null) {
                if (!state.newPswValid || !state.confirmPswValid) {
                    KeyboardUtils.hideKeyboard(ResetPswActivity.this);
                    ToastUtils.showToast(state.errorMessage);
                }

                if (state.inProcess) {
                    KeyboardUtils.hideKeyboard(ResetPswActivity.this);
                    LoadingDialogUtils.showLoading(ResetPswActivity.this, ResourceUtils.getString2(R.string.verifying));
                }

                if (state.success && state.inProcess) {
                    KeyboardUtils.hideKeyboard(ResetPswActivity.this);
                    onResetSuccess();
                } else if (state.success) {
                    onResetSuccess();
                }

                if (!state.inProcess && !state.success) {
                    LoadingDialogUtils.dismissLoading();
                }
            }
        }
    };

    /**
     * The extra keys must match those read in onCreate.
     */
    public static Intent createIntent(Context context, String phone, String code, String loginName) {
        Intent intent = new Intent(context, ResetPswActivity.class);
        intent.putExtra("extra_phone", phone);
        intent.putExtra("extra_code", code);
        intent.putExtra("extra_login_name", loginName);
        return intent;
    }

    private void onResetSuccess() {
        ToastUtils.showToast(ResourceUtils.getString2(R.string.reset_psw_success));
        // ForgetPswActivity is finished through ActivityStack along with this screen, so back does
        // not land on the earlier step.
        ActivityStack.finishActivity(ForgetPswActivity.class);
        finish();
    }

    /**
     * Binds the first password field: text changes go to setAccount, the field is seeded from
     * getAccount, and the component becomes the binding's password model.
     */
    public void bindNewPsw(ViewLifecycleOwner<EditText> viewLifecycleOwner) {
        TextInputComponent.AfterTextChangedListener textListener = new TextInputComponent.AfterTextChangedListener() {
            @Override
            public void onTextChanged(Editable s) {
                viewModel.setAccount(s.toString());
            }
        };

        InputBinder binder = new InputBinder(textListener, viewModel.getAccount());
        TextInputComponent component = binder.onBind(viewLifecycleOwner.getView(), this);
        binding.setPasswordModel(component);
    }

    /**
     * Binds the confirm field: text goes to setPassword, the field is seeded from getPassword, and
     * the component is set as the binding's phone model.
     */
    public void bindConfirmPsw(ViewLifecycleOwner<EditText> viewLifecycleOwner) {
        TextInputComponent.AfterTextChangedListener textListener = new TextInputComponent.AfterTextChangedListener() {
            @Override
            public void onTextChanged(Editable s) {
                viewModel.setPassword(s.toString());
            }
        };

        InputBinder binder = new InputBinder(textListener, viewModel.getPassword());
        TextInputComponent component = binder.onBind(viewLifecycleOwner.getView(), this);
        binding.setPhoneModel(component);
    }

    /**
     * The view model judges both fields, and its verdict comes back through resetObserver.
     */
    public void onClickConfirm(View view) {
        viewModel.submit(loginName, phone, code);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        phone = getIntent().getStringExtra("extra_phone");
        code = getIntent().getStringExtra("extra_code");
        loginName = getIntent().getStringExtra("extra_login_name");
        binding = DataBindingUtil.setContentView(this, R.layout.activity_reset_psw);
        binding.setActivity(this);
        ToolbarUtils.setupToolbar(this, binding.btnBack);

        viewModel = ViewModelProviders.of(this).get(ResetPswViewModel.class);
        // The observer is bound to this activity's lifecycle.
        viewModel.getResetPswState().observe(this, resetObserver);
    }
}
