package com.drabelix.app.diff;

import android.content.Context;
import android.media.MediaScannerConnection;

/**
 * 通知媒体库扫描新保存的文件，使其出现在相册中
 */
public class MediaScanUtils {

    private MediaScanUtils() {
    }

    /**
     * @param mimeTypes the files' MIME types, or null to have them guessed from the file names
     * @param listener  told of each file once it is scanned; may be null
     */
    public static void scanFiles(Context context, String[] paths, String[] mimeTypes,
                                 MediaScannerConnection.OnScanCompletedListener listener) {
        if (context == null || paths == null || paths.length == 0) {
            return;
        }
        MediaScannerConnection.scanFile(context.getApplicationContext(), paths, mimeTypes, listener);
    }
}
