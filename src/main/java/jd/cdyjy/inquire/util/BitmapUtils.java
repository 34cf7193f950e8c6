/*
 * Reads the screen size and density once, when the class loads. It decodes local image files
 * downsampled by powers of two toward a target size. The save method reuses that decode at screen
 * size and writes the result as a JPEG in the camera directory.
 */
package jd.cdyjy.inquire.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
/**
 * 屏幕尺寸和本地图片的读写
 */
public class BitmapUtils {

    public static int mScreenWidth;
    public static int mScreenHeight;
    public static float mDensity;

    static {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        // Width always holds the shorter side and height the longer, whatever the orientation at
        // load time.
        mScreenWidth = Math.min(dm.widthPixels, dm.heightPixels);
        mScreenHeight = Math.max(dm.widthPixels, dm.heightPixels);
        mDensity = dm.density;
    }

    /** 按屏幕大小读取本地原图 */
    public static Bitmap getOriginalBitmap(String path) {
        return getRawBitmap(path, mScreenWidth, mScreenHeight);
    }

    /** 读取本地图片, 缩到不超过给定的宽高 */
    public static Bitmap getRawBitmap(String path, int width, int height) {
        // An empty path or a missing file returns null before any decoding.
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image bounds, not the pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // A width or height of zero or less skips the scaling loop and decodes at full size.
        if (width > 0 && height > 0) {
            // Doubles the sample while halving once more would still reach the target on either
            // side. Example: a 4000x3000 image against 1080x1920. With sample 1, 2000 >= 1080, so
            // it moves to 2. With sample 2, the halved sizes would be 1000 and 750, both below the
            // target, so it stops. The result is decoded at 2000x1500.
            while (options.outWidth / (sample * 2) >= width || options.outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        try {
            return BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /** 把相机拍的大图按屏幕尺寸压缩保存到相机目录, 返回新文件路径; 失败时返回原路径 */
    public static String saveThumbalnailToLocal(String path) {
        Bitmap bitmap = getRawBitmap(path, mScreenWidth, mScreenHeight);
        if (bitmap == null) {
            return path;
        }
        // The file is named after the current time in milliseconds.
        File file = new File(FileUtils.getCameraDir(), System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Writes a JPEG at quality 80 and returns the new path. An IOException from opening
            // the stream returns the original path instead.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return path;
        } finally {
            // The decoded bitmap is recycled on every way out of the try block, after it has been
            // written.
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
