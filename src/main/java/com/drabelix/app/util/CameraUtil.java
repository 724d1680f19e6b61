/*
 * Sets up a MediaStore image entry and opens the system camera with that entry as its output
 * target, so the photo is written straight into it. startCameraCapture calls createImageUri first
 * and returns the same Uri, which the caller must keep to find the photo once onActivityResult
 * reports the outcome.
 */
package com.drabelix.app.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 拍照相关的工具类
 */
public class CameraUtil {

    /**
     * 开启相机拍照，拍照返回结果{@link Activity#RESULT_OK}，如果未拍照或者拍照失败结果为{@link
     * Activity#RESULT_CANCELED}
     *
     * @param activity 用于跳转拍照的{@link android.app.Activity},必须在其{@link
     * Activity#onActivityResult(int, int, Intent)}方法中得到返回结果
     * @return 拍照后照片的Uri
     */
    public static Uri startCameraCapture(Activity activity) {
        Uri imageUri = createImageUri(activity);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        intent.putExtra("noFaceDetection", true);
        // With EXTRA_OUTPUT set, the camera app writes the full image to this Uri.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

        // 返回的结果类型
        activity.setResult(Activity.RESULT_OK);

        // 666 is the request code that the activity's onActivityResult must match to recognise
        // this capture.
        activity.startActivityForResult(intent, 666);
        return imageUri;
    }

    /**
     * 创建一张图片，用于拍照后图片的保存
     *
     * @param context 上下文
     * @return 保存图片的地址Uri
     */
    public static Uri createImageUri(Context context) {
        ContentResolver cr = context.getContentResolver();
        ContentValues values = new ContentValues();
        // The title is the current local time as fourteen digits, year through second, so two
        // captures in the same second share a title.
        String timeStamp = (new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())).format(new Date());
        String name = timeStamp;
        values.put(MediaStore.Images.Media.TITLE, name);
        Uri uri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return uri;
    }

}
