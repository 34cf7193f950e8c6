/*
 * Moves upload progress onto the main thread. onProgress wraps each report in a new ProgressModel
 * and posts it to a main-looper Handler, which calls onMainProgress. Unlike the download notifier,
 * it has no background-thread callback, and the error, result and success callbacks do nothing
 * unless a subclass overrides them.
 */
package jd.cdyjy.inquire.downloadutils.upload;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import jd.cdyjy.inquire.downloadutils.ProgressModel;

public abstract class UploadProgressDispatcher implements UploadListener {

    Handler mainHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ProgressModel model = (ProgressModel) msg.obj;
            onMainProgress(model.getCurrentBytes(), model.getContentLength(), model.isDone());

        }
    };

    private static final int MSG_PROGRESS = 2;

    @Override
    public void onProgress(long currentBytes, long contentLength, boolean done) {
        Message msg = Message.obtain();
        ProgressModel progressModel = new ProgressModel(currentBytes, contentLength, done);
        msg.obj = progressModel;
        msg.what = MSG_PROGRESS;
        mainHandler.sendMessage(msg);

    }

    @Override
    public void onError(String error) {

    }

    @Override
    public void onResult(String fileName, String filePath, String url) {

    }

    @Override
    public void onSuccess(String filePath) {

    }

    public abstract void onMainProgress(long currentBytes, long contentLength, boolean done);
}
