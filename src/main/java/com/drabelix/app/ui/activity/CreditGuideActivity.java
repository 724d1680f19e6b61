/*
 * Intro screen for a credit check: back closes it, and next opens UploadIdentityActivity for the
 * EPBOC type and then closes this screen.
 */
package com.drabelix.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.drabelix.app.R;
import com.drabelix.app.binding.ActivityCreditGuideBinding;
import com.drabelix.app.model.ui.state.POCType;
import com.drabelix.app.model.ui.state.PocState;

public class CreditGuideActivity extends BaseUserActivity {

  private ActivityCreditGuideBinding binding;

  public static Intent createIntent(Context context) {
    return new Intent(context, CreditGuideActivity.class);
  }

  public void onClickBack(View view) {
    finish();
  }

  public void onClickNext(View view) {
    // Passes 0, -1L and the type string PocState returns for POCType.EPBOC.
    startActivity(UploadIdentityActivity.createIntent(this, 0, -1L, PocState.getEpbocTypeStr(POCType.EPBOC)));
    // Finishing removes the guide from the back stack, so back from the upload screen does not
    // return here.
    finish();
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    binding = DataBindingUtil.setContentView(this, R.layout.activity_credit_guide);
    binding.setActivity(this);
  }
}
