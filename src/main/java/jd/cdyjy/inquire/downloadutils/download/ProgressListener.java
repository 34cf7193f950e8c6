/*
 * Callbacks for a download: onProgress carries byte counts from ProgressResponseBody, and the
 * others report the end state for an id.
 */
package jd.cdyjy.inquire.downloadutils.download;

/**
 * <p/>
 * 该接口用于ProgressResponseBody回调下载进度，以及下载的取消、成功与失败
 */
public interface ProgressListener {
    void onProgress(long currentBytes, long contentLength, boolean done);

    void onCancel(String id);

    void onSuccess(String id, String path);

    void onError(String id, String message);
}
