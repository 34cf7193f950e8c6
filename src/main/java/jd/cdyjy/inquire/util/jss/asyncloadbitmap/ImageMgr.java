/*
 * Keeps decoded bitmaps in a memory cache keyed by file path and compresses bitmaps to files.
 * getBitmapFromCache decodes from the file on a miss, or when the cached bitmap was recycled, and
 * fills the cache itself; put can seed it directly.
 */
package jd.cdyjy.inquire.util.jss.asyncloadbitmap;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import jd.cdyjy.inquire.util.BitmapUtils;

/**
 * 本地图片缓存: 内存里按路径缓存解码过的图片, 不在内存时从文件解码(不超过屏幕大小);
 * save把图片压缩写到文件.
 */
public class ImageMgr {

    private static ImageMgr sInstance;
    private final ImageMemCache memCache = new ImageMemCache();

    private ImageMgr() {
    }

    public static synchronized ImageMgr getInstance() {
        if (sInstance == null) {
            sInstance = new ImageMgr();
        }
        return sInstance;
    }

    public void put(String path, Bitmap bitmap) {
        // Empty paths and null bitmaps are never cached, so a null decode result in
        // getBitmapFromCache leaves no entry and is decoded again on the next call.
        if (!TextUtils.isEmpty(path) && bitmap != null) {
            memCache.put(path, bitmap);
        }
    }

    public Bitmap getBitmapFromCache(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        Bitmap bitmap = (Bitmap) memCache.get(path);
        // A recycled bitmap can no longer be drawn, so it is decoded again and replaces the cached
        // one.
        if (bitmap == null || bitmap.isRecycled()) {
            bitmap = BitmapUtils.getOriginalBitmap(path);
            put(path, bitmap);
        }
        return bitmap;
    }

    /** 把图片压缩成JPEG(png文件为PNG)写到path, 成功返回true; 写文件失败抛出IOException */
    public boolean save(String path, Bitmap bitmap) throws IOException {
        if (TextUtils.isEmpty(path) || bitmap == null) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // Only a path ending in .png, in any letter case, picks PNG; every other path is written
        // as JPEG at quality 80.
        Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            return bitmap.compress(format, 80, out);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
