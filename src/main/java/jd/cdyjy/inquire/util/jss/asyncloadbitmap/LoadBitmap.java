/*
 * Looks up a bitmap in the ImageMgr cache by local path, downloads it through an ImageLoader on a
 * miss, and reports the result through a listener.
 */
package jd.cdyjy.inquire.util.jss.asyncloadbitmap;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import jd.cdyjy.jimcore.App;

public class LoadBitmap {
    private Bitmap bit;
    /**
     * new Handler() binds to the Looper of the thread that constructs LoadBitmap. Because getData
     * is never null, a bitmap sent in msg.obj leaves url and path null and bit unchanged.
     */
    private ImageLoader mBitmapLoader = new ImageLoader(
            App.getAppContext().getApplicationContext(), new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            if (data != null) {
                String url = data.getString(ImageLoader.HANDLE_KEY_URL);
                String path = data.getString(ImageLoader.HANDLE_KEY_PATH);
                if (url != null && path != null) {
                    bit = ImageMgr.getInstance()
                            .getBitmapFromCache(path);
                }
                if (listener != null) {
                    listener.onBitmapFinish(bit);
                }
            }
        }
    });
    private OnLoadBitmapFinishListner listener;

    public void loadOrDownLoadBitmap(String loadPicLocalPath, String downloadUrl, OnLoadBitmapFinishListner listener) {
        this.listener = listener;
        bit = null;
        if (!TextUtils.isEmpty(loadPicLocalPath)) {
            bit = ImageMgr.getInstance().getBitmapFromCache(loadPicLocalPath);
        }
        if (bit == null && !TextUtils.isEmpty(downloadUrl)) {
            mBitmapLoader.start(downloadUrl);
        }
        // Fires at once, with null if a download was started, so the listener may run a second
        // time when the handler reports.
        if (null != listener) {
            listener.onBitmapFinish(bit);
        }
    }


    public interface OnLoadBitmapFinishListner {

        public void onBitmapFinish(Bitmap bitmap);
    }


}
