/*
 * Collects a verification code for a form record, submits it through the view model, and then
 * hands over to the signature screen. onCreate reads the record id, phone, form type and EPBOC
 * flag from the launching intent and subscribes two observers to the view model. One observer
 * drives the send-code label, the sent-to hint and the loading dialog. The other reacts to the
 * submit result by starting SignatureActivity and finishing. onClickConfirm checks the agreement
 * checkbox, then input validity, then an EPBOC check before it submits. Back and save both go
 * through routeAfterSubmit, which picks the next screen from the form type.
 */
package com.drabelix.app.ui.activity;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableField;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.drabelix.app.R;
import com.drabelix.app.binding.ActivityRequestCodeBinding;
import com.drabelix.app.diff.DialogUtils;
import com.drabelix.app.diff.KeyboardUtils;
import com.drabelix.app.diff.LoadingDialogUtils;
import com.drabelix.app.diff.ResourceUtils;
import com.drabelix.app.diff.ToastUtils;
import com.drabelix.app.http.RequestState;
import com.drabelix.app.http.Resource;
import com.drabelix.app.model.ui.binder.InputBinder;
import com.drabelix.app.model.ui.state.CommonResultState;
import com.drabelix.app.model.ui.state.VerifyCodeState;
import com.drabelix.app.ui.component.edit.TextInputComponent;
import com.drabelix.app.ui.dialog.AgreementDialog;
import com.drabelix.app.util.StringHelper;
import com.drabelix.app.callback.ViewLifecycleOwner;
import com.drabelix.app.viewmodel.poc.RequestVerifyCodeVModel;

public class RequestVerifyCodeActivity extends BaseUserActivity {

    private ActivityRequestCodeBinding binding;
    private RequestVerifyCodeVModel viewModel;
    /**
     * Set from the intent in onCreate. When true, leaving goes to FindAuthorizationActivity, and
     * the flag is passed on to SignatureActivity.
     */
    private boolean isEpbocForm;
    /**
     * The record that codes are sent for and submitted against; -1 when the launching intent omits
     * it.
     */
    private long recordId;

    private AgreementDialog contractDialog = null;
    /**
     * Exposed to the layout through getPhoneHint. It stays empty until a send succeeds, then holds
     * the message naming the phone the code went to.
     */
    private ObservableField<String> phoneHint = new ObservableField<>("");
    /**
     * Exposed through getSendCodeText. It switches between the countdown text and the plain send
     * label.
     */
    private ObservableField<String> sendCodeText = new ObservableField<>("");
    /**
     * Form type from the intent. routeAfterSubmit compares it with localized string resources, and
     * it is passed on to SignatureActivity.
     */
    public final ObservableField<String> formType = new ObservableField<>("");
    /**
     * onCreate replaces a missing extra with an empty string, so the sent-to hint never formats a
     * null.
     */
    private String phone = "";

    /**
     * An invalid code only hides the keyboard and toasts the error, skipping the loading, success
     * and countdown handling. Otherwise the loading dialog follows inProcess, a success toasts and
     * fills the phone hint, and the button label follows the countdown.
     */
    private Observer<VerifyCodeState> verifyCodeObserver = new Observer<VerifyCodeState>() {
        @Override
        public void onChanged(VerifyCodeState state) {
            if (state != null) {
                timber.log.Timber.e(state.inProcess + " " + state.success+" "+state.errorMessage);
                if (!state.codeValid) {
                    KeyboardUtils.hideKeyboard(RequestVerifyCodeActivity.this);
                    ToastUtils.showToast(state.errorMessage);
                } else {
                    if (state.inProcess) {
                        KeyboardUtils.hideKeyboard(RequestVerifyCodeActivity.this);
                        LoadingDialogUtils.showLoading(RequestVerifyCodeActivity.this, ResourceUtils.getString2(R.string.sending));
                    } else {
                        LoadingDialogUtils.dismissLoading();
                    }

                    if (state.success) {
                        ToastUtils.showToast(ResourceUtils.getString2(R.string.send_code_success));
                        phoneHint.set(ResourceUtils.getString2(R.string.sms_has_send_to_phone, phone));
                    }

                    if (state.counting) {
                        // state.second is put into the counting string, so a value of 45 shows the
                        // countdown text with 45 in it.
                        sendCodeText.set(ResourceUtils.getString2(R.string.counting, state.second));
                    } else {
                        sendCodeText.set(ResourceUtils.getString2(R.string.send_code));
                    }
                }
            }
        }
    };

    /**
     * ERROR dismisses loading and toasts the message, and LOADING shows the submitting dialog.
     * SUCCESS dismisses the dialog, opens the signature step and finishes this screen, so back
     * does not return here.
     */
    private Observer<Resource<String>> submitObserver = new Observer<Resource<String>>() {
        @Override
        public void onChanged(Resource<String> resource) {
            if (resource != null) {
                if (resource.status == RequestState.ERROR) {
                    ToastUtils.showToast(resource.message);
                    KeyboardUtils.hideKeyboard(RequestVerifyCodeActivity.this);
                    LoadingDialogUtils.dismissLoading();
                } else {
                    if (resource.status == RequestState.LOADING) {
                        KeyboardUtils.hideKeyboard(RequestVerifyCodeActivity.this);
                        LoadingDialogUtils.showLoading(RequestVerifyCodeActivity.this, ResourceUtils.getString2(R.string.submitting));
                    }

                    if (resource.status == RequestState.SUCCESS) {
                        String idCard = getIntent().getStringExtra("extra_id_card");
                        ToastUtils.showToast(ResourceUtils.getString2(R.string.submit_success));
                        KeyboardUtils.hideKeyboard(RequestVerifyCodeActivity.this);
                        LoadingDialogUtils.dismissLoading();

                        SignatureActivity.start(RequestVerifyCodeActivity.this, recordId, idCard, formType.get(),isEpbocForm);
                        finish();
                    }
                }
            }
        }
    };

    /**
     * The extra keys written here must match the ones read in onCreate, the submit observer and
     * onClickConfirm.
     */
    public static Intent newIntent(Context context, long recordId, String idCard, String phone, String type,boolean isEpbocForm) {
        Intent intent = new Intent(context, RequestVerifyCodeActivity.class);
        intent.putExtra("extra_data", recordId);
        intent.putExtra("extra_id_card", idCard);
        intent.putExtra("extra_phone", phone);
        intent.putExtra("extra_type", type);
        intent.putExtra("extra_is_epboc_form", isEpbocForm);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isEpbocForm = getIntent().getBooleanExtra("extra_is_epboc_form", false);
        recordId = getIntent().getLongExtra("extra_data", -1);
        String type = getIntent().getStringExtra("extra_type");
        // nullToEmpty keeps phone and formType non-null, so the hint formatting and the string
        // comparisons never see null.
        phone = StringHelper.nullToEmpty(getIntent().getStringExtra("extra_phone"));
        formType.set(StringHelper.nullToEmpty(type));

        binding = DataBindingUtil.setContentView(this, R.layout.activity_request_code);
        binding.setActivity(this);

        viewModel = ViewModelProviders.of(this).get(RequestVerifyCodeVModel.class);
        // Both observers are bound to this activity's lifecycle and stop receiving updates once it
        // is destroyed.
        viewModel.getVerifyCodeState().observe(this, verifyCodeObserver);
        viewModel.getSendResult().observe(this, submitObserver);

        sendCodeText.set(ResourceUtils.getString2(R.string.send_code));
    }

    // 根据表格类型跳转到不同的页面
    private void openFormsPage(int type) {
        // routeAfterSubmit passes 3 for saved forms and 2 for uploaded forms. The clear-top and
        // single-top flags reuse a FormsActivity already on the back stack instead of stacking a
        // new one.
        Intent intent = FormsActivity.newIntent(RequestVerifyCodeActivity.this, type);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }
    
    /**
     * Non-cancelable message dialog whose positive button returns to MainActivity. It is shown
     * when the EPBOC check fails with a message.
     */
    private void showErrorDialog(String message){
        DialogUtils
                .createMessageDialog(RequestVerifyCodeActivity.this, message)
                .cancelable(false)
                .negativeText("")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        goToMain();
                    }
                })
                .show();
    }

    /**
     * The EPBOC flag wins first; after that, formType is compared with localized strings. For
     * example, a formType equal to the my_uploaded_form text opens FormsActivity with type 2. If
     * no branch matches, nothing happens and this activity stays open.
     */
    private void routeAfterSubmit() {
        if(isEpbocForm){
            goToFindAuthorization();
        } else if (StringHelper.equalsNonNull(formType.get(), ResourceUtils.getString2(R.string.business_credit))
                || StringHelper.equalsNonNull(formType.get(), ResourceUtils.getString2(R.string.new_apply))) {
            goToMain();
        } else if (StringHelper.equalsNonNull(formType.get(), ResourceUtils.getString2(R.string.my_saved_form))) {
            openFormsPage(3);
        } else if (StringHelper.equalsNonNull(formType.get(), ResourceUtils.getString2(R.string.my_uploaded_form))) {
            openFormsPage(2);
        }
    }

    /**
     * The flags bring an existing MainActivity to the front and clear the activities above it
     * before this screen finishes.
     */
    private void goToMain() {
        Intent intent = MainActivity.createIntent(RequestVerifyCodeActivity.this);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    private void goToFindAuthorization(){
        Intent intent = FindAuthorizationActivity.getStartIntent(this);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    public ObservableField<String> getPhoneHint() {
        return phoneHint;
    }

    public ObservableField<String> getSendCodeText() {
        return sendCodeText;
    }

    /**
     * Back does not close the screen directly. Only after the user confirms the exit prompt does
     * routeAfterSubmit choose the destination.
     */
    @Override
    public void onBackPressed() {
        DialogUtils.showConfirmDialog(this, ResourceUtils.getString2(R.string.exit_poc_hint), new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                routeAfterSubmit();
            }
        });
    }

    public void onClickBack(View view) {
        onBackPressed();
    }

    /**
     * Called from the layout with the code EditText. Each text change goes into the view model
     * through setPhoneNumber, the binder seeds the field from getPhoneNumber, and the resulting
     * component becomes the binding's input model.
     */
    public void bindCodeInput(ViewLifecycleOwner<EditText> viewLifecycleOwner) {
        TextInputComponent.AfterTextChangedListener textListener = new TextInputComponent.AfterTextChangedListener() {
            @Override
            public void onTextChanged(Editable s) {
                viewModel.setPhoneNumber(s.toString());
            }
        };

        InputBinder binder = new InputBinder(textListener, viewModel.getPhoneNumber());
        TextInputComponent component = binder.onBind(viewLifecycleOwner.getView(), this);
        binding.setInputModel(component);
    }

    /**
     * The agreement dialog is created once and reused on later clicks.
     */
    public void onClickShowContract(View view) {
        if (contractDialog == null) {
            contractDialog = AgreementDialog.newInstance();
        }
        contractDialog.show(getSupportFragmentManager());
    }

    /**
     * The checks run in order and stop at the first failure: the agreement checkbox first, then
     * viewModel.isPhoneValid, whose failure shows the code-length message.
     */
    public void onClickConfirm(View view) {
        if (!binding.agreeCheckBox.isChecked()) {
            ToastUtils.showToast(ResourceUtils.getString2(R.string.please_read_and_agree_personal_contract));
            return;
        }
        if (!viewModel.isPhoneValid()) {
            ToastUtils.showToast(ResourceUtils.getString2(R.string.code_length_not_valid));
            return;
        }

        String idCard = getIntent().getStringExtra("extra_id_card");
        // Each click starts a new check and registers a new observer on the LiveData it returns.
        final LiveData<CommonResultState> checkResult = viewModel.checkEpboc(idCard);
        checkResult.observe(this, new Observer<CommonResultState>() {
            @Override
            public void onChanged(CommonResultState result) {
                if (result != null) {
                    // On success the code is submitted for recordId, and the outcome arrives
                    // through submitObserver. In this branch the observer stays registered; it is
                    // removed only in the failure branch.
                    if (result.isSuccess) {
                        viewModel.submitVerifyCode(recordId);
                    } else {
                        // A failure with an empty message shows no dialog but still detaches the
                        // observer.
                        if(!TextUtils.isEmpty(result.message)){
                            showErrorDialog(result.message);
                        }
                        checkResult.removeObserver(this);
                    }
                }
            }
        });
    }

    /**
     * Save skips submission and routes straight to the next screen.
     */
    public void onClickSave(View view) {
        routeAfterSubmit();
    }

    /**
     * Progress is reported only through VerifyCodeState, which verifyCodeObserver renders.
     */
    public void onClickSendCode(View view) {
        viewModel.sendCode(recordId);
    }
}
