package com.drabelix.app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

/**
 * 图片压缩工具类：把图片压缩到指定大小以内再上传
 */
public class ImageCompressor {

    /**
     * Images are first scaled down by powers of two until neither side exceeds this.
     */
    private static final int MAX_SIDE = 1920;

    private ImageCompressor() {
    }

    /**
     * Writes src to dst as a JPEG of at most maxKb kilobytes where the quality allows it: the
     * quality starts at 100 and is lowered in steps of 10 (down to 10) until the image fits.
     *
     * @return dst
     * @throws IllegalArgumentException when src cannot be decoded as an image
     * @throws IllegalStateException when dst cannot be written
     */
    public static File compress(File src, File dst, int maxKb) {
        long maxBytes = maxKb * 1024L;
        try {
            File parent = dst.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(src.getAbsolutePath(), bounds);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = BitmapUtils.sampleSize(bounds.outWidth, bounds.outHeight, MAX_SIDE);
            Bitmap bitmap = BitmapFactory.decodeFile(src.getAbsolutePath(), options);
            if (bitmap == null) {
                throw new IllegalArgumentException("not an image: " + src);
            }
            int quality = 100;
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
            while (outputStream.size() > maxBytes && quality > 10) {
                quality -= 10;
                outputStream.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
            }
            bitmap.recycle();
            FileUtil.writeBytes(dst, outputStream.toByteArray());
            return dst;
        } catch (IOException e) {
            throw new IllegalStateException("could not write " + dst, e);
        }
    }

    /**
     * Same as {@link #compress(File, File, int)}.
     */
    public static File compressImage(File src, File dst, int maxKb) {
        return compress(src, dst, maxKb);
    }
}
