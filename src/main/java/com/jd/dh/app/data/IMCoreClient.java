/*
 * Listens for IM service broadcasts, moves their handling onto the main thread through a Handler,
 * and turns them into callbacks for one bound chat session. The constructor registers a receiver
 * for four actions, either app-wide in multi-process mode or through LocalBroadcastManager, and
 * release undoes the same choice. Received and sent packets are posted as runnables that map ack
 * and failure packets to numeric status codes. Service commands go through MessageHandler: command
 * 1165 delivers chat rows filtered by session, and the other codes reach dispatchServiceNotify for
 * contact, reminder and audit updates. bindSession or registerChatMessageEvent sets the session
 * filter and the single callback; while none is set, events are dropped.
 */
package com.jd.dh.app.data;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.jd.m.andcorelib.common.async.TaskExecutor;

import java.io.Serializable;
import java.util.ArrayList;

import jd.cdyjy.inquire.InquireHub;
import jd.cdyjy.inquire.broadcast.CoreBroadcasts;
import jd.cdyjy.inquire.util.CommonUtil;
import jd.cdyjy.jimcore.App;
import jd.cdyjy.jimcore.core.tcp.TcpConstant;
import jd.cdyjy.jimcore.core.utils.LogUtils;
import jd.cdyjy.jimcore.db.dbtable.TbChatMessages;
import jd.cdyjy.jimcore.db.dbtable.TbContactInfo;
import jd.cdyjy.jimcore.db.dbtable.TbContacts;
import jd.cdyjy.jimcore.tcp.MessagePullManager;
import jd.cdyjy.jimcore.tcp.protocol.BaseMessage;
import jd.cdyjy.jimcore.tcp.protocol.down.failure;
import jd.cdyjy.jimcore.tcp.protocol.down.message_ack;
import jd.cdyjy.jimcore.tcp.protocol.down.pull_result;
import jd.cdyjy.jimcore.tools.ErpInfoGet;

public class IMCoreClient {

    public static final String TAG = "IMCoreClient";
    public static final String ALL_CHAT_SESSION = "all_chat_session";

    /**
     * Read once per instance, so release unregisters through the same path the constructor
     * registered with.
     */
    private boolean multiProcess = App.MULTI_PROCESS_MODEM;

    /**
     * Session filter for chat rows; statuses and receipts are not filtered by it.
     */
    private String sessionId = null;

    /**
     * True when sessionId equals ALL_CHAT_SESSION, in which case chat rows of every session are
     * passed on.
     */
    private boolean allSessionMode = false;

    public interface Callback {
        void onChatMessage(@NonNull TbChatMessages message); // 消息到达回调

        /**
         * Status codes sent here: 3 after a chat_message ack, 13 after a revoke ack, 4 after a
         * chat_message failure or a sent chat_message with sendState 3, and 12 after a revoke
         * failure.
         */
        void onMessageStatus(@NonNull String id, long mid, int status); // 消息状态变化

        void onMessageReceived(@NonNull BaseMessage message); // 消息回执
    }

    /**
     * The listener form that the chat screen and the patient tab register with.
     */
    public interface OnChatMessageEventListener {
        void onReceiveChatMessage(@NonNull TbChatMessages chatMessage);

        void onSendChatMessage(@NonNull BaseMessage chatMessage);

        void onUpdateChatMessageState(@NonNull String messageId, long mid, int state);
    }

    private Context context;

    private ServiceReceiver receiver;

    private MessageHandler messageHandler;

    private Callback callback;

    /**
     * The handler is bound to the main looper, so every callback runs on the main thread. From API
     * 33 the receiver is registered as not exported, so broadcasts from other apps do not reach
     * it.
     */
    public IMCoreClient(@NonNull Context context) {
        this.context = context;
        this.messageHandler = new MessageHandler(Looper.getMainLooper(), this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(TcpConstant.BROADCAST_SERVICE_COMMAND);
        filter.addAction(TcpConstant.BROADCAST_PACKET_RECEIVED);
        filter.addAction(TcpConstant.BROADCAST_PACKET_SEND);
        filter.addAction(TcpConstant.BROADCAST_SESSION_PILL);
        receiver = new ServiceReceiver();
        if(multiProcess) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            else
                context.registerReceiver(receiver, filter);
        } else
            LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    /**
     * After this call the context is null, so a client cannot be registered again or released
     * twice.
     */
    public void release() {
        if(multiProcess)
            context.unregisterReceiver(receiver);
        else
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        context = null;
        // The released flag stops queued service commands, but runnables already posted by
        // postReceived or postSent still run.
        messageHandler.release();
    }

    /**
     * Replaces any earlier session and callback, so only one callback is active at a time. For
     * example, bindSession("all_chat_session", cb) turns on allSessionMode.
     */
    public void bindSession(String sessionId_, Callback callback_) {
        sessionId = sessionId_;
        allSessionMode = TextUtils.equals(ALL_CHAT_SESSION, sessionId);
        callback = callback_;
    }

    /**
     * Adapts the listener to Callback. A chat_message ack reaches it as onSendChatMessage,
     * followed by onUpdateChatMessageState with status 3.
     */
    public void registerChatMessageEvent(String sessionId_, @NonNull final OnChatMessageEventListener listener) {
        bindSession(sessionId_, new Callback() {
            @Override
            public void onChatMessage(@NonNull TbChatMessages message) {
                listener.onReceiveChatMessage(message);
            }

            @Override
            public void onMessageStatus(@NonNull String id, long mid, int status) {
                listener.onUpdateChatMessageState(id, mid, status);
            }

            @Override
            public void onMessageReceived(@NonNull BaseMessage message) {
                listener.onSendChatMessage(message);
            }
        });
    }

    public void destroy() {
        release();
    }

    /**
     * Example trace: an "ack" packet whose body type is chat_message first passes the whole packet
     * on as a receipt, then reports status 3 with the ack's mid. Failure statuses carry mid 0.
     * Packets of other types, or with unexpected body classes, are only logged.
     */
    private void handleReceivedMessage(@NonNull BaseMessage msg) {
        // 处理ack消息
        if ("ack".equals(msg.type)) {
            if (msg.mBody instanceof message_ack.Body) {
                message_ack.Body ackBody = (message_ack.Body) msg.mBody;
                if ("chat_message".equals(ackBody.type)) {
                    notifyMessageReceived(msg);
                    notifyMessageStatus(msg.id, ackBody.mid, 3);
                } else if ("revoke_message".equals(ackBody.type)) {
                    notifyMessageStatus(msg.id, ackBody.mid, 13);
                }
            }
        }
        // 处理失败消息
        else if ("failure".equals(msg.type)) {
            if (msg.mBody instanceof failure.Body) {
                failure.Body failureBody = (failure.Body) msg.mBody;
                if ("chat_message".equals(failureBody.type)) {
                    notifyMessageStatus(msg.id, 0, 4);
                } else if ("revoke_message".equals(failureBody.type)) {
                    // A revoke failure is keyed by the failure body's msg field, not by the packet
                    // id.
                    notifyMessageStatus(failureBody.msg, 0, 12);
                }
            }
        }
        // Every received packet is logged at error level, whether or not it matched a case above.
        Log.e(TAG, "On Received Msg : " + msg.toString());
    }

    /**
     * Only chat_message packets with sendState 3 produce a status, and they use code 4 with mid 0,
     * the same code a chat_message failure packet produces.
     */
    private void handleSentMessage(@NonNull BaseMessage msg) {
        if (TextUtils.equals("chat_message", msg.type)) {
            if (3 == msg.sendState) {
                notifyMessageStatus(msg.id, 0, 4);
            }
        }
    }

    private void dispatchChatMessage(@NonNull TbChatMessages message) {
        // TextUtils.equals treats two nulls as equal, so with no session bound, rows whose sid is
        // null still pass. For example, sessionId "s1" and row sid "s2" are dropped unless
        // allSessionMode is on.
        if (TextUtils.equals(message.sid, sessionId) || allSessionMode) {
            if (callback != null)
                callback.onChatMessage(message);
        }
    }

    private void notifyMessageStatus(@NonNull String msgId, long mid, int msgStatus) {
        if (callback != null)
            callback.onMessageStatus(msgId, mid, msgStatus);
    }

    private void notifyMessageReceived(@NonNull BaseMessage message) {
        if (callback != null)
            callback.onMessageReceived(message);
    }

    /**
     * Static, so it holds the client only through the owner field, which is set in the
     * constructor.
     */
    private static class MessageHandler extends Handler {
        private IMCoreClient owner;

        private boolean released = false;

        MessageHandler(Looper loop, IMCoreClient self) {
            super(loop);
            owner = self;
        }

        @Override
        public void handleMessage(Message msg) {
            if (released) return;
            TbChatMessages chatMsg = null;
            Serializable extra = null;
            if (msg.obj instanceof Intent) {
                Intent intent = (Intent) msg.obj;
                extra = intent.getSerializableExtra("obj1");
                intent.getSerializableExtra("obj2");
            }
            switch (msg.what) {
                // Command 1165 carries a TbChatMessages in "obj1"; other command codes go to
                // dispatchServiceNotify.
                case 1165:
                    // If obj1 is missing or is not a TbChatMessages, command 1165 is dropped
                    // silently.
                    if (extra instanceof TbChatMessages) {
                        chatMsg = (TbChatMessages) extra;
                        if (owner != null)
                            owner.dispatchChatMessage(chatMsg);
                    }
                    break;
                default:
                    // Messages whose obj is not an Intent are ignored, and the boolean from
                    // dispatchServiceNotify is not used.
                    if (owner != null && msg.obj instanceof Intent)
                        owner.dispatchServiceNotify(msg.what, (Intent) msg.obj);
                    break;
            }
        }

        void release() {
            released = true;
        }
    }

    private class ServiceReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (TcpConstant.BROADCAST_PACKET_RECEIVED.equals(action)) {
                BaseMessage msg = (BaseMessage) intent.getSerializableExtra("obj1");
                if (msg != null) {
                    postReceived(msg);
                }
            } else if (TcpConstant.BROADCAST_PACKET_SEND.equals(action)) {
                BaseMessage msg = (BaseMessage) intent.getSerializableExtra("obj1");
                if (msg != null) {
                    postSent(msg);
                }

            }else if (TcpConstant.BROADCAST_SERVICE_COMMAND.equals(action)) {
                // A missing "what" extra gives -1, which reaches dispatchServiceNotify and falls
                // to its default branch.
                final int what = intent.getIntExtra("what", -1);
                LogUtils.d(TAG, "onServiceNotifyBroadcast: what is " + what);
                //IMCore 服务通用广播接收，接收响应的主要命令广播
                Message msg = messageHandler.obtainMessage(what, intent);
                messageHandler.sendMessage(msg);
            }else if (TcpConstant.BROADCAST_SESSION_PILL.equals(action)) {
                // Unlike the other actions, the pull result is handed to MessagePullManager right
                // away, without the handler, and may be null.
                final pull_result.Body pull_result_body = (pull_result.Body) intent.getSerializableExtra("obj1");
                MessagePullManager.getInstance().setBody(pull_result_body);

            }
        }

        /**
         * Posting defers handling until after onReceive returns and keeps it in queue order with
         * the service commands.
         */
        private void postReceived(@NonNull final BaseMessage message) {
            messageHandler.post(new Runnable() {
                @Override
                public void run() {
                    handleReceivedMessage(message);
                }
            });
        }

        private void postSent(@NonNull final BaseMessage message) {
            messageHandler.post(new Runnable() {
                @Override
                public void run() {
                    handleSentMessage(message);
                }
            });
        }
    }

    /**
     * 处理IM服务发来的联系人及通知命令
     */
    private boolean dispatchServiceNotify(int what, Intent intent) {
        // Returns true for codes 1184, 1185, 1190, 1194 and 1195, and false otherwise. It runs on
        // the main thread, except for 1185's list processing.
        LogUtils.d(TAG, "onServiceNotifyBroadcastProxy: entry what is " + what);
        switch (what) {
            // For a single contact, the info is saved, the cached contact from findContact gets
            // the detail object and pinyin, and the one from getContact(uid, false) gets the name
            // and formatted avatar. A broadcast is sent either way, with null info when obj2 is
            // absent.
            case 1184:
                final Serializable resultPackSingle = intent.getSerializableExtra("obj1");
                final TbContactInfo mTbContactInfo = (TbContactInfo) intent.getSerializableExtra("obj2");
                if(mTbContactInfo!=null){
                    InquireHub.getInstance().saveContactInfo(mTbContactInfo);
                    TbContacts mTbContacts = InquireHub.getInstance().findContact(mTbContactInfo.uid);
                    if (mTbContacts != null) {
                        mTbContacts.detailInfoObject = mTbContactInfo;
                        mTbContacts.fullPinyin = mTbContactInfo.fullPinyin;
                        mTbContacts.initialPinyin = mTbContactInfo.initialPinyin;
                    }
                    TbContacts mTbContacts1 = InquireHub.getInstance().getContact(mTbContactInfo.uid,false);
                    if(mTbContacts1!= null){
                        mTbContacts1.realName= mTbContactInfo.mShowName;
                        mTbContacts1.avatar= CommonUtil.formatAvatarUrl(mTbContactInfo.avatar);
                    }
                    CoreBroadcasts.sendContactInfo((ErpInfoGet.ResultPack) resultPackSingle,mTbContactInfo);
                }else{
                    CoreBroadcasts.sendContactInfo((ErpInfoGet.ResultPack) resultPackSingle,null);
                }
                return true;
            case 1185:
                final Object resultPack = intent.getSerializableExtra("obj1");
                final Object extra =  intent.getSerializableExtra("obj2");
                if(extra !=null){
                    // The list is processed on a TaskExecutor thread, so its broadcast goes out
                    // later and off the main thread. obj2 must hold an ArrayList of TbContactInfo.
                    TaskExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            final ArrayList<TbContactInfo> infosList = (ArrayList<TbContactInfo>) extra;
                            for(TbContactInfo mTbContactInfo:infosList){
                                InquireHub.getInstance().saveContactInfo(mTbContactInfo);
                                TbContacts mTbContacts = InquireHub.getInstance().findContact(mTbContactInfo.uid);
                                if (mTbContacts != null) {
                                    mTbContacts.detailInfoObject = mTbContactInfo;
                                    mTbContacts.fullPinyin = mTbContactInfo.fullPinyin;
                                    mTbContacts.initialPinyin = mTbContactInfo.initialPinyin;
                                }
                            }

                            // An empty list saves nothing and sends no broadcast.
                            if(infosList!=null && !infosList.isEmpty()){
                                CoreBroadcasts.sendContactInfoList((ErpInfoGet.ResultPack) resultPack, infosList);
                            }

                        }
                    });

                }else{
                    // With no list, the single-contact broadcast is sent with null info.
                    CoreBroadcasts.sendContactInfo((ErpInfoGet.ResultPack) resultPack,null);
                }
                return true;
            case 1190:
                intent.getSerializableExtra("obj1");
                return true;
            case 1194:
                // The reminder id defaults to 2 when obj1 is absent.
                int remiderId = intent.getIntExtra("obj1", 2);
                String reminderTimeHs = intent.getStringExtra("obj2");
                CoreBroadcasts.sendReminderUpdate(remiderId, reminderTimeHs);
                return true;
            case 1195:
                // The meaning of obj2 depends on result, which defaults to 2. For result 1 it is
                // read as an int audit state, and for result 2 as a refuse-reason string. Other
                // results send -1 and null. Example: result 2 with obj2 "x" sends
                // sendAuditResult(2, -1, "x").
                int result = intent.getIntExtra("obj1", 2);
                int  auditState= -1;
                String refuseReason =null;
                if(1 == result){
                    auditState = intent.getIntExtra("obj2", -1);
                }else if(2 == result){
                        refuseReason = intent.getStringExtra("obj2");
                }
                CoreBroadcasts.sendAuditResult(result ,auditState, refuseReason);
                return true;
            default:
                return false;
        }
    }
}
