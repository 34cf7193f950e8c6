package jd.cdyjy.inquire.downloadutils.upload;

/**
 * A listener for monitoring the progress of file upload
 *
 */
public interface UploadListener {

    /**
     * done is true once bytes written equal the total reported length.
     */
    void onProgress(long currentBytes, long contentLength, boolean done);

    void onError(String error);

    void onResult(String url, String path, String responseString);

    void onSuccess(String url);

}
