/*
 * Handles a downstream read-receipt packet whose body is either a single entry or a list of
 * entries, each naming a session and a message. parse copies the envelope fields from an
 * already-decoded message and re-decodes its body into this class's typed form. doProcess then
 * hands the packet to the dispatcher, which leads to onGlobalAction. That method reads
 * connectivity once and picks the list path or the single-entry path. A receipt sent by the
 * current account on this app clears the session's unread count; one from anyone else marks the
 * named message in storage and gives it state 2 in the session controller, but only while online.
 */
package jd.jszt.chatmodel.protocol.down;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import sdk.im.chat.data.dao.ChatMessageDao;
import sdk.im.chat.service.ChatSessionController;
import sdk.im.network.NetworkStatus;
import sdk.im.util.json.JsonParser;
import sdk.im.protocol.type.registry.MessageTypeRegistry;
import sdk.im.account.user.info.AccountInfo;
import sdk.im.session.cache.ChatSessionCache;
import sdk.im.service.ServiceManager;
import jd.jszt.jimcore.core.tcp.core.MessageDispatcher;
import jd.jszt.jimcore.tcp.protocol.common.BaseMessage;

public class TcpDownMsgRead extends BaseMessage {

    public static class Body extends BaseBody {

        @Expose
        @SerializedName("mid")
        public long mid;

        @Expose
        @SerializedName("id")
        public String msgId;

        @Expose
        @SerializedName("sessionId")
        public String sessionId;
    }

    @Override
    public void doProcess() {
        // Packets without an id are dropped here and never reach onGlobalAction.
        if (!TextUtils.isEmpty(id)) {
            MessageDispatcher.getInstance().dispatch(this);
        }
    }

    @Override
    public void onGlobalAction(ConcurrentHashMap<String, Object> scope) {
        // Connectivity is sampled once, so every entry in a list sees the same value.
        boolean bOnline = NetworkStatus.getInstance().isConnected();
        // The body's runtime type, set by parse, decides the path: a list goes to doMsgReadArray,
        // and anything else goes to doMsgRead, which ignores bodies that are not a Body.
        if (body instanceof ArrayList) {
            doMsgReadArray(bOnline);
        } else {
            doMsgRead(bOnline);
        }
    }

    private void doMsgReadArray(boolean bOnline) {
        ArrayList<Body >bodyArray = (ArrayList)body;

        // A sender that matches both the logged-in pin and app is this same account, so only the
        // unread count is reset and no per-message state changes.
        if(TextUtils.equals(from.pin, AccountInfo.getPin()) && TextUtils.equals(from.app, AccountInfo.getApp())) {
            if(bodyArray != null && !bodyArray.isEmpty()) {
                // Only the first entry's sessionId is used, and the unread state of that whole
                // session is cleared in both the database and the session cache.
                Body body = bodyArray.get(0);
                ChatMessageDao.clearUnread(body.sessionId);
                ServiceManager.getService(ChatSessionCache.class).setUnreadCount(body.sessionId, 0);
            }
        } else {
            for (Body b : bodyArray) {
                // While offline, each entry is skipped rather than stored for later.
                if (bOnline) {
                    ChatMessageDao.markMsgRead(b.sessionId, b.msgId);
                    ServiceManager.getService(ChatSessionController.class).updateMsgState(b.sessionId, b.msgId, 2);
                }
            }
        }
    }

    private void doMsgRead(boolean bOnline) {
        if(TextUtils.equals(from.pin, AccountInfo.getPin()) && TextUtils.equals(from.app, AccountInfo.getApp())) {
            if(body instanceof Body) {
                Body b = (Body) body;
                ChatMessageDao.clearUnread(b.sessionId);
                ServiceManager.getService(ChatSessionCache.class).setUnreadCount(b.sessionId, 0);
            }
        } else {
            if(body instanceof Body) {
                Body b = (Body) body;
                // Same online rule as the list path: offline receipts from others change nothing.
                if(bOnline) {
                    ChatMessageDao.markMsgRead(b.sessionId, b.msgId);
                    ServiceManager.getService(ChatSessionController.class).updateMsgState(b.sessionId, b.msgId, 2);
                }
            }
        }
    }

    @Override
    public BaseMessage parse(String jsonStr, BaseMessage msg, Class bodyClass) {
        if (msg != null) {
            this.id = msg.id;
            this.aid = msg.aid;
            this.from = msg.from;
            this.to = msg.to;
            this.type = msg.type;
            this.ver = msg.ver;
            this.len = msg.len;
            this.timestamp = msg.timestamp;
            this.mid = msg.mid;
            this.gid = msg.gid;
            this.lang = msg.lang;

            // The body is re-decoded only when the source has both a body and a type; otherwise
            // this.body keeps whatever it held before.
            if (msg.body != null && !TextUtils.isEmpty(msg.type)) {
                Class className = MessageTypeRegistry.typeClasses.get(msg.type);
                if (className != null) {
                    // The loosely typed body is serialized back to JSON so it can be read again
                    // into a concrete type.
                    String json = JsonParser.getInstance().toJson(msg.body);
                    if (!TextUtils.isEmpty(json)) {

                        // The factory builds the list type from this message, and the registered
                        // class is not used in this branch.
                        if(msg.body instanceof  ArrayList){
                            ListBodyTypeFactory factory = new ListBodyTypeFactory(this);
                            this.body = JsonParser.getInstance().fromJson(json, factory.create()); //包含list的不能直接使用 className
                        } else {
                            this.body = JsonParser.getInstance().fromJson(json, className);
                        }
                    }
                } else {
                    // Types with no registered class keep the original body object as it is.
                    this.body = msg.body;
                }
            }
        }
        return this;
    }
}
