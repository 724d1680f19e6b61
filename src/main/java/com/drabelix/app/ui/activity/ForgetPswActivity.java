/*
 * Lets the user recover a password: they enter an account and a verification code, request the
 * code and submit. ForgetPswViewModel holds the account and code values and publishes a
 * code-sending state and a verification state, which the two observers turn into toasts, loading
 * dialogs and the countdown label. After a successful verification the returned users choose the
 * path: none gives a toast, one goes straight to ResetPswActivity, and several open a picker
 * first. The input bind methods copy each text change into the view model, so submit and
 * onAccountsFound read current values.
 */
package com.drabelix.app.ui.activity;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableField;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.drabelix.app.R;
import com.drabelix.app.binding.ActivityForgetPswBinding;
import com.drabelix.app.diff.DialogUtils;
import com.drabelix.app.diff.KeyboardUtils;
import com.drabelix.app.diff.LoadingDialogUtils;
import com.drabelix.app.diff.ResourceUtils;
import com.drabelix.app.diff.ToastUtils;
import com.drabelix.app.diff.ToolbarUtils;
import com.drabelix.app.util.StringHelper;
import com.drabelix.app.callback.ViewLifecycleOwner;
import com.drabelix.app.model.entity.user.User;
import com.drabelix.app.model.ui.binder.InputBinder;
import com.drabelix.app.model.ui.state.ForgetPswState;
import com.drabelix.app.model.ui.state.VerifyCodeState;
import com.drabelix.app.ui.component.edit.TextInputComponent;
import com.drabelix.app.viewmodel.login.ForgetPswViewModel;

import picker.dialog.NumberPickerDialog;

import java.util.ArrayList;
import java.util.List;

public class ForgetPswActivity extends BaseUserActivity {

  private ActivityForgetPswBinding binding;
  private ForgetPswViewModel viewModel;

  /**
   * Label for the send-code button; codeObserver sets it to the counting text with the remaining
   * seconds or back to the send text.
   */
  public ObservableField<String> countdownText = new ObservableField<>("");

  public static Intent getStartIntent(Context context) {
    return new Intent(context, ForgetPswActivity.class);
  }

  /**
   * Each flag is handled on its own, so a single state can both toast an error and dismiss the
   * dialog. A sending dialog is shown while inProcess is true and dismissed on any other state.
   */
  private Observer<VerifyCodeState> codeObserver =
      new Observer<VerifyCodeState>() {
        @Override
        public void onChanged(VerifyCodeState state) {
          if (state != null) {
            if (!state.codeValid) {
              KeyboardUtils.hideKeyboard(ForgetPswActivity.this);
              ToastUtils.showToast(state.errorMessage);
            }
            if (state.inProcess) {
              KeyboardUtils.hideKeyboard(ForgetPswActivity.this);
              LoadingDialogUtils.showLoading(
                  ForgetPswActivity.this, ResourceUtils.getString2(R.string.sending));
            } else {
              LoadingDialogUtils.dismissLoading();
            }
            if (state.success) {
              ToastUtils.showToast(ResourceUtils.getString2(R.string.send_code_success));
            }
            if (state.counting) {
              countdownText.set(ResourceUtils.getString2(R.string.counting, state.second));
            } else {
              countdownText.set(ResourceUtils.getString2(R.string.send_code));
            }
          }
        }
      };

  /**
   * Either an invalid account or an invalid code gives the error toast. A successful state still
   * in process relabels the dialog. A success with inProcess false hands the users to
   * onAccountsFound and then dismisses the dialog, and a state that is neither in process nor
   * successful just dismisses it.
   */
  private Observer<ForgetPswState> verifyObserver =
      new Observer<ForgetPswState>() {
        @Override
        public void onChanged(ForgetPswState state) {
          if (state != null) {
            if (!state.accountValid || !state.codeValid) {
              KeyboardUtils.hideKeyboard(ForgetPswActivity.this);
              ToastUtils.showToast(state.errorMessage);
            }
            if (state.inProcess) {
              KeyboardUtils.hideKeyboard(ForgetPswActivity.this);
              LoadingDialogUtils.showLoading(
                  ForgetPswActivity.this, ResourceUtils.getString2(R.string.verifying));
            }
            if (state.success && state.inProcess) {
              KeyboardUtils.hideKeyboard(ForgetPswActivity.this);
              LoadingDialogUtils.showLoading(
                  ForgetPswActivity.this, ResourceUtils.getString2(R.string.verify_success));
            }
            if (state.success) {
              onAccountsFound(state.users);
              LoadingDialogUtils.dismissLoading();
            }
            if (!state.inProcess && !state.success) {
              LoadingDialogUtils.dismissLoading();
            }
          }
        }
      };

  /**
   * Both phone and code must be non-null to move on; a null account becomes an empty string.
   * Otherwise the failure is only logged and the screen stays.
   */
  private void navigateToReset(String account, String phone, String code) {
    if (phone != null && code != null) {
      startActivity(ResetPswActivity.createIntent(this, phone, code, StringHelper.nullToEmpty(account)));
    } else {
      timber.log.Timber.e("account / code is not valid");
    }
  }

  /**
   * Phone and code are read once here and captured, so the picker callback uses the values from
   * when the dialog opened, even if the fields change afterwards.
   */
  private void onAccountsFound(final List<User> users) {
    final String phone = viewModel.getAccount().getValue();
    final String code = viewModel.getCode().getValue();
    if (users.size() == 0) {
      ToastUtils.showToast(ResourceUtils.getString2(R.string.no_available_account_to_reset));
    } else {
      if (users.size() == 1) {
        User user = users.get(0);
        if (user != null) {
          navigateToReset(user.loginName, phone, code);
        } else {
          ToastUtils.showToast(ResourceUtils.getString2(R.string.no_available_account_to_reset));
        }
      } else {
        // The column works on a copy of the list, starting at index 0. The formatter maps a picker
        // index to that user's login name and shows an empty label for any index past the end.
        NumberPickerDialog.Column choiceItem = new NumberPickerDialog.Column(0, new ArrayList<>(users));
        choiceItem.setFormatter(
            new NumberPicker.Formatter() {
              @Override
              public String format(int value) {
                return value < users.size()
                    ? StringHelper.nullToEmpty(users.get(value).loginName)
                    : "";
              }
            });
        DialogUtils.show(
            new NumberPickerDialog.Builder(this)
                .setTitle(ResourceUtils.getString2(R.string.please_select_reset_password_account))
                .a(false)
                .setColumns(new NumberPickerDialog.Column[] {choiceItem})
                .c("")
                .setOnPickListener(
                    new NumberPickerDialog.OnPickListener() {
                      @Override
                      public void onPicked(int[] value, int position) {
                        // Guards against an empty selection array or an index beyond the user list
                        // before a user is read.
                        if (value.length > 0 && value[0] < users.size()) {
                          User user = users.get(value[0]);
                          navigateToReset(user.loginName, phone, code);
                        }
                      }
                    }));
      }
    }
  }

  /**
   * Every keystroke writes the account text into the view model. The InputBinder is given the same
   * LiveData, and the resulting component is stored on the binding as the phone model.
   */
  public void bindAccountInput(final ViewLifecycleOwner<EditText> viewOwner) {
    TextInputComponent.AfterTextChangedListener listener =
        new TextInputComponent.AfterTextChangedListener() {

          @Override
          public void onTextChanged(Editable editable) {
            viewModel.setAccount(editable.toString());
          }
        };
    TextInputComponent inputModel =
        new InputBinder(listener, viewModel.getAccount()).onBind(viewOwner.getView(), this);
    binding.setPhoneModel(inputModel);
  }

  /**
   * Mirrors bindAccountInput for the verification code, storing its component as the code model.
   */
  public void bindCodeInput(final ViewLifecycleOwner<EditText> viewOwner) {
    TextInputComponent.AfterTextChangedListener listener =
        new TextInputComponent.AfterTextChangedListener() {
          @Override
          public void onTextChanged(Editable editable) {
            viewModel.setCode(editable.toString());
          }
        };
    TextInputComponent inputModel =
        new InputBinder(listener, viewModel.getCode()).onBind(viewOwner.getView(), this);
    binding.setCodeModel(inputModel);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    binding = DataBindingUtil.setContentView(this, R.layout.activity_forget_psw);
    viewModel = ViewModelProviders.of(ForgetPswActivity.this).get(ForgetPswViewModel.class);
    ToolbarUtils.setupToolbar(this, binding.backButton);
    binding.setActivity(this);
    viewModel.getForgetPswState().observe(this, verifyObserver);
    viewModel.getVerifyCodeState().observe(this, codeObserver);
  }

  /**
   * Submission is left entirely to the view model; the outcome arrives through verifyObserver.
   */
  public void onNextClick(View view) {
    viewModel.submit();
  }

  /**
   * The request and its countdown run in the view model and come back through codeObserver.
   */
  public void onSendCodeClick(View view) {
    viewModel.requestCode();
  }
}
