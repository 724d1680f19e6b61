package com.drabelix.app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片读写工具类
 */
public class BitmapUtils {

    /**
     * Decoded images are scaled down by powers of two until neither side exceeds this.
     */
    private static final int MAX_DECODE_SIDE = 2048;

    private BitmapUtils() {
    }

    /**
     * Writes the bitmap as a JPEG of the given quality (0-100), replacing the file. Missing parent
     * folders are created.
     */
    public static void compressToFile(Bitmap bitmap, File file, int quality) throws IOException {
        if (bitmap == null) {
            throw new IOException("no bitmap to write to " + file);
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream outputStream = new FileOutputStream(file);
        try {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream)) {
                throw new IOException("bitmap could not be written to " + file);
            }
            outputStream.flush();
        } finally {
            outputStream.close();
        }
    }

    /**
     * Same as {@link #compressToFile(Bitmap, File, int)}.
     */
    public static void saveBitmap(Bitmap bitmap, File file, int quality) throws IOException {
        compressToFile(bitmap, file, quality);
    }

    /**
     * Decodes the image file, scaled down when it is larger than 2048 px on a side.
     *
     * @return the bitmap, or null when the file is missing or not an image
     */
    public static Bitmap decodeFile(String path) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize(bounds.outWidth, bounds.outHeight, MAX_DECODE_SIDE);
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Same as {@link #decodeFile(String)}.
     */
    public static Bitmap loadBitmap(String path) {
        return decodeFile(path);
    }

    static int sampleSize(int width, int height, int maxSide) {
        int sampleSize = 1;
        while (width / sampleSize > maxSide || height / sampleSize > maxSide) {
            sampleSize *= 2;
        }
        return sampleSize;
    }
}
