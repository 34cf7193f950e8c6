/*
 * Dispatches packets arriving from the server. processPacket first removes the pending timeout for
 * the packet id, then routes by type. Session pull results go to their own broadcast. Chat
 * messages are converted, validated, checked against the database for duplicates, split when they
 * mix images and text, queued in the core model and answered with a read receipt. Every other type
 * goes through preprocessPacket, which performs side effects and decides whether the packet is
 * also broadcast to the view layer; all paths share the logged-in user in MyInfo.mMy and the core
 * model's context.
 */
package jd.cdyjy.jimcore.tcp;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import java.util.List;

import jd.cdyjy.jimcore.core.ipc_global.MyInfo;
import jd.cdyjy.jimcore.core.ipc_global.ServerTime;
import jd.cdyjy.jimcore.core.tcp.TcpConstant;
import jd.cdyjy.jimcore.core.tcp.core.AbstractCoreModel;
import jd.cdyjy.jimcore.core.tcp.core.ExBroadcast;
import jd.cdyjy.jimcore.core.utils.LogUtils;
import jd.cdyjy.jimcore.db.DbHelper;
import jd.cdyjy.jimcore.db.dbtable.TbChatMessages;
import jd.cdyjy.jimcore.tcp.protocol.BaseMessage;
import jd.cdyjy.jimcore.tcp.protocol.MessageFactory;
import jd.cdyjy.jimcore.tcp.protocol.down.down_iq_system_time_get;
import jd.cdyjy.jimcore.tcp.protocol.down.down_message_notice;
import jd.cdyjy.jimcore.tcp.protocol.down.down_message_read_notify;
import jd.cdyjy.jimcore.tcp.protocol.down.failure;
import jd.cdyjy.jimcore.tcp.protocol.down.message_ack;
import jd.cdyjy.jimcore.tcp.protocol.down.pull_result;
import jd.cdyjy.jimcore.tools.CoreCommonUtils;
import jd.cdyjy.jimcore.tools.GlobalUtils;

public class ReceivedProcessor {
    /**
     * Supplies the incoming-message queue (putIncomeMsg), timeout removal and the core context
     * used to send receipts and handler messages; set once at construction.
     */
    private final AbstractCoreModel mCoreModel;

    public ReceivedProcessor(AbstractCoreModel coreModel) {
        mCoreModel = coreModel;
    }

    private void sendReadNotify(TbChatMessages tbChatMessages) {
        // Only a non-null message whose mid is strictly between 0 and 2000000000 gets a receipt,
        // so mid 0 sends nothing; the receipt goes to sender from2 and carries gid and mid.
        if (tbChatMessages != null && tbChatMessages.mid > 0L && tbChatMessages.mid < 2000000000L) {
            // 给对端发送已读通知
            mCoreModel.getCoreContext().sendPacket(
                    MessageFactory.createMessageReadReceipt(MyInfo.mMy.aid, MyInfo.mMy.pin, tbChatMessages.from2,
                            tbChatMessages.gid, tbChatMessages.mid));
        }
    }

    private void sendNoticeReadNotify(String fromPin, long mid) {
        if (MyInfo.mMy != null) {
            // Notice receipts carry no group id, and nothing is sent while no user is set.
            mCoreModel.getCoreContext().sendPacket(MessageFactory.createMessageReadReceipt(MyInfo.mMy.aid, MyInfo.mMy.pin, fromPin, null, mid));
        }
    }

    /**
     * 处理消息msg，普通投递
     */
    private void processTbChatMsg(String type, TbChatMessages msg) {
        // Every accepted chat message, including each part of a split one, enters the core model
        // here under the packet's type.
        mCoreModel.putIncomeMsg(type, msg);
    }

    public void processPacket(final BaseMessage packet) {
        // Runs before any routing, so the timeout entry registered under the same id is removed
        // for every incoming packet, whatever its type.
        mCoreModel.removeTimeoutHandleMessage(packet.id);
        if (TextUtils.equals("pull_result", packet.type)) {
            if (packet.mBody != null) {
                // Pull results go only through the session-pull broadcast and never reach the
                // generic packet broadcast; a null body is dropped.
                ExBroadcast.notifyBROADCAST_SESSION_PULL((pull_result.Body) packet.mBody);
            }
        } else if(packet.type.equals("chat_message")){
            LogUtils.e("TK" , "-----------------------receive chat");
            // Conversion reads the current user's pin, so MyInfo.mMy must be set before chat
            // messages arrive.
            TbChatMessages msg = TbChatMessages.convertToTbChatMsg(MyInfo.mMy.pin, packet);
            // 判断消息是否重复入库
            LogUtils.e("TK" , "-----------------------convert chat");
            // A message that fails validation or already exists in the database is not queued
            // again, so a redelivered packet adds no second entry.
            if (CoreCommonUtils.isValidMsg(msg) && DbHelper.existChatMsg(msg) == false) {
                LogUtils.e("TK" , "-----------------------process chat");
                if(packet.type.equals("chat_message")) {
                    // 图文混合消息拆分
                    List<TbChatMessages> sptMsgs = CoreCommonUtils.parseMixedImageAndTextMsg(msg);
                    // A null result means no split is needed; otherwise each part is queued in
                    // list order, so a list of three parts becomes three queued messages.
                    if (sptMsgs == null) {
                        processTbChatMsg(packet.type, msg);
                    } else {
                        for (TbChatMessages curmsg : sptMsgs) {
                            processTbChatMsg(packet.type, curmsg);
                        }
                    }
                }else{
                    processTbChatMsg(packet.type, msg);
                }
            }
            // The receipt is sent even for duplicate or invalid messages, as long as the mid
            // passes the range check, so a redelivered message is acknowledged again.
            sendReadNotify(msg);
        }else if (preprocessPacket(packet)) {
            // 通知视图层，下发消息
            Intent intent = new Intent(TcpConstant.BROADCAST_PACKET_RECEIVED);
            // Receivers read the packet from the "obj1" extra.
            intent.putExtra("obj1", packet);
            ExBroadcast.sendExBroadcast(intent);
        }
    }

    /**
     * Returns true when the packet should also be broadcast to the view layer; any type not
     * handled below keeps true.
     */
    private boolean preprocessPacket(final BaseMessage packet) {
        boolean ret = true;
        if ("unified_notice_message".equals(packet.type)) {
            if (packet.mBody != null && packet.mBody instanceof down_message_notice.Body) {
                down_message_notice.Body body = (down_message_notice.Body) packet.mBody;
                if (MyInfo.mMy != null) {
                    // Shows a notification built from the notice title and content, then sends a
                    // receipt to the notice sender for its mid; the packet is still broadcast.
                    NotifyUtils.getInst().notifyNotice(MyInfo.mMy.pin, "", body.title, body.content, 0);
                    sendNoticeReadNotify(packet.from.pin, packet.mid);
                }
            }
        } else if (packet.type.equals("iq_system_time_get")) {
            if (packet.mBody != null) {
                down_iq_system_time_get.Body body = (down_iq_system_time_get.Body) packet.mBody;
                // Synchronises the shared server time from the body's datetime; the packet is
                // still broadcast afterwards.
                ServerTime.syncServerTime(body.datetime);
            }
        } else if (packet.type.equals("message_read_notify")) {
            if (packet.mBody != null) { // down_message_read_notify
                down_message_read_notify.Body body = (down_message_read_notify.Body) packet.mBody;
                // 处理已读通知
                if (body.mids != null && !body.mids.isEmpty()) {
                    TbChatMessages msg = new TbChatMessages();
                    msg.role = 1;
                    msg.mypin = MyInfo.mMy.pin;
                    msg.sessionKey = body.id;
                    long mid = 0;
                    // Only the largest id is kept: mids [5, 12, 7] leave mid at 12, and one entry
                    // for session body.id is queued.
                    for (Integer id : body.mids) {
                        if (id > mid) {
                            mid = id;
                        }
                    }
                    msg.mid = (int) mid;
                    mCoreModel.putIncomeMsg(packet.type, msg);
                }
            }
            // Read notifies are never broadcast, whether or not mids was empty.
            ret = false;
        } else if (packet.type.equals("ack") || packet.type.equals("shop_message_ack")) {
            if (packet.mBody != null) {
                message_ack.Body body = (message_ack.Body) packet.mBody;
                // Chat acks leave ret true, so they are broadcast unchanged.
                if ("chat_message".equals(body.type)) {
                    // 聊天消息确认无需处理
                } else if ("client_heartbeat".equals(body.type)) {
                    // Heartbeat acks record the receive time in the static field and through
                    // GlobalUtils and are not broadcast; other ack types are broadcast, and an ack
                    // with no body is dropped.
                    AbstractCoreModel.RECV_HEARTBEAT_ACK_TIME = System.currentTimeMillis();
                    GlobalUtils.rememberHeartbeatAck();
                    ret = false;
                }
            } else {
                ret = false;
            }
        } else if (packet.type.equals("failure")) {/*直接修改状态为（失败）*/
            LogUtils.e("TTT", "receivedProcessor failure");
            if (packet.mBody != null) {
                failure.Body body = (failure.Body) packet.mBody;
                LogUtils.e("TTT", "receivedProcessor failure2");
                if ("chat_message".equals(body.type)){//修改消息发送状态
                    // Sets the stored message whose id matches the failing packet to state 4,
                    // before the code checks below.
                    DbHelper.updateMsgState(packet.id, 4);//"发送失败"
                }
                // Codes 88, 5 and 111 reach the context handler as what 1040 with the failure body
                // and are not broadcast; 110 restarts the core context; any other code is
                // broadcast.
                if (88 == body.code || 5 == body.code ||111 == body.code ) {
                    Message msg = Message.obtain();
                    msg.what = 1040;
                    msg.obj = body;
                    mCoreModel.getCoreContext().sendHandlerMessage(msg);
                    ret = false;
                } else if (110 == body.code){
                    /*重启服务*/
                    mCoreModel.getCoreContext().restart();
                    ret = false;
                }
            }
        } else if (TextUtils.equals("server_msg", packet.type)) {
            if (packet.mBody != null) {
                failure.Body body = (failure.Body) packet.mBody;
                // server_msg reuses the failure body layout; only code 5 goes to the handler as
                // what 1040, and any other code is broadcast.
                if (5 == body.code) {
                    Message msg = Message.obtain();
                    msg.what = 1040;
                    msg.obj = body;
                    mCoreModel.getCoreContext().sendHandlerMessage(msg);
                    ret = false;
                }
            }
        }
        return ret;
    }

}
