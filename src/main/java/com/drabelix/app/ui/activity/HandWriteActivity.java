/*
 * Shows the handwritten-signature layout with a toolbar back button; confirming starts the
 * finishing screen built by FillInfoActivity.buildFinishIntent.
 */
package com.drabelix.app.ui.activity;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;

import com.drabelix.app.R;
import com.drabelix.app.binding.ActivityHandWriteSignatureBinding;
import com.drabelix.app.diff.ToolbarUtils;

public class HandWriteActivity extends BaseUserActivity {

    private ActivityHandWriteSignatureBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_hand_write_signature);
        binding.setActivity(this);
        ToolbarUtils.setupToolbar(this, binding.backButton);
    }

    public void onClickClear(View view) {

    }

    public void onClickConfirm(View view) {
        // This screen is not finished here, so it stays on the back stack behind the screen it
        // starts.
        startActivity(FillInfoActivity.buildFinishIntent(this));
    }
}
