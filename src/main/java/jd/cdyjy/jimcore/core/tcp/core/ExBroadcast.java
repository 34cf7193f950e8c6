/*
 * Sends intents from the IM core to the UI side, choosing the channel by process mode. It wraps
 * three kinds of event in intents: a generic command with a what code and two Serializable
 * payloads, a session pull result, and a sent packet.
 */
package jd.cdyjy.jimcore.core.tcp.core;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.Serializable;

import jd.cdyjy.jimcore.App;
import jd.cdyjy.jimcore.core.tcp.TcpConstant;
import jd.cdyjy.jimcore.tcp.protocol.BaseMessage;
import jd.cdyjy.jimcore.tcp.protocol.down.pull_result;

/**
 * Broadcasts from the IM core to the UI: in-app (LocalBroadcastManager) in single-process mode,
 * system broadcasts otherwise. Command broadcasts carry "what", "obj1" and "obj2".
 */
public class ExBroadcast {

    public static void sendExBroadcast(Intent intent) {
        if (!App.MULTI_PROCESS_MODEM) {
            LocalBroadcastManager.getInstance(App.getAppContext()).sendBroadcast(intent);
        } else {
            // Across processes the intent is a system broadcast, so limiting it to this app's
            // package keeps other apps from receiving it.
            intent.setPackage(App.getAppContext().getPackageName());
            App.getAppContext().sendBroadcast(intent);
        }
    }

    public static void notifyBROADCAST_SERVICE_COMMAND(int what, Serializable obj1, Serializable obj2) {
        Intent intent = new Intent(TcpConstant.BROADCAST_SERVICE_COMMAND);
        // Receivers read these three extras by key; either payload may be null.
        intent.putExtra("what", what);
        intent.putExtra("obj1", obj1);
        intent.putExtra("obj2", obj2);
        sendExBroadcast(intent);
    }

    public static void notifyBROADCAST_SESSION_PULL(pull_result.Body body) {
        Intent intent = new Intent(TcpConstant.BROADCAST_SESSION_PILL);
        intent.putExtra("obj1", body);
        sendExBroadcast(intent);
    }

    public static void notifyBROADCAST_PACKET_SENT(BaseMessage packet) {
        Intent intent = new Intent(TcpConstant.BROADCAST_PACKET_SEND);
        intent.putExtra("obj1", packet);
        sendExBroadcast(intent);
    }
}
