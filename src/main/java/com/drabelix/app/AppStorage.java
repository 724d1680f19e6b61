package com.drabelix.app;

import android.content.Context;

import java.io.File;

/**
 * The app's folders: under the app's external files folder, or its internal files folder when
 * external storage is not available. Each getter creates its folder when it is missing.
 */
public class AppStorage {

    private static final String DIR_DOWNLOAD = "download";
    private static final String DIR_IMAGE = "image";
    private static final String DIR_POC_PHOTO = "poc_photo";

    private AppStorage() {
    }

    /**
     * Downloaded files (contract PDFs, credit-report images).
     */
    public static File getStorageDir() {
        return dir(DIR_DOWNLOAD);
    }

    /**
     * Photos taken or compressed for upload (POC files, liveness images, inventory photos).
     */
    public static File getImageDir() {
        return dir(DIR_IMAGE);
    }

    /**
     * Same folder as {@link #getImageDir()}.
     */
    public static File getImageDirectory() {
        return getImageDir();
    }

    /**
     * Identity-card photos and the signature of the application in progress; emptied and
     * deleted once they are uploaded.
     */
    public static File getPocPhotoDir() {
        return dir(DIR_POC_PHOTO);
    }

    private static File dir(String name) {
        Context context = App.getContext();
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        File dir = new File(base, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
