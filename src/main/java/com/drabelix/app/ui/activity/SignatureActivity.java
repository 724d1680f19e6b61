/*
 * Captures a handwritten signature in a WebView canvas for a form record, uploads it, and routes
 * onward by form type. onConfirm reads the drawing out of the page with JavaScript and runs an
 * EPBOC validity check for the id card. If the check passes it uploads the image, and
 * submitObserver receives the upload result. A form that is neither EPBOC nor business credit
 * continues straight to PocActivity; any other form gets a completion dialog whose three buttons
 * come back through the ConfirmListener callbacks. Back routes the same way as in
 * RequestVerifyCodeActivity, after a confirmation prompt.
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
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.drabelix.app.R;
import com.drabelix.app.binding.SignatureBinding;
import com.drabelix.app.diff.DialogUtils;
import com.drabelix.app.diff.LoadingDialogUtils;
import com.drabelix.app.diff.ResourceUtils;
import com.drabelix.app.diff.ToastUtils;
import com.drabelix.app.http.RequestState;
import com.drabelix.app.http.Resource;
import com.drabelix.app.model.ui.state.CommonResultState;
import com.drabelix.app.ui.dialog.ConfirmDialogFragment;
import com.drabelix.app.util.StringHelper;
import com.drabelix.app.callback.ViewLifecycleOwner;
import com.drabelix.app.viewmodel.home.UserViewModel;
import com.drabelix.app.viewmodel.poc.SignatureViewModel;

public class SignatureActivity extends BaseUserActivity implements ConfirmDialogFragment.ConfirmListener {

    private SignatureBinding binding;
    private SignatureViewModel signatureViewModel;
    private boolean isEpbocForm;
    private long recordId;
    /**
     * Created lazily by showCompletedDialog and reused. The listener callbacks and goToPoc work on
     * it.
     */
    private ConfirmDialogFragment resultDialog = null;
    /**
     * Taken from the base activity; goToPoc reads the user type from it.
     */
    private UserViewModel userViewModel2;

    public final ObservableField<String> formType = new ObservableField<>("");

    /**
     * ERROR toasts and dismisses loading, and LOADING shows the submitting dialog. On SUCCESS, a
     * form that is neither EPBOC nor business credit goes straight to PocActivity; any other form
     * shows the completion dialog.
     */
    private Observer<Resource<String>> submitObserver = new Observer<Resource<String>>() {
        @Override
        public void onChanged(Resource<String> resource) {
            if (resource != null) {
                if (resource.status == RequestState.ERROR) {
                    ToastUtils.showToast(resource.message);
                    LoadingDialogUtils.dismissLoading();
                } else {
                    if (resource.status == RequestState.LOADING) {
                        LoadingDialogUtils.showLoading(SignatureActivity.this, ResourceUtils.getString2(R.string.submitting));
                    }

                    if (resource.status == RequestState.SUCCESS) {
                        LoadingDialogUtils.dismissLoading();
                        ToastUtils.showToast(ResourceUtils.getString2(R.string.submit_success));
                        if (!isEpbocForm && !StringHelper.equalsNonNull(formType.get(),
                                ResourceUtils.getString2(R.string.business_credit))) {
                            goToPoc();
                        } else {
                            showCompletedDialog();
                        }
                    }
                }
            }
        }
    };

    // 根据表格类型跳转到不同的页面
    private void openFormsPage(int type) {
        // Uses the same clear-top and single-top reuse as the other navigation helpers, then
        // closes this screen.
        Intent intent = FormsActivity.newIntent(this, type);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Starts the activity directly instead of returning an intent. The keys must match those read
     * in onCreate and onConfirm.
     */
    public static void start(Context context, long recordId, String idCard, String type,boolean isEpbocForm) {
        Intent intent = new Intent(context, SignatureActivity.class);
        intent.putExtra("extra_data", recordId);
        intent.putExtra("extra_id_card", idCard);
        intent.putExtra("extra_type", type);
        intent.putExtra("extra_is_epboc_form", isEpbocForm);
        context.startActivity(intent);
    }

    /**
     * Non-cancelable message dialog whose positive button goes to MainActivity. It is used when
     * the validity check fails with a message.
     */
    private void showErrorDialog(String message){
        DialogUtils
                .createMessageDialog(this, message)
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

    private void showCompletedDialog() {
        if (resultDialog == null) {
            resultDialog = ConfirmDialogFragment
                    .newInstance(ResourceUtils.getString2(R.string.epboc_completed),
                            ResourceUtils.getString2(R.string.go_to_poc),
                            ResourceUtils.getString2(R.string.link_to_poc),
                            ResourceUtils.getString2(R.string.return_to_home))
                    .setEnabled(false);
        }

        // setRequestId is applied on every show, so the dialog passes this recordId back to
        // onFirstClick and onSecondClick.
        resultDialog
                .setRequestId(recordId)
                .withWidth(400)
                .show(getSupportFragmentManager());
    }

    /**
     * Uses the same priority as RequestVerifyCodeActivity: the EPBOC flag first, then form type
     * compared with localized strings. With no match, nothing happens and the screen stays open.
     */
    private void routeAfterSubmit(){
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

    private void goToMain() {
        Intent intent = MainActivity.createIntent(SignatureActivity.this);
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

    private void goToPoc() {
        // Calls deleteSignature for the record before leaving for PocActivity.
        signatureViewModel.deleteSignature(recordId);
        startActivity(PocActivity.createIntent(this, userViewModel2.getUserType(), recordId));
        // the dialog only exists once it has been shown
        if (resultDialog != null) {
            resultDialog.dismissDialog();
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        isEpbocForm = getIntent().getBooleanExtra("extra_is_epboc_form", false);
        // -1 when the launching intent omits the record id.
        recordId = getIntent().getLongExtra("extra_data", -1);
        String type = getIntent().getStringExtra("extra_type");
        formType.set(StringHelper.nullToEmpty(type));
        binding = DataBindingUtil.setContentView(this, R.layout.activity_signature);
        binding.setActivity(this);

        userViewModel2 = getUserViewModel();
        signatureViewModel = ViewModelProviders.of(this).get(SignatureViewModel.class);
        signatureViewModel.getSignatureResult().observe(this, submitObserver);
    }

    @Override
    public void onBackPressed() {
        DialogUtils.showConfirmDialog(this, ResourceUtils.getString2(R.string.exit_poc_hint), new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
               routeAfterSubmit();
            }
        });
    }

    /**
     * Called from the layout with the signature WebView. JavaScript is enabled because clearing
     * and reading the canvas both go through page scripts. The zero background color makes the
     * view transparent, and the page loads from the app's bundled assets.
     */
    public void setupSignatureView(ViewLifecycleOwner<WebView> viewLifecycleOwner) {
        WebView webView = viewLifecycleOwner.getView();
        WebSettings settings = webView.getSettings();
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setJavaScriptEnabled(true);
        webView.setBackgroundColor(0);
        webView.loadUrl("file:///android_asset/demo2.html");
    }

    public void onClear(View view) {
        // Calls the page's clearCanvas function to wipe the drawing.
        binding.webSignature.loadUrl("javascript:clearCanvas()");
    }

    public void onBack(View view) {
        onBackPressed();
    }

    public void onConfirm(View view) {
        // evaluateJavascript delivers the result JSON-encoded, so a JavaScript null arrives as the
        // string "null". Both that and an empty value count as no signature and show the
        // sign-your-name toast.
        binding.webSignature.evaluateJavascript("javascript:myepaper.getHandWritingPng()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(final String signature) {
                if (StringHelper.isNotEmpty(signature) && !StringHelper.equalsNonNull(signature, "null")) {
                    String idCard = getIntent().getStringExtra("extra_id_card");
                    // Each confirm creates a new LiveData and observer. Success uploads the image
                    // and leaves the observer registered, while failure shows any message and
                    // detaches it.
                    final LiveData<CommonResultState> checkResult = signatureViewModel.checkEpbocValidity(idCard);
                    checkResult.observe(SignatureActivity.this, new Observer<CommonResultState>() {
                        @Override
                        public void onChanged(CommonResultState result) {
                            if (result != null) {
                                if (result.isSuccess) {
                                    signatureViewModel.uploadSignature(signature, recordId);
                                } else {
                                    if(!TextUtils.isEmpty(result.message)){
                                        showErrorDialog(result.message);
                                    }
                                    checkResult.removeObserver(this);
                                }
                            }
                        }
                    });
                } else {
                    ToastUtils.showToast(ResourceUtils.getString2(R.string.please_sign_your_name));
                }
            }
        });
    }


    @Override
    public void onThirdClick() {
        resultDialog.dismissDialog();
        routeAfterSubmit();
    }

    @Override
    public void onFirstClick(Long recordId) {
        goToPoc();
    }

    @Override
    public void onSecondClick(Long recordId) {
        signatureViewModel.deleteSignature(recordId);
        Intent intent = FormsActivity.newIntentForEpboc(this, 3, recordId);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        resultDialog.dismissDialog();
        finish();
    }
}
