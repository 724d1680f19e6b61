/*
 * Shows the face recognition layout with a toolbar back button; onClickStart, the start handler,
 * does nothing.
 */
package com.drabelix.app.ui.activity;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.drabelix.app.R;
import com.drabelix.app.binding.ActivityFaceRecognitionBinding;
import com.drabelix.app.diff.ToolbarUtils;

public class FaceRecognitionActivity extends BaseUserActivity {

  private ActivityFaceRecognitionBinding binding;

  public void onClickStart(View view) {
    // No action on click.
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    binding = DataBindingUtil.setContentView(this, R.layout.activity_face_recognition);
    // Lets layout expressions call this activity's handlers, such as onClickStart.
    binding.setActivity(this);
    ToolbarUtils.setupToolbar(this, binding.backButton);

  }
}
