/*
 * Login screen that ties the account and password fields to LoginViewModel through data binding
 * and reacts to its AuthState. authObserver shows a loading dialog while a request runs, shows a
 * toast on a failure that has a message, and opens the main screen once success arrives with no
 * request in progress. Permissions are requested only when the launch intent sets
 * flag_check_write_permission, and that subscription is disposed in onDestroy.
 */
package com.drabelix.app.ui.activity;

import android.Manifest;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.drabelix.app.R;
import com.drabelix.app.binding.ActivityLoginBinding;
import com.drabelix.app.diff.DisposableUtils;
import com.drabelix.app.diff.KeyboardUtils;
import com.drabelix.app.diff.LoadingDialogUtils;
import com.drabelix.app.diff.ResourceUtils;
import com.drabelix.app.diff.ToastUtils;
import com.drabelix.app.model.ui.binder.InputBinder;
import com.drabelix.app.model.ui.state.AuthState;
import com.drabelix.app.ui.component.edit.TextInputComponent;
import com.drabelix.app.util.StringHelper;
import com.drabelix.app.callback.ViewLifecycleOwner;
import com.drabelix.app.viewmodel.login.LoginViewModel;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

public class LoginActivity extends BaseUserActivity {

    private ActivityLoginBinding binding;
    private LoginViewModel viewModel;
    private Disposable permissionDisposable;

    /**
     * Checks run in order. A finished failure with a message hides the keyboard and shows a toast.
     * An in-process state shows loading, with the login-success text instead when success is also
     * set. Success alone navigates, and a finished failure dismisses loading.
     */
    private Observer<AuthState> authObserver = new Observer<AuthState>() {
        @Override
        public void onChanged(AuthState authState) {
            handleAuthState(authState);
        }

        private void handleAuthState(AuthState authState) {
            if (authState == null) {
                return;
            }

            if (!authState.success && !authState.inProcess
                    && !TextUtils.isEmpty(authState.errorMessage)) {
                KeyboardUtils.hideKeyboard(LoginActivity.this);
                ToastUtils.showToast(authState.errorMessage);
            }

            if (authState.inProcess) {
                KeyboardUtils.hideKeyboard(LoginActivity.this);
                LoadingDialogUtils
                        .showLoading(LoginActivity.this, ResourceUtils.getString2(R.string.loading));
            }

            if (authState.success && authState.inProcess) {
                KeyboardUtils.hideKeyboard(LoginActivity.this);
                LoadingDialogUtils
                        .showLoading(LoginActivity.this, ResourceUtils.getString2(R.string.login_success));
            } else if (authState.success) {
                goMain();
            }

            if (!authState.inProcess && !authState.success) {
                LoadingDialogUtils.dismissLoading();
            }
        }
    };

    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        return intent;
    }

    /**
     * goMain passes targetTab to the main screen to pick a tab; the plain overload leaves that
     * extra null.
     */
    public static Intent createIntent(Context context, String targetTab) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("extra_tab", targetTab);
        return intent;
    }

    /**
     * The grant result is ignored, and errors go to RxJava's global error handler.
     */
    private void requestPermissions() {
        permissionDisposable = new com.tbruyelle.rxpermissions2.RxPermissions(this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.READ_PHONE_STATE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        // the result of the request is not used
                    }
                }, RxJavaPlugins.getErrorHandler());
    }

    private void goMain() {
        startActivity(MainActivity.createIntentWithTab(this, getIntent().getStringExtra("extra_tab")));
        finish();
    }

    /**
     * Each edit is pushed to the view model, and the view model's current account value fills the
     * field when it is bound.
     */
    public void bindUsername(ViewLifecycleOwner<EditText> owner) {
        TextInputComponent.AfterTextChangedListener textChangedListener = new TextInputComponent.AfterTextChangedListener() {
            @Override
            public void onTextChanged(Editable s) {
                viewModel.setAccount(s.toString());
            }
        };
        final TextInputComponent vm = new InputBinder(
                textChangedListener,
                viewModel.getAccount()
        ).onBind(owner.getView(), this);
        binding.setAccountViewModel(vm);
    }

    /**
     * Same wiring as bindUsername, applied to the password field.
     */
    public void bindPassword(ViewLifecycleOwner<EditText> owner) {
        TextInputComponent.AfterTextChangedListener textChangedListener = new TextInputComponent.AfterTextChangedListener() {
            @Override
            public void onTextChanged(Editable s) {
                viewModel.setPassword(s.toString());
            }
        };
        final TextInputComponent vm = new InputBinder(
                textChangedListener,
                viewModel.getPassword()
        ).onBind(owner.getView(), this);
        binding.setPasswordViewModel(vm);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.binding = DataBindingUtil.setContentView(LoginActivity.this, R.layout.activity_login);
        binding.setActivity(this);
        viewModel = ViewModelProviders.of(this).get(LoginViewModel.class);
        viewModel.getAuthState().observe(this, authObserver);
        boolean checkWritePermission = getIntent().getBooleanExtra("flag_check_write_permission", false);
        if (checkWritePermission) {
            requestPermissions();
        }
        // When an account is already filled in, focus moves straight to the password field.
        if (viewModel.getAccount() != null && StringHelper.isNotEmpty(viewModel.getAccount().getValue())) {
            binding.passwordInput.requestFocus();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DisposableUtils.dispose(permissionDisposable);
    }


    public void onForgetPswClick(View v) {
        startActivity(ForgetPswActivity.getStartIntent(this));
    }

    public void onLoginClick(View v) {
        viewModel.submit();
    }

    /**
     * Skips login and opens the main screen on the tab named in the launch intent, if any.
     */
    public void onNoLoginClick(View v) {
        goMain();
    }

}
