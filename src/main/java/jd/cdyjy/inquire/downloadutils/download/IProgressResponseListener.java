/*
 * Callbacks keyed by msgId for a download's byte progress and its end: failure, completion with a
 * path, or cancellation.
 */
package jd.cdyjy.inquire.downloadutils.download;

public interface IProgressResponseListener {

    void onResponseProgress(long bytesRead, long contentLength, boolean done);

    void onFailure(String msgId,String errorInfo);

    void onComplete(String msgId,String path);

    void onCancle(String msgId);

}
