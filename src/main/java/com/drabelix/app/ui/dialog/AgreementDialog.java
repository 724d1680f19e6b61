/*
 * Shows a closable dialog that loads the agreement page from the API base URL into a WebView, with
 * the dialog itself as the layout's binding model.
 */
package com.drabelix.app.ui.dialog;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.dialog.core.BaseDialog;
import com.dialog.core.CommonDialog;
import com.dialog.core.DialogViewHolder;
import com.drabelix.app.R;
import com.drabelix.app.binding.DialogPersonalCreditContractBinding;
import com.drabelix.app.config.ApiConfig;
import com.drabelix.app.callback.ViewLifecycleOwner;

public class AgreementDialog extends CommonDialog {

    private DialogPersonalCreditContractBinding binding;

    /**
     * Tapping outside the dialog dismisses it.
     */
    public static AgreementDialog newInstance() {
        AgreementDialog dialog = new AgreementDialog();
        dialog.setOutsideCancelable(true);
        return dialog;
    }

    public void onCloseClicked(View view) {
        dismissDialog();
    }

    @Override
    public void onBindView(DialogViewHolder holder, BaseDialog dialog) {
        super.onBindView(holder, dialog);
        // The dialog itself is the binding model, which exposes onCloseClicked and setupWebView to
        // the layout.
        binding = DataBindingUtil.bind(holder.getConvertView());
        binding.setViewModel(this);
        binding.executePendingBindings();
    }

    public void setupWebView(ViewLifecycleOwner<WebView> owner) {
        WebView webView = owner.getView();
        WebSettings settings = webView.getSettings();
        // A wide viewport with overview mode fits the page to the screen width, and a text zoom of
        // 250 enlarges its text to 250% of normal.
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setSupportZoom(true);
        settings.setTextZoom(250);
        // 0 is a fully transparent color, so the dialog's background shows behind the page.
        webView.setBackgroundColor(0);
        webView.loadUrl(ApiConfig.getBaseUrl() + "/epboc/static/agreement.html");
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_personal_credit_contract;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }
}
