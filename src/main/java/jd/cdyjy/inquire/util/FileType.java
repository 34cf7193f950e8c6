/*
 * Sorts a file name or URL into one of five int types by its lower-cased extension. It also picks
 * a MIME type for the name, consulting the platform's extension map first.
 */
package jd.cdyjy.inquire.util;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.util.Locale;

/**
 * 按文件名(或url)的扩展名判断文件类型
 */
public class FileType {

    public static final int TYPE_UNKNOWN = 0;
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_AUDIO = 2;
    public static final int TYPE_VIDEO = 3;
    public static final int TYPE_DOCUMENT = 4;

    private static String extension(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        // Drops any query string first, so "a/b.PNG?x=1" yields "png".
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        int dot = name.lastIndexOf('.');
        // Without a dot the extension is empty, which falls through to TYPE_UNKNOWN.
        return dot >= 0 ? name.substring(dot + 1).toLowerCase(Locale.ROOT) : "";
    }

    public static int getTypeInt(String name) {
        switch (extension(name)) {
            case "jpg":
            case "jpeg":
            case "png":
            case "gif":
            case "bmp":
            case "webp":
                return TYPE_IMAGE;
            case "amr":
            case "mp3":
            case "wav":
            case "aac":
            case "spx":
                return TYPE_AUDIO;
            case "mp4":
            case "3gp":
            case "avi":
            case "mov":
                return TYPE_VIDEO;
            case "pdf":
            case "doc":
            case "docx":
            case "xls":
            case "xlsx":
            case "ppt":
            case "pptx":
            case "txt":
                return TYPE_DOCUMENT;
            default:
                return TYPE_UNKNOWN;
        }
    }

    public static boolean isImage(int type) {
        return type == TYPE_IMAGE;
    }

    public static String getMimeType(String name) {
        String ext = extension(name);
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        if (mime == null) {
            mime = isImage(getTypeInt(name)) ? "image/" + ext : "*/*";
        }
        return mime;
    }
}
