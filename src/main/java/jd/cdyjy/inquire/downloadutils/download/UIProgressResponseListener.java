/*
 * Turns download progress callbacks into two deliveries. Each onResponseProgress call wraps its
 * values in a ProgressModel and posts it to a Handler on the main looper, which later calls
 * onUIResponseProgress on the UI thread; it also calls onThreadResponseProgress directly on the
 * reporting thread. Cancel, failure and completion each remove the tag's entry from the
 * DownLoadManager singleton, so subclasses that override them must call super to keep that
 * removal.
 */
package jd.cdyjy.inquire.downloadutils.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import jd.cdyjy.inquire.downloadutils.ProgressModel;

/**
 * 将下载进度转发到主线程
 */
public abstract class UIProgressResponseListener implements IProgressResponseListener{
    private static final int REQUEST_UPDATE = 1;
    Handler mHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.what is not checked, so every message sent to this handler must carry a
            // ProgressModel, as onResponseProgress does.
            ProgressModel progressModel = (ProgressModel) msg.obj;
            onUIResponseProgress(progressModel.getCurrentBytes(),progressModel.getContentLength(),progressModel.isDone());
        }
    };

    @Override
    public void onResponseProgress(long byteRead, long contentLength, boolean done) {

        Message message = Message.obtain();
        ProgressModel model = new ProgressModel(byteRead,contentLength,done);
        message.obj = model;
        message.what = REQUEST_UPDATE;
        mHandler.sendMessage(message);
        onThreadResponseProgress(model.getCurrentBytes(),model.getContentLength(),model.isDone());
    }

    @Override
    public void onCancle(String tag) {
        DownLoadManager.getInstance().removeDownLoad(tag);
    }

    @Override
    public void onFailure(String tag, String err) {
        DownLoadManager.getInstance().removeDownLoad(tag);
    }

    @Override
    public void onComplete(String tag, String localPath) {
        DownLoadManager.getInstance().removeDownLoad(tag);
    }

    public abstract void onUIResponseProgress(long bytesRead, long contentLength, boolean done);
    public abstract void onThreadResponseProgress(long bytesRead, long contentLength, boolean done);
}
