/*
 * Decides which outgoing packets are reported to the view layer after sending. filter admits chat
 * messages, presence and heartbeats, then preprocessPacket updates chat state and stops
 * heartbeats, so only chat and presence packets reach the sent broadcast.
 */
package jd.cdyjy.jimcore.tcp;

import jd.cdyjy.jimcore.core.tcp.core.AbstractCoreModel;
import jd.cdyjy.jimcore.core.tcp.core.ExBroadcast;
import jd.cdyjy.jimcore.core.utils.LogUtils;
import jd.cdyjy.jimcore.db.DbHelper;
import jd.cdyjy.jimcore.tcp.protocol.BaseMessage;

public class SendProcessor {
    private static final String TAG = "SendProcessor";

    /**
     * @param packet 仅收发需要告诉UI的数据，通用数据不用告诉UI业务层
     */
    public boolean filter(BaseMessage packet) {
        // Any other type returns false and is neither preprocessed nor broadcast.
        if (packet.type.equals("chat_message")) {
            return true;
        }

        if (packet.type.equals("presence")) {
            return true;
        }

        if (packet.type.equals("client_heartbeat")) {
            return true;
        }
        return false;
    }
    private final AbstractCoreModel mCoreModel;

    public SendProcessor(AbstractCoreModel coreModel) {
        mCoreModel = coreModel;
    }

    public void processPacket(final BaseMessage packet) {
        if (filter(packet) // 仅发送需要通知UI的
                && preprocessPacket(packet)) {
            LogUtils.d(TAG, "processPacket.packet=" + packet.toString());
            // 通知视图层
            ExBroadcast.notifyBROADCAST_PACKET_SENT(packet);
        }
    }

    private boolean preprocessPacket(final BaseMessage packet) {
        boolean ret = true;
        if (packet.type.equals("chat_message")) {
            // 预处理“待发送”
            if (3 == packet.sendState) {
                DbHelper.updateMsgState(packet.id, 4);
                packet.resendTime = 0;
            }
        } else if (packet.type.equals("client_heartbeat")) {
            // Heartbeats pass filter only to be stopped here, so they never reach the view layer.
            ret = false;
        }
        return ret;
    }
}
