/*
 * Resolves the app's working folders under an "inquire" folder in app-specific external storage,
 * falling back to internal files storage when external storage is unavailable. Each folder is
 * created when it is first requested. Path builders derive cache, audio, camera and download paths
 * from those folders. Plain helpers test, create, copy and delete files. IOException never escapes
 * these methods: it is printed or turned into a false or fallback result.
 */
package jd.cdyjy.inquire.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.jd.dh.app.DoctorHelperApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件目录和文件操作工具. 所有目录都在应用私有的存储里, 按需创建.
 */
public class FileUtils {

    /** 应用文件的根目录名 */
    public static final String DIR_BASE = "inquire";

    private static final String DIR_CACHE = "cache";
    private static final String DIR_AUDIO = "audio";
    private static final String DIR_THUMBNAIL = "thumbnail";
    private static final String DIR_CAMERA = "camera";
    private static final String DIR_IMAGE = "image";
    private static final String DIR_FILE = "file";

    /**
     * The root is looked up on every call, so it follows the current storage state. This method
     * does not create the base folder.
     */
    private static File baseDir() {
        Context context = DoctorHelperApplication.context();
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        return new File(root, DIR_BASE);
    }

    private static File dir(String name) {
        File dir = new File(baseDir(), name);
        if (!dir.exists()) {
            // mkdirs also creates the base folder if needed. Its result is not checked, so the
            // returned File may still not exist.
            dir.mkdirs();
        }
        return dir;
    }

    /** 切换模式后重建各个目录 */
    public static void switchFileConfig() {
        dir(DIR_CACHE);
        dir(DIR_AUDIO);
        dir(DIR_THUMBNAIL);
        dir(DIR_CAMERA);
        dir(DIR_IMAGE);
        dir(DIR_FILE);
    }

    public static String getCatchDir() {
        return dir(DIR_CACHE).getAbsolutePath();
    }

    public static String getAudioCacheDir() {
        return dir(DIR_AUDIO).getAbsolutePath();
    }

    public static String getThumbnailFileDir() {
        return dir(DIR_THUMBNAIL).getAbsolutePath();
    }

    public static String getCameraDir() {
        return dir(DIR_CAMERA).getAbsolutePath();
    }

    public static String getImageSaveDir() {
        return dir(DIR_IMAGE).getAbsolutePath();
    }

    public static File getFileCacheDir() {
        return dir(DIR_FILE);
    }

    /** 下载文件在根目录下的路径 */
    public static String getFilePathForBaseDir(String fileName) {
        // Unlike dir, this creates only the base folder. It returns a path inside it without
        // creating the file.
        File base = baseDir();
        if (!base.exists()) {
            base.mkdirs();
        }
        return new File(base, fileName).getAbsolutePath();
    }

    /** 应用私有存储里的文件路径 */
    public static String getPrivateStoragePath(Context context, String fileName) {
        // Uses the Pictures folder of app-specific external storage, falling back to internal
        // files storage.
        File root = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (root == null) {
            root = context.getFilesDir();
        }
        if (!root.exists()) {
            root.mkdirs();
        }
        return new File(root, fileName).getAbsolutePath();
    }

    /** 网络图片在缓存目录里的路径, 以url的hash为文件名 */
    public static String getCacheFilePath(String url) {
        // The file name is the decimal hashCode and may be negative, such as "-1234". A null url
        // maps to the file "0".
        return new File(dir(DIR_CACHE), String.valueOf(url == null ? 0 : url.hashCode())).getAbsolutePath();
    }

    /** 新的录音文件路径 */
    public static String creatAudioCachePath(String extension) {
        // The extension is appended after a dot exactly as given, so pass it without a dot of its
        // own.
        return new File(dir(DIR_AUDIO), System.currentTimeMillis() + "." + extension).getAbsolutePath();
    }

    public static boolean isExternalStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isFileExist(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static File getFileByPath(String path) {
        return TextUtils.isEmpty(path) ? null : new File(path);
    }

    /** 文件不存在时创建文件(和它的目录) */
    public static File makeFileExist(String path) {
        File file = new File(path);
        // An existing file is returned untouched. If creation fails, the error is printed and the
        // File is still returned.
        if (!file.exists()) {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    /** 路径的最后一段(文件名) */
    public static String getFileName(String path) {
        if (path == null) {
            return "";
        }
        // Splits on the platform separator, "/" on Android. A path ending in the separator gives
        // an empty string.
        int index = path.lastIndexOf(File.separatorChar);
        return index >= 0 ? path.substring(index + 1) : path;
    }

    /** 文件的扩展名, 不带点, 小写; 没有时为空串 */
    public static String getExpandedName(String path) {
        String name = getFileName(path);
        int index = name.lastIndexOf('.');
        // "dir/Photo.JPG" gives "jpg"; "README" gives an empty string.
        return index >= 0 ? name.substring(index + 1).toLowerCase() : "";
    }

    /** url里文件的扩展名, 带点; 没有时为null */
    public static String getExpandedNameByUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String path = url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        int index = name.lastIndexOf('.');
        // Keeps the dot and needs at least one character after it. ".../a.mp3?t=1" gives ".mp3",
        // while ".../a." and ".../a" give null.
        return index >= 0 && index < name.length() - 1 ? name.substring(index) : null;
    }

    public static long getFileModifyTime(String path) {
        // File.lastModified also returns 0 for a missing file, so 0 means either no path or no
        // file.
        return TextUtils.isEmpty(path) ? 0 : new File(path).lastModified();
    }

    /** 路径是否在缩略图目录里 */
    public static boolean isDirThumbnail(String path) {
        // Case-insensitive match on a "/.thumbnails/" segment anywhere in the path.
        return path != null && path.toLowerCase().contains("/.thumbnails/");
    }

    public static boolean copyFile(String srcPath, String destPath) {
        File src = new File(srcPath);
        if (!src.exists()) {
            return false;
        }
        // Creates the destination and its folders first. The output stream then overwrites any
        // existing content.
        File dest = makeFileExist(destPath);
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dest);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Close failures are ignored; the return value already reflects whether the copy
            // succeeded.
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** 删除目录下的所有文件 */
    public static void clearAllFilesByPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File[] files = new File(path).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Recurses into each subfolder first so it is empty when deleted. The folder at path
            // itself is kept.
            if (file.isDirectory()) {
                clearAllFilesByPath(file.getAbsolutePath());
            }
            // The delete result is not checked, so files that cannot be deleted remain in place.
            file.delete();
        }
    }
}
