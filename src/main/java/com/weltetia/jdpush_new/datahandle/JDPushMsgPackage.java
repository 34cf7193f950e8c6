/*
 * Turns a command and its JSON body into a MessagePage through the matching PushMsgFormat builder
 * and passes it to PushSocket. packageMessage first rejects commands that
 * Command.isValidSendCommand refuses, then maps each known send command to its builder.
 * sendMessage drops any null page. Heartbeat command 2003 is special: once
 * Constants.JD_PUSH_HEART_TIME reaches 2, a reconnect is started instead of sending.
 */
package com.weltetia.jdpush_new.datahandle;

import android.content.Context;

import com.jd.push.common.constant.Command;
import com.jd.push.common.constant.Constants;
import com.jd.push.common.util.LogUtils;
import com.weltetia.jdpush_new.connect.PushSocket;
import com.weltetia.jdpush_new.entity.MessagePage;
import com.weltetia.jdpush_new.entity.dbEntity.PushMsg;
import com.weltetia.jdpush_new.jsonformat.PushMsgFormat;

/**
 * 现在需要发送到server的数据进行打包,统一从这里发送
 */
public class JDPushMsgPackage {

    private static final String TAG = JDPushMsgPackage.class.getSimpleName();

    /**
     * Created lazily without locking.
     */
    private static JDPushMsgPackage msgPackage;

    private LogUtils mLog = LogUtils.getInstance();

    public static JDPushMsgPackage getInstance() {

        if (msgPackage == null) {
            msgPackage = new JDPushMsgPackage();
        }
        return msgPackage;
    }

    /**
     * 进行命令判断，将返回的json数据进行命令拼装
     */
    public MessagePage packageMessage(Context mContext, short command, String msgBody) {

        LogUtils.getInstance().e(TAG, command + "-------packageMessage:" + msgBody);
        // Validity is checked first; a command that passes but matches none of the branches below
        // still ends in the final null.
        if (!Command.isValidSendCommand(command)) {
            mLog.e(TAG, "无效的指令");
            return null;
        } else if (command == 1001) {
            return PushMsgFormat.getRegisterPage(mContext, msgBody);

        } else if (command == 1003) {
            return PushMsgFormat.getBindClientIDPage(mContext, msgBody);

        } else if (command == 1005) {
            return PushMsgFormat.getUnBindClientIDPage(mContext, msgBody);
        } else if (command == 1007) {
            return PushMsgFormat.getOpenMsgPage(mContext, command, msgBody);
        } else if (command == 1009) {
            return PushMsgFormat.getUnBindDTPage(msgBody);

        } else if (command == 2001) {
            return PushMsgFormat.getLoginPage(mContext);

        }else if(command == 2003){
            return PushMsgFormat.getHeartBeatPage(mContext);
        }else if(command == 2006){
            // Both receipt commands first parse the body as PushMsg JSON, then build the page from
            // it.
            return PushMsgFormat.getReceiptPage(mContext, PushMsg.parseJson(msgBody));
        }else if(command == 2008){
            return PushMsgFormat.getReceiptPageStation(mContext, PushMsg.parseJson(msgBody));
        }
        return null;
    }


    public void sendMessage(Context mContext, short command, String msgBody) {
        MessagePage messagePage = packageMessage(mContext, command, msgBody);
        if (command == 2003) {
            // With the counter at 2 or more, the heartbeat page is discarded and a connect is
            // started instead: counter 2 means connect and return.
            if (Constants.JD_PUSH_HEART_TIME >= 2) {
                mLog.e(TAG, "JD_PUSH_HEART_TIME...connect");
                PushSocket.getInstance().connect(mContext);
                return;
            } else if (messagePage == null) {

                return;
            }
        } else {
            // A null page from an invalid or unmapped command is dropped without logging here.
            if (messagePage == null) {
                return;
            }
        }
        PushSocket.getInstance().sendMsg(mContext, messagePage);
    }

}
