/*
 * Reacts to the outcome of a chat image upload by updating stored chat messages and broadcasting
 * the result. The constructor picks the mode: with an adapter, each callback handles only the
 * message id it receives; with a list of ids, success and failure are applied to every id in the
 * list and the callback's id is ignored. On success each stored message gets the returned url, is
 * saved and is sent as a chat packet; on failure or cancel its state fields are set to error
 * values and an error broadcast goes out. Each override calls super first, which removes the
 * upload from UpLoadManager.
 */
package jd.cdyjy.inquire.downloadutils.upload;

import android.content.Context;

import com.jd.dh.app.ui.inquiry.adapter.ChattingMessageAdapter;

import java.util.ArrayList;

import jd.cdyjy.inquire.broadcast.BCLocaLightweight;
import jd.cdyjy.inquire.util.QiPaFactory;
import jd.cdyjy.jimcore.db.DbHelper;
import jd.cdyjy.jimcore.db.dbtable.TbChatMessages;
import jd.cdyjy.jimcore.tcp.protocol.BaseMessage;

public class ChatImageUploadListener extends UIProgressRequestListener {

    public Context mContext;
    private ChattingMessageAdapter mAdapter;
    /**
     * When non-null, success and failure are applied to each id here; in this mode mAdapter stays
     * null, so no list item is refreshed.
     */
    public ArrayList<String> messages;

    public ChatImageUploadListener(Context context, ChattingMessageAdapter mAdapter) {
        this.mContext = context;
        this.mAdapter = mAdapter;
    }

    public ChatImageUploadListener(Context context, ArrayList<String> messages) {
        this.mContext = context;
        this.messages = messages;
    }

    @Override
    public void onUIResponseProgress(long bytesRead, long contentLength, boolean done) {
        int progress = (int) (bytesRead * 1.0f / contentLength * 100);
    }

    //取消
    @Override
    public void onCancled(String msgid) {
        super.onCancled(msgid);
        TbChatMessages message = DbHelper.getMsg(msgid);
        if (message != null) {
            message.state = 4;
            message.attachmentState = 2;
            DbHelper.updateMsg2(message);
        }
        // The error broadcast is sent with an empty text even when no stored row was found, and
        // only for the given id, even in list mode.
        BCLocaLightweight.notifyImageUpLoadErr(mContext, msgid, "");
    }

    //失败
    @Override
    public void onFailure(String msgid) {
        super.onFailure(msgid);

        if (messages == null) {
            imageUploadErr(msgid);
        } else {
            for (String msgId : messages) {
                imageUploadErr(msgId);
            }
        }
    }

    //成功
    @Override
    public void onCompleted(String msgid, String localpath, String url) {
        super.onCompleted(msgid, localpath, url);

        if (messages == null) {
            imageUploadSuccess(msgid, url, localpath);
        } else {
            for (String path : messages) {
                // Every id in the list receives the same url and local path from this single
                // upload.
                imageUploadSuccess(path, url, localpath);
            }
        }
    }

    /**
     * 上传失败
     *
     * @param msgId
     */
    private void imageUploadErr(String msgId) {
        TbChatMessages message = DbHelper.getMsg(msgId);
        if (message != null) {
            message.state = 4;
            message.attachmentState = 2;
            DbHelper.updateMsg2(message);
        }
        BCLocaLightweight.notifyImageUpLoadErr(mContext, msgId,
                "\u7f51\u7edc\u8bf7\u6c42\u53d1\u751f\u5f02\u5e38\uff0c\u8bf7\u786e\u8ba4\u7f51\u7edc\u6b63\u5e38");
    }

    /**
     * 上传成功
     *
     * @param msgId
     */
    private void imageUploadSuccess(String msgId, String url, String filePath) {
        TbChatMessages message = DbHelper.getMsg(msgId);
        if (message != null) {
            message.url = url;
            message.attachmentState = 1;
            message.state = 2;
            DbHelper.updateMsg(message);
            BaseMessage baseMessage = message.convertTbMSGToTcpUpChatMessage();
            QiPaFactory.sendChatPacket(baseMessage);
            // The refresh is posted to the adapter's own handler, so updateItemUrl runs on that
            // handler's thread instead of the network callback thread.
            if (null != mAdapter) {
                if (null != mAdapter.handler) {
                    mAdapter.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            mAdapter.updateItemUrl(msgId, url);
                        }
                    });
                }
            }
        }
        // The completion broadcast goes out even when no stored message has this id.
        BCLocaLightweight.notifyImageUpLoadComplete(mContext, msgId, filePath, url);
    }
}
