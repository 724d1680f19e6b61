/*
 * Hosts an update prompt as its own activity. onCreate shows a dialog whose positive action opens
 * the update URL from the intent in WebViewActivity. When that screen returns with a cancelled
 * result, the prompt is shown again. Back is overridden to do nothing, so the back key does not
 * close this activity.
 */
package com.drabelix.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.drabelix.app.diff.DialogUtils;

public class UpdateDialogActivity extends AppCompatActivity {

    /**
     * Kept as a field so onActivityResult can show the same dialog again.
     */
    private MaterialDialog dialog;

    public static Intent newIntent(Context context, String updateUrl) {
        Intent intent = new Intent(context, UpdateDialogActivity.class);
        intent.putExtra("extra_update_url", updateUrl);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialog =  DialogUtils.createUpdateDialog(this, new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                openWebView();
            }
        });
        if(!dialog.isShowing()){
            dialog.show();
        }
    }

    private void openWebView(){
        // Request code 222 must match the check in onActivityResult.
        startActivityForResult(WebViewActivity.createIntent(this, getUpdateUrl()), 222);
    }

    private String getUpdateUrl(){
        return getIntent().getStringExtra("extra_update_url");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a cancelled result for request 222 shows the prompt again; other results leave it
        // as it is.
        if(resultCode==RESULT_CANCELED && requestCode==222){
            if(!dialog.isShowing()){
                dialog.show();
            }
        }
    }

    // 禁用返回键
    @Override
    public void onBackPressed() {

    }
}
