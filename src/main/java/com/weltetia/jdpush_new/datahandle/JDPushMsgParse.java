/*
 * Routes frames arriving from the push socket to handlers by command code, and handles the
 * server's replies to registration, binding, unbinding and opened-message reports. Push messages
 * (2005), push receipts (2007) and vendor receipts (2009) are parsed into a PushMsg. Each is
 * broadcast to the app when the body contains its package name, then acknowledged through
 * JDPushEventHandler with 2006, 2008 or 2010. The reply handlers move stored NecessaryMessage and
 * RecordPushInfo rows from status "1" to "0", and sendNecessaryPage and sendRecordPushPage resend
 * only rows still at "1". A successful login (2002) sets the heartbeat step and starts the
 * heartbeat; a rejected login closes the socket.
 */
package com.weltetia.jdpush_new.datahandle;

import android.content.Context;
import android.text.TextUtils;

import com.jd.push.common.constant.Command;
import com.jd.push.common.constant.Constants;
import com.jd.push.common.util.CommonUtil;
import com.jd.push.common.util.DateUtils;
import com.jd.push.common.util.LogUtils;
import com.jd.push.common.util.PushMessageUtil;
import com.jd.push.common.util.PushSPUtil;
import com.jd.push.lib.MixPushManager;
import com.weltetia.jdpush_new.connect.CallBack;
import com.weltetia.jdpush_new.connect.PushSocket;
import com.weltetia.jdpush_new.db.AppInfoDbUtil;
import com.weltetia.jdpush_new.db.NecessaryPageDbUtil;
import com.weltetia.jdpush_new.db.RecordOpenPushInfoUtil;
import com.weltetia.jdpush_new.entity.DeviceTokenContext;
import com.weltetia.jdpush_new.entity.dbEntity.AppInfo;
import com.weltetia.jdpush_new.entity.dbEntity.NecessaryMessage;
import com.weltetia.jdpush_new.entity.dbEntity.PushMsg;
import com.weltetia.jdpush_new.entity.dbEntity.RecordPushInfo;
import com.weltetia.jdpush_new.util.RetryUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JDPushMsgParse {
    private static final String TAG = "JDPushMsgParse";
    private LogUtils mLog = LogUtils.getInstance();
    /**
     * Shared instance, created the first time getInstance is called.
     */
    private static JDPushMsgParse msgParse;

    /**
     * JDPushMsgParse 单例实现
     * @return JDPushMsgParse 单例
     */
    public static JDPushMsgParse getInstance(){
        if(msgParse == null){
            msgParse = new JDPushMsgParse();
        }
        return msgParse;
    }

    /**
     * 处理消息
     * @param context 上下文
     * @param command 指令
     * @param msg 消息
     */
    public void parseMessage(Context context,short command,String msg){

        // Commands rejected by Command.isValidRecCommand are only logged. Valid commands other
        // than 2002, 2004, 2005, 2007 and 2009 reach the default branch and are dropped without a
        // log line.
        if(Command.isValidRecCommand(command)){
            mLog.e(TAG,"parseMessage command: %s,msg: %s, %s ",command,msg, DateUtils.currentTime());
            switch (command) {
                case 2002: //登录返回指令 2002
                    doAfterAPPLogin(context,msg);
                    break;
                case 2004: //心跳 2004
                    doAfterHeartBeat(context,msg);
                    break;
                case 2005://京东消息推送 2005
                    parseJDPushMsg(context,msg,command);
                    break;
                case 2007://京东消息回执 2007
                    parseJDStation(context,msg,command);
                    break;
                case 2009://厂商信息回执 2009
                    parseExtStation(context,msg,command);
                    break;
                default:
                    break;
            }
        } else{
            mLog.e(TAG,"ERROR:无效指令,command:%s,msg:%s",command,msg);
        }

    }

    /**
     * 绑定client_id回执处理
     *
     * @param context 上下文
     * @param typeModel DEVMODEL 厂商标识
     * @param msg 消息
     * @param messageId pageID
     */
    public void doAfterBindClient(Context context, int typeModel, String msg, String messageId) {
        try {
            // optInt returns 0 when STATUS is absent, so a reply without STATUS is treated as a
            // successful bind.
            JSONObject msgObj = new JSONObject(msg);
            int status = msgObj.optInt("STATUS");
            if (status == 0) {
                DeviceTokenContext dtContext = MixPushManager.getDtContext(context, typeModel);
                PushSPUtil.saveBindDtAndClientId(context,typeModel,dtContext.getBindingDtAndClientId());
                mLog.i(TAG,"绑定ClientId成功，model:"+typeModel+",dt and clientId:"+dtContext.getBindingDtAndClientId());
                dtContext.setBindingDtAndClientId("");
                // The retry row key is messageId joined with the vendor model as a string, e.g.
                // "abc" and 7 give "abc7". Only a row still at "1" is set to "0", which stops
                // sendNecessaryPage from resending it.
                NecessaryMessage bindClientIdPage = NecessaryPageDbUtil.getInstance(context).findPageByID(messageId+typeModel);
                if (bindClientIdPage != null && TextUtils.equals(bindClientIdPage.getStatus(), "1")) {
                    bindClientIdPage.setStatus("0");
                    NecessaryPageDbUtil.getInstance(context).updateItem(bindClientIdPage);
                }
            } else {
                mLog.e(TAG,"ERROR:绑定clientId失败，status:%s,model:%d",status,typeModel);
            }
        } catch (JSONException ex) {
            // A malformed reply is only logged, so the retry row keeps status "1" and is resent
            // later.
            mLog.e(TAG,"ERROR:绑定clientId失败,出现异常%s,model:%d",ex.toString(),typeModel);
        }
    }

    /**
     * 解绑DT回执
     * @param msg 回执信息
     */
    public void doAfterUnBindDT(String msg) {

    }

    /**
     * 解绑clientId回执
     * @param context 上下文
     * @param typeModel DEVMODEL 厂商标识
     * @param msg 消息
     * @param messageId 标识
     */
    public void doAfterUnBindClientId(Context context, int typeModel, String msg, String messageId) {
        try {
            JSONObject msgObj = new JSONObject(msg);
            int status = msgObj.optInt("STATUS");
            if (status == 0) {
                DeviceTokenContext dtContext = MixPushManager.getDtContext(context, typeModel);
                // On unbind, "-" is stored as the binding marker in place of the context's pending
                // value.
                PushSPUtil.saveBindDtAndClientId(context,typeModel,"-");
                // The pending value is logged here before the next line clears it.
                mLog.i(TAG,"解绑ClientId成功，model:"+typeModel+",dt and clientId:"+dtContext.getBindingDtAndClientId());
                dtContext.setBindingDtAndClientId("");
                NecessaryMessage bindClientIdPage = NecessaryPageDbUtil.getInstance(context).findPageByID(messageId+typeModel);
                if (bindClientIdPage != null && TextUtils.equals(bindClientIdPage.getStatus(), "1")) {
                    bindClientIdPage.setStatus("0");
                    NecessaryPageDbUtil.getInstance(context).updateItem(bindClientIdPage);
                }
            } else {
                mLog.e(TAG,"doAfterUnBindClientId没有成功");
            }
        } catch (JSONException ex) {
            mLog.e(TAG,"doAfterUnBindClientId.ecp="+ ex.getMessage());
        }
    }

    /**
     * open push消息回执
     * @param context 上下文
     * @param typeModel DEVMODEL 厂商标识
     * @param msg 消息
     * @param messageId 指令标识
     */
    public void doAfterOpenMessage(Context context, int typeModel, String msg,String messageId) {
        try {
            JSONObject msgObj = new JSONObject(msg);
            int status = msgObj.optInt("STATUS");
            if (status == 0) {
                // The record is looked up by the msgId inside the reply, not by the messageId
                // parameter, which this method does not use.
                String msgId = msgObj.optString("msgId");
                RecordPushInfo record = RecordOpenPushInfoUtil.getInstance(context).findRecordPushMsg(msgId);
                if (record != null && TextUtils.equals(record.getStatus(), "1")) {
                    record.setStatus("0");
                    RecordOpenPushInfoUtil.getInstance(context).updateItem(record);
                }
            } else {
                mLog.e(TAG,"doAfterOpenMessage没有成功");
            }

        } catch (JSONException ex) {
             mLog.e(TAG,"doAfterOpenMessage.ecp="+ ex.getMessage());
        }
    }

    /**
     * 注册DT回执
     * @param context 上下文
     * @param typeModel DEVMODEL 厂商标识
     * @param msg 消息
     * @param messageId 标识
     * @param callBack 回调
     */
    public void doAfterRegistDT(Context context, int typeModel, String msg, String messageId, CallBack callBack) {
        try {
            JSONObject msgObj = new JSONObject(msg);
            int status = msgObj.optInt("STATUS");
            if (status == 0) {
                try {
                    // With a deviceToken the app gets broadcast type 8 carrying the token. Without
                    // one it gets type 12 carrying the whole reply, the same type that
                    // sendRegisterDtFailBroadcast uses.
                    if (msgObj.has("deviceToken")) {
                        PushMessageUtil.sendMsgToAppBroadcast(context, 8, typeModel, msgObj.getString("deviceToken"));
                    } else {
                        mLog.e(TAG,"no deviceToken found in received msg");
                        PushMessageUtil.sendMsgToAppBroadcast(context, 12, typeModel, msg);
                    }
                } catch (Exception e) {
                    // If the broadcast throws, a failure broadcast is sent, but the flow still
                    // goes on to onSuccess and the row updates below.
                    mLog.e(TAG,"",e);
                    sendRegisterDtFailBroadcast(context, typeModel,msg); //注册失败
                }
                // onSuccess depends only on STATUS being 0, so it also runs when the token was
                // missing.
                if (callBack !=null){
                    callBack.onSuccess();
                }
                AppInfo appInfo = AppInfoDbUtil.getInstance(context).findAppByAppid(messageId);
                // The AppInfo row is looked up with messageId as the appid, and its update status
                // is reset only for vendor model 7.
                if (appInfo != null  && typeModel == 7) {
                    appInfo.setUpdateStatus("0");
                    AppInfoDbUtil.getInstance(context).updateItem(appInfo);
                }

                // Registration rows use a longer key: messageId, model and "1001" joined as
                // strings, e.g. "abc", 7 gives "abc71001".
                NecessaryMessage registPage = NecessaryPageDbUtil.getInstance(context).findPageByID(messageId+typeModel+"1001");
                if (registPage != null && TextUtils.equals(registPage.getStatus(), "1")) {
                    registPage.setStatus("0");
                    NecessaryPageDbUtil.getInstance(context).updateItem(registPage);
                }


            } else {
                // A non-zero status sends the failure broadcast and passes the status to the
                // callback with an empty message.
                mLog.e(TAG,"doAfterRegistDT没有成功,status=%d",status);
                sendRegisterDtFailBroadcast(context, typeModel, msg); //注册失败
                if (callBack!=null) {
                    callBack.onResponseCodeNot0(status, "");
                }
            }
        } catch (JSONException ex) {
            // Unparseable JSON also sends the failure broadcast, and passes the exception to
            // onException.
            mLog.e(TAG,"doAfterRegistDT.ecp="+ ex.getMessage());
            sendRegisterDtFailBroadcast(context, typeModel, msg); //注册失败
            if (callBack!=null) {
                callBack.onException(ex);
            }
        }

    }

    /**
     * 发送广播
     * @param context 上下文
     * @param typeModel DEVMODEL 厂商标识
     * @param msg 消息
     */
    private static void sendRegisterDtFailBroadcast(Context context, int typeModel, String msg) {
        // Type 12 carries the raw reply, so the app gets whatever the server sent.
        PushMessageUtil.sendMsgToAppBroadcast(context, 12, typeModel, msg);
    }


    /**
     * 处理京推信息 2005
     * @param context 上下文
     * @param msgBody 消息
     * @param command 指令
     */
    private void parseJDPushMsg(Context context,String msgBody,short command){
        // An empty body returns before the try block, so no 2006 acknowledgement is sent for it.
        if (TextUtils.isEmpty(msgBody)) {
            LogUtils.getInstance().e(TAG, "解析消息体数据，msg为空");
            return;
        }
        LogUtils.getInstance().d(TAG, "command:%s, msg:%s", command,msgBody);
        // The PushMsg is created before parsing, so if the JSON is malformed the finally block
        // still acknowledges with an empty PushMsg.
        PushMsg pushMsg = new PushMsg();
        try{
            JSONObject obj = new JSONObject(msgBody);
            // A missing appid becomes 0 through optInt, so the stored id is the string "0".
            pushMsg.setAppId(String.valueOf(obj.optInt("appid")));
            pushMsg.setTitle(obj.optString("title"));
            pushMsg.setPayload(obj.optString("payload"));
            pushMsg.setPackageName(obj.optString("packageName"));
            pushMsg.setEcho(obj.optString("echo"));
            pushMsg.setFlowId(obj.optString("flowId"));
            pushMsg.setExtras(obj.optString("extras"));
            pushMsg.setMsgId(obj.optString("msgId"));
            pushMsg.setMsgType(obj.optInt("msgType"));
            pushMsg.setDeviceTokenSrc(obj.optInt("deviceTokenSrc"));
            pushMsg.setCallbackParam(obj.optString("callbackParam"));
            // The app receives the raw body; the parsed PushMsg is used only for the
            // acknowledgement.
            sendMsg(context, msgBody);
        } catch (JSONException ex) {
            LogUtils.getInstance().e(TAG, ex.toString());
        }finally{
             // This runs after every non-empty body, parsed or not, and sends back a 2006
             // acknowledgement built from the fields read so far.
             JDPushEventHandler.getInstance().sendJDMessage(4,(short) 2006,PushMsg.toJson(pushMsg),context);

        }
    }

    /**
     * 京推 信息回执 指令 2007
     * @param context 上下文
     * @param msgBody 消息
     * @param command 指令
     */
    private void parseJDStation(Context context,String msgBody,short command){
        if (TextUtils.isEmpty(msgBody)) {
            LogUtils.getInstance().e(TAG, "解析消息体数据，msg为空");
            return;
        }
        LogUtils.getInstance().d(TAG, "command:%s, msg:%s", command,msgBody);
        // Unlike the 2005 path, pushMsg stays null when the JSON constructor throws, so
        // PushMsg.toJson gets null in the finally block.
        PushMsg pushMsg = null;
        try{
            JSONObject obj = new JSONObject(msgBody);
            pushMsg = new PushMsg();
            pushMsg.setAppId(String.valueOf(obj.optInt("appid")));
            pushMsg.setTitle(obj.optString("title"));
            pushMsg.setPayload(obj.optString("payload"));
            pushMsg.setPackageName(obj.optString("packageName"));
            pushMsg.setEcho(obj.optString("echo"));
            pushMsg.setFlowId(obj.optString("flowId"));
            pushMsg.setExtras(obj.optString("extras"));
            pushMsg.setMsgId(obj.optString("msgId"));
            pushMsg.setMsgType(obj.optInt("msgType"));
            pushMsg.setDeviceTokenSrc(obj.optInt("deviceTokenSrc"));
            // The match is a plain substring test on the raw body; a match sends broadcast type 9
            // for model 7.
            if (msgBody.contains(CommonUtil.getPackageName(context))) {
                LogUtils.getInstance().e(TAG, "收到消息，开始发送广播 ----------- ");
                PushMessageUtil.sendMsgToAppBroadcast(context, 9, 7, msgBody);
            }
        } catch (JSONException ex) {
            LogUtils.getInstance().e(TAG, ex.toString());
        }finally{
            // The 2008 acknowledgement is sent once per non-empty receipt, whether or not it
            // parsed.
            JDPushEventHandler.getInstance().sendJDMessage(4,(short) 2008,PushMsg.toJson(pushMsg),context);
        }
    }

    /**
     * 厂商信息回执 2009
     * @param context 上下文
     * @param msgBody 消息
     * @param command 指令
     */
    private void parseExtStation(Context context,String msgBody,short command){
        if (TextUtils.isEmpty(msgBody)) {
            LogUtils.getInstance().e(TAG, "解析消息体数据，msg为空");
            return;
        }
        LogUtils.getInstance().d(TAG, "command:%s, msg:%s", command,msgBody);
        PushMsg pushMsg = new PushMsg();
        try{
            JSONObject obj = new JSONObject(msgBody);
            pushMsg.setAppId(String.valueOf(obj.optInt("appid")));
            pushMsg.setTitle(obj.optString("title"));
            pushMsg.setPayload(obj.optString("payload"));
            pushMsg.setPackageName(obj.optString("packageName"));
            pushMsg.setEcho(obj.optString("echo"));
            pushMsg.setFlowId(obj.optString("flowId"));
            pushMsg.setExtras(obj.optString("extras"));
            pushMsg.setMsgId(obj.optString("msgId"));
            pushMsg.setMsgType(obj.optInt("msgType"));
            pushMsg.setDeviceTokenSrc(obj.optInt("deviceTokenSrc"));
            // Same substring test as the 2007 path, but a match sends broadcast type 11.
            if (msgBody.contains(CommonUtil.getPackageName(context))) {
                LogUtils.getInstance().e(TAG, "收到消息，开始发送广播 ----------- ");
                PushMessageUtil.sendMsgToAppBroadcast(context, 11, 7, msgBody);
            }
        } catch (JSONException ex) {
            LogUtils.getInstance().e(TAG, ex.toString());
        }finally{
            // The vendor receipt is acknowledged with 2010, again whether or not it parsed.
            JDPushEventHandler.getInstance().sendJDMessage(4,(short) 2010,PushMsg.toJson(pushMsg),context);
        }
    }

    /**
     *心跳回执处理
     * @param context context
     * @param msgBody msg
     */
    private void doAfterHeartBeat(Context context, String msgBody) {
        mLog.d(TAG, "收到心跳回执 %s ", DateUtils.currentTime());

        // Each heartbeat reply decrements the shared static counter in Constants; the body is not
        // read.
        Constants.JD_PUSH_HEART_TIME--;
    }

    /**
     * 登录回执处理
     * @param context 上下文
     * @param msgBody 消息
     */
    private void doAfterAPPLogin(Context context, String msgBody) {
        // Login replies report their result under "code", not "STATUS"; a missing code reads as 0
        // and counts as success.
        if(TextUtils.isEmpty(msgBody)) return;
        try {
            JSONObject msgObj = new JSONObject(msgBody);
            int status = msgObj.optInt("code");
            if (status == 0) {
                int idleTime = msgObj.optInt("idleTime");
                // The heart step has to be set before doAfterLoginSuccess starts the heartbeat; a
                // missing idleTime passes 0.
                HeartbeatManager.getInstance().setHeartStep(idleTime);
                doAfterLoginSuccess(context);
            } else {
                mLog.e(TAG,"app login fail, close connection");
                // Any non-zero code closes the socket connection.
                PushSocket.getInstance().closeConnection(context);
            }
        } catch (JSONException ex) {
            // Malformed JSON only prints the stack trace; the heartbeat is not started and the
            // connection is not closed.
            ex.printStackTrace();
        }
    }

    /**
     * 构建clientID回执(暂未用到)
     *
     * @param context 上下文
     * @param msgBody 消息
     */
    private void doAfterCreatClientId(Context context, String msgBody) {
    }

    /**
     *登录回执处理
     *
     * @param context 上下文
     */
    private void doAfterLoginSuccess(Context context){
        //开始启动心跳管理
        HeartbeatManager.getInstance().openOrCloseHeartBeat(context,true);
        // After the heartbeat starts, the app gets broadcast type 99 for model 7, carrying the JD
        // channel device token.
        PushMessageUtil.sendMsgToAppBroadcast(context, 99, 7, CommonUtil.getJdChannelDt(context));
    }

    /**
     * 补发未成功消息
     *
     * @param context 上下文
     */
    public void sendNecessaryPage(Context context){
        // Resends every registration, binding and unbinding request whose server reply has not yet
        // reset its row.
        mLog.e(TAG,"注册、绑定、解绑失败数据重试");
        try {
            List<NecessaryMessage> pageList = NecessaryPageDbUtil.getInstance(context).findAllNecessaryPage();
            // A null or empty table means there is nothing to resend.
            if (null == pageList || pageList.size() <= 0) {
                return;
            } else {
                for (NecessaryMessage necessaryPage : pageList) {
                    // Rows at "0" have already been answered by one of the reply handlers and are
                    // skipped.
                    if (TextUtils.equals(necessaryPage.getStatus(), "1")) {
                        JSONObject json = new JSONObject(necessaryPage.getMsgBody());
                        // The vendor mode is read from the stored body under the key "DEVMODLE";
                        // if the key is missing, optInt gives 0.
                        int devmode = json.optInt("DEVMODLE");
                        String commd = necessaryPage.getCommand();
                        mLog.e("sendNecessaryPage", "sendNecessaryPage=" + NecessaryMessage.toJson(necessaryPage));
                        // The stored command string is parsed with Short.valueOf. A malformed
                        // command or body throws into the outer catch, which ends the loop and
                        // leaves the remaining rows unsent.
                        RetryUtil.retryLogic(context,Short.valueOf(commd), NecessaryMessage.toJson(necessaryPage), devmode);
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 补发未成功消息
     *
     * @param context 上下文
     */
    public void sendRecordPushPage(Context context){
        try {

            // Same resend pattern as sendNecessaryPage, applied to opened-message records;
            // doAfterOpenMessage resets these rows.
            List<RecordPushInfo> pageList = RecordOpenPushInfoUtil.getInstance(context).findAllAppInfo();
            if (null == pageList || pageList.size() <= 0) {
                return;
            } else {
                for (RecordPushInfo necessaryPage : pageList) {
                    if (TextUtils.equals(necessaryPage.getStatus(), "1")) {
                        JSONObject json = new JSONObject(necessaryPage.getMsgBody());
                        int devmode = json.optInt("DEVMODLE");
                        // The command is read with getCommad, the accessor on RecordPushInfo.
                        String commd = necessaryPage.getCommad();
                        mLog.e("sendRecordPushPage", "sendRecordPushPage=" + RecordPushInfo.toJson(necessaryPage));
                        // Each pending record is sent again as JSON with its stored command and
                        // vendor mode.
                        RetryUtil.retryLogic(context, Short.valueOf(commd), RecordPushInfo.toJson(necessaryPage), devmode);
                    }
                }
            }
        }catch (Exception e){
            // As in sendNecessaryPage, one bad row ends the loop for every row after it.
            e.printStackTrace();
        }
    }

    /**
     * 发送京推信息
     *
     * @param context 上下文
     * @param msgBody 消息
     */
    private void sendMsg(Context context,String msgBody) {
        LogUtils.getInstance().e("pushDEBUg", "sendmsg --- " + msgBody);

        // The app is notified only when its package name appears anywhere in the raw body; a match
        // sends broadcast type 2 for model 7.
        if (msgBody.contains(CommonUtil.getPackageName(context))) {

            LogUtils.getInstance().e(TAG, "收到消息，开始发送广播 ----------- ");
            PushMessageUtil.sendMsgToAppBroadcast(context, 2, 7, msgBody);
        }
    }
}
