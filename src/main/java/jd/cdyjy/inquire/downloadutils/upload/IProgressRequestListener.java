package jd.cdyjy.inquire.downloadutils.upload;

/**
 * Callbacks for an upload, keyed by message id. Progress may arrive on a background thread.
 */
public interface IProgressRequestListener {
    /**消息发送
     *
     * @param byteRead
     * @param contentLength
     * @param done
     */
    void onRequestProgress(long byteRead, long contentLength, boolean done);

    /**消息取消
     *
     * @param msgid
     */
    void onCancled(String msgid);

    /**消息失败
     *
     * @param msgId
     */
    void onFailure(String msgId);

    /**消息发送成功
     *
     * @param msgId
     * @param localPath
     * @param url
     */
    void onCompleted(String msgId, String localPath, String url);
}
