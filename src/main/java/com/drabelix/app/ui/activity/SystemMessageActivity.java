/*
 * Shows the system-message layout. Its back handler only finishes the activity.
 */
package com.drabelix.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.drabelix.app.R;
import com.drabelix.app.binding.SystemMessageBinding;

public class SystemMessageActivity extends AppCompatActivity {

    /**
     * Plain launch intent with no extras; onCreate reads none.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, SystemMessageActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemMessageBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_system_message);
        binding.setActivity(this);
    }

    /**
     * Takes a View so the layout can bind it as a click handler.
     */
    public void back(View view) {
        finish();
    }
}
