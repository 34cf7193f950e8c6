/*
 * Listens to a JSS upload and only clears its UpLoadManager entry when the upload succeeds, fails
 * or is cancelled; start and progress events are ignored.
 */
package jd.cdyjy.inquire.downloadutils.upload;

import jd.cdyjy.inquire.util.jss.JSSObjectEntity;
import jd.cdyjy.inquire.util.jss.JSSUploadFileUtils;
import jd.cdyjy.jimcore.db.dbtable.TbChatMessages;

/**
 * jss进度监听
 */
public class UIJssUpLoadProgressListener implements JSSUploadFileUtils.OnUploadListener{

    /**
     * Set by UpLoadUtils.uploadJssFile to the entity being uploaded; nothing here reads it.
     */
    public JSSObjectEntity jssObjectEntity;
    @Override
    public void onStart(Object uploadMessage) {}

    //上传成功
    @Override
    public void onSuccess(Object result) {
        // Success carries no message id, so the entry is removed only when the result is a
        // TbChatMessages, using its msgid.
        if (result != null && result instanceof TbChatMessages) {
            TbChatMessages message = (TbChatMessages) result;
            UpLoadManager.getInstance().remove(message.msgid);
        }
    }

    //上传失败
    @Override
    public void onFail(String messageId, Exception e, Object result) {
        UpLoadManager.getInstance().remove(messageId);
    }

    //上传有进度
    @Override
    public void onProgress(String messageId, int progress, Object uploadMessage) {
    }

    //上传被取消
    @Override
    public void onCancel(String messageId, Object uploadMessage) {
        UpLoadManager.getInstance().remove(messageId);
    }
}
