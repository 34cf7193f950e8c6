/*
 * Upload counterpart of the download listener: onRequestProgress wraps the values in a
 * ProgressModel and posts it to a main-looper Handler, which calls the abstract
 * onUIResponseProgress on the UI thread. Cancel, failure and completion each remove the message
 * id's entry from UpLoadManager, so overriding subclasses call super first.
 */
package jd.cdyjy.inquire.downloadutils.upload;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import jd.cdyjy.inquire.downloadutils.ProgressModel;

public abstract class UIProgressRequestListener implements IProgressRequestListener {
    private static final int RESPONSE_UPDATE = 2;
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ProgressModel progressModel = (ProgressModel) msg.obj;
            onUIResponseProgress(progressModel.getCurrentBytes(), progressModel.getContentLength(), progressModel.isDone());
        }
    };

    @Override
    public void onRequestProgress(long byteRead, long contentLength, boolean done) {
        Message message = Message.obtain();
        message.obj = new ProgressModel(byteRead, contentLength, done);
        message.what = RESPONSE_UPDATE;
        // Unlike the download listener, there is no extra callback on the reporting thread;
        // subclasses see progress only on the main thread.
        mHandler.sendMessage(message);
    }

    //上传取消
    @Override
    public void onCancled(String messageId) {
        UpLoadManager.getInstance().remove(messageId);
    }

    //上传失败
    @Override
    public void onFailure(String messageId) {
        UpLoadManager.getInstance().remove(messageId);
    }

    //上传成功
    @Override
    public void onCompleted(String messageId, String localPath, String url) {
        UpLoadManager.getInstance().remove(messageId);
    }

    public abstract void onUIResponseProgress(long bytesRead, long contentLength, boolean done);
}
