/*
 * Relays download progress and end-of-download events. onProgress wraps each report in a
 * ProgressModel and posts it to a main-looper Handler, which calls onMainProgress; it also calls
 * onProgress2 directly on the reporting thread. Cancel, error and success each remove the url from
 * DownloadRegistry, so a subclass that overrides them should call super.
 */
package jd.cdyjy.inquire.downloadutils.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import jd.cdyjy.inquire.downloadutils.ProgressModel;

/**
 * 进度分发
 * 返回进度，分为两个方法
 * onMainProgress ： 返回在主线程下的进度
 * onProgress2 ： 返回在子线程中的进度，非UI线程
 */

public abstract class ProgressNotifier implements ProgressListener {
    
    /**
     * Bound to the main looper explicitly, so it can be built on any thread. handleMessage ignores
     * what and casts obj, so only ProgressModel messages may be sent here.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper()) {
        
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ProgressModel model = (ProgressModel) msg.obj;
            onMainProgress(model.getCurrentBytes(), model.getContentLength(), model.isDone());
            
        }
    };
    
    private static final int MSG_PROGRESS = 1;
    
    @Override
    public void onProgress(long currentBytes, long contentLength, boolean done) {
        Message msg = Message.obtain();
        // A fresh model per call, because the message is read later on the main thread while the
        // caller keeps reporting.
        ProgressModel progressModel = new ProgressModel(currentBytes, contentLength, done);
        msg.obj = progressModel;
        msg.what = MSG_PROGRESS;
        mainHandler.sendMessage(msg);
        onProgress2(progressModel.getCurrentBytes(), progressModel.getContentLength(), progressModel.isDone());
        
        
    }
    
    @Override
    public void onCancel(String url) {
        DownloadRegistry.getInstance().unregister(url);
        
    }
    
    @Override
    public void onError(String url, String error) {
        DownloadRegistry.getInstance().unregister(url);
        
        
    }
    
    @Override
    public void onSuccess(String url, String filePath) {
        DownloadRegistry.getInstance().unregister(url);
        
        
    }
    
    public abstract void onMainProgress(long currentBytes, long contentLength, boolean done);
    
    public abstract void onProgress2(long currentBytes, long contentLength, boolean done);
}
