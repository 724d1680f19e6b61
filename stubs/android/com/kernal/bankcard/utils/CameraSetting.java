/*
 * Stand-in for com.kernal.bankcard.utils.CameraSetting of the Kernal bank-card OCR SDK (not served
 * by any registry here): camera and screen helpers of the scan screen. setScreenSize records the
 * real screen size (srcWidth, srcHeight); getCameraPreParameters picks the supported preview size
 * nearest 1280x720 with the screen's shape (preWidth, preHeight); hiddenVirtualButtons hides the
 * navigation bar; closeCamera stops and releases a camera and gives null.
 */
package com.kernal.bankcard.utils;

import android.app.Activity;
import android.hardware.Camera;
import android.util.DisplayMetrics;
import android.view.View;

import java.util.List;

@SuppressWarnings("deprecation")
public final class CameraSetting {

    public static int srcWidth;
    public static int srcHeight;
    public static int preWidth = 1280;
    public static int preHeight = 720;

    private CameraSetting() {
    }

    public static void setScreenSize(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        srcWidth = Math.max(metrics.widthPixels, metrics.heightPixels);
        srcHeight = Math.min(metrics.widthPixels, metrics.heightPixels);
    }

    public static void getCameraPreParameters(Camera camera) {
        List<Camera.Size> sizes = camera.getParameters().getSupportedPreviewSizes();
        if (sizes == null || sizes.isEmpty()) {
            return;
        }
        double screenRatio = srcHeight > 0 ? srcWidth / (double) srcHeight : 16 / 9.0;
        Camera.Size best = null;
        double bestScore = Double.MAX_VALUE;
        for (Camera.Size size : sizes) {
            double ratioDifference = Math.abs(size.width / (double) size.height - screenRatio);
            double score = ratioDifference * 1000 + Math.abs(size.width - 1280) + Math.abs(size.height - 720);
            if (score < bestScore) {
                best = size;
                bestScore = score;
            }
        }
        preWidth = best.width;
        preHeight = best.height;
    }

    public static void hiddenVirtualButtons(View decorView) {
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
    }

    public static Camera closeCamera(Camera camera) {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
        }
        return null;
    }
}
