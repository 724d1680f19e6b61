/*
 * Stand-in for com.kernal.passportreader.sdk.CameraActivity, the document-scanning camera screen
 * of the Kernal ID-card OCR SDK (not served by any registry here). It starts only under a valid
 * developer code (the "devcode" extra); no code is valid here, so it tells the user the scanner is
 * not licensed and closes with RESULT_CANCELED and no image, which the caller treats as a
 * cancelled scan.
 */
package com.kernal.passportreader.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

public class CameraActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "devcode" extra is the developer code; every code is refused here.
        Toast.makeText(this, "证件识别未授权", Toast.LENGTH_SHORT).show();
        setResult(RESULT_CANCELED);
        finish();
    }
}
