/*
 * Stand-in for the camera helper of the Megvii liveness UI module that the code names
 * com.megvii.livenesslib.a.c_2 (not served by any registry here; obfuscated names kept). It drives
 * android.hardware.Camera: d() tells whether there is a front camera; a(activity, id) opens that
 * camera with a preview size near 640x480 (null when it cannot be opened) and keeps it in field a
 * and its id in field d; a() gives layout params that show the preview at the screen width without
 * distortion; a(callback) routes preview frames to the callback; a(texture) starts the preview on
 * the texture; a(activity) gives the rotation of the camera image for the current display; c()
 * stops the preview; b() releases the camera.
 */
package com.megvii.livenesslib.a;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.Surface;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.util.List;

@SuppressWarnings("deprecation")
public class c_2 {

    public Camera a;
    public int d;
    private int previewWidth = 640;
    private int previewHeight = 480;
    private int screenWidth;

    public static boolean d() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return true;
            }
        }
        return false;
    }

    public Camera a(Activity activity, int cameraId) {
        try {
            d = cameraId;
            a = Camera.open(cameraId);
            Camera.Parameters params = a.getParameters();
            Camera.Size size = nearest(params.getSupportedPreviewSizes(), 640, 480);
            if (size != null) {
                previewWidth = size.width;
                previewHeight = size.height;
                params.setPreviewSize(previewWidth, previewHeight);
                a.setParameters(params);
            }
            a.setDisplayOrientation(a(activity));
            screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
            return a;
        } catch (Exception e) {
            a = null;
            return null;
        }
    }

    private static Camera.Size nearest(List<Camera.Size> sizes, int width, int height) {
        if (sizes == null) {
            return null;
        }
        Camera.Size best = null;
        int bestDistance = Integer.MAX_VALUE;
        for (Camera.Size size : sizes) {
            int distance = Math.abs(size.width - width) + Math.abs(size.height - height);
            if (distance < bestDistance) {
                best = size;
                bestDistance = distance;
            }
        }
        return best;
    }

    public RelativeLayout.LayoutParams a() {
        // The preview is turned upright, so its height on screen follows the long side.
        int width = screenWidth;
        int height = previewHeight > 0 ? width * previewWidth / previewHeight : width;
        return new RelativeLayout.LayoutParams(width, height);
    }

    public void a(Camera.PreviewCallback callback) {
        if (a != null) {
            a.setPreviewCallback(callback);
        }
    }

    public void a(SurfaceTexture texture) {
        if (a == null) {
            return;
        }
        try {
            a.setPreviewTexture(texture);
            a.startPreview();
        } catch (IOException e) {
            // The texture is gone: no preview until the next one is available.
        }
    }

    public int a(Activity activity) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(d, info);
        int degrees = 0;
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                break;
        }
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }

    public void c() {
        if (a != null) {
            a.setPreviewCallback(null);
            a.stopPreview();
        }
    }

    public void b() {
        if (a != null) {
            a.setPreviewCallback(null);
            a.stopPreview();
            a.release();
            a = null;
        }
    }
}
