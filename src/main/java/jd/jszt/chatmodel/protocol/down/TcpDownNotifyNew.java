/*
 * Reacts to a "notify_new" packet, whose body has no fields, by asking the server for a sync.
 * doProcess builds a sync request from the default recent id, the value 40 and a null third
 * argument, and sends it only if a TcpSender service is registered; onGlobalAction does nothing.
 */
package jd.jszt.chatmodel.protocol.down;

import java.io.Serializable;
import java.util.concurrent.ConcurrentHashMap;

import sdk.im.chat.service.TcpSender;
import sdk.im.service.ServiceManager;
import jd.jszt.chatmodel.protocol.up.TcpUpSyncMsg;
import jd.jszt.jimcore.tcp.protocol.common.BaseMessage;
import jd.jszt.recentmodel.define.common.RecentDefaults;

public class TcpDownNotifyNew extends BaseMessage {

    public static class Body implements Serializable {

    }

    public TcpDownNotifyNew(String id, String aid, String from, String to, Body body) {
        // Type is fixed to "notify_new" and the timestamp to 0, and the body is assigned after the
        // super call.
        super(id, aid, from, to, null, null, "notify_new", 0L, null);
        this.body = body;
    }

    @Override
    public void doProcess() {
        TcpSender sender = ServiceManager.getService(TcpSender.class);
        if (sender != null) {
            sender.sendSyncMsg(new TcpUpSyncMsg.Body(RecentDefaults.getDefaultId(), 40, null));
        }
    }

    @Override
    public void onGlobalAction(ConcurrentHashMap<String, Object> scope) {

    }
}
