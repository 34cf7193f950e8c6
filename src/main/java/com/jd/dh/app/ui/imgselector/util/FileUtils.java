/*
 * File helpers for image selection. They map a file to a same-named path in an app cache
 * subfolder, check external storage state, and delete a file by path. getCacheFile falls back to
 * the original file when the cache folder is unavailable.
 */
package com.jd.dh.app.ui.imgselector.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;

public class FileUtils {
    private static final String TAG = "TFileUtils";
    private static String CACHE_DIR_NAME = "takephoto_cache";

    public static File getCacheFile(Context context, File originFile) {
        File cacheDir = context.getCacheDir();
        if (cacheDir != null) {
            File outCacheDir = new File(cacheDir, CACHE_DIR_NAME);
            // mkdirs returns false when the folder already exists, so this counts as failure only
            // if the path is still missing or is not a directory.
            if (!outCacheDir.mkdirs() && (!outCacheDir.exists() || !outCacheDir.isDirectory())) {
                return originFile;
            }
            // Only the name is reused: photo.jpg maps to cacheDir/takephoto_cache/photo.jpg, and
            // the content is not copied.
            return new File(outCacheDir, originFile.getName());
        } else {
            if (Log.isLoggable(TAG, Log.ERROR)) {
                Log.e(TAG, "default disk cache dir is null");
            }
        }

        return originFile;
    }

    /**
     * Whether the shared (external) storage is mounted and writable.
     */
    public static boolean isSdCardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static void deleteFile(String path){
        if(path == null){
            return;
        }

        try {
            File file = new File(path);
            // If immediate deletion fails, deletion is requested again for when the JVM exits.
            if(!file.delete()){
                file.deleteOnExit();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
