/*
 * Decodes images, downsampling large files by powers of two, and compresses bitmaps into JPEG
 * thumbnail bytes by lowering quality in steps.
 */
package com.jd.dh.app.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * 图片读取与缩略图数据
 */
public class BitmapHelper {

    /**
     * loadScaledBitmap 的默认尺寸上限
     */
    public static int maxWidth = 1080;
    public static int maxHeight = 1920;

    /**
     * 微信缩略图数据的大小上限
     */
    private static final int THUMB_MAX_BYTES = 32 * 1024;

    public static Bitmap loadBitmap(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    /**
     * 按尺寸上限缩小采样读取本地图片
     */
    public static Bitmap loadScaledBitmap(String path, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image size and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Doubles until both sides fit: a 4000x3000 image against 1080x1920 goes to 2 (2000 is
        // still too wide), then 4, and decodes at about 1000x750.
        while (options.outWidth / sampleSize > maxWidth || options.outHeight / sampleSize > maxHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 压成 JPEG 字节，降低质量直到不超过 32KB
     */
    public static byte[] toThumbData(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Quality steps 100, 90 and so on down to 10, so there are at most ten compressions; at
        // quality 10 the bytes are returned even if they are still over 32KB.
        while (out.size() > THUMB_MAX_BYTES && quality > 10) {
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return out.toByteArray();
    }
}
