/*
 * Asks the system media scanner to index one file with the given MIME type, with no callback, so
 * the caller never learns the result.
 */
package jd.cdyjy.inquire.util;

import android.content.Context;
import android.media.MediaScannerConnection;

/**
 * 把保存的文件通知给系统媒体库, 让它出现在相册里
 */
public class MediaScanner {

    private final Context mContext;

    public MediaScanner(Context context) {
        mContext = context.getApplicationContext();
    }

    public void scanFile(String path, String mimeType) {
        MediaScannerConnection.scanFile(mContext, new String[]{path}, new String[]{mimeType}, null);
    }
}
