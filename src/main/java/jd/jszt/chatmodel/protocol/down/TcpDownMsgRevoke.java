/*
 * Applies a downstream revoke of a chat message and acknowledges it to the sender. doProcess
 * dispatches the packet, which leads to onAction, then sends a revoke ack carrying the sender's
 * pin and app and the packet's gid and mid. onAction looks up the revoked message by the body's
 * uuid. When the message is unknown, a placeholder record is stored; when it exists, its timestamp
 * is updated and, for images, local files and cache entries are removed. Afterwards the session
 * controller, message updater, notifier and session cache are told about the change, and the
 * in-memory record's state ends at 2.
 */
package jd.jszt.chatmodel.protocol.down;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

import sdk.im.chat.session.SessionIdResolver;
import sdk.im.chat.convert.bean.MessageBeanConverter;
import sdk.im.chat.data.dao.ChatMessageDao;
import sdk.im.chat.service.ChatMessageUpdater;
import sdk.im.chat.service.ChatSessionController;
import sdk.im.chat.service.TcpSender;
import sdk.im.chat.util.MessageTypeHelper;
import sdk.im.util.json.JsonParser;
import sdk.im.media.cache.store.MediaCache;
import sdk.im.session.cache.ChatSessionCache;
import sdk.im.service.ServiceManager;
import jd.jszt.chatmodel.bean.BaseMsgBean;
import jd.jszt.chatmodel.bean.ImageMsgBean;
import jd.jszt.chatmodel.bean.TextMsgBean;
import jd.jszt.chatmodel.database.table.DbChatMessage;
import jd.jszt.chatmodel.notify.NotifyManager;
import jd.jszt.jimcore.core.tcp.core.MessageDispatcher;
import jd.jszt.jimcore.tcp.protocol.common.BaseMessage;

public class TcpDownMsgRevoke extends BaseMessage {

    public static class Body extends BaseBody {

        @Expose
        @SerializedName("mid")
        public long mid;

        @Expose
        @SerializedName("uuid")
        public String uuid;

        @Expose
        @SerializedName("venderId")
        public String venderId;

        @Expose
        @SerializedName("sessionType")
        public int sessionType;

        @Expose
        @SerializedName("deviceCode")
        public String deviceCode;

        @Expose
        @SerializedName("sessionId")
        public String sessionId;
    }

    public TcpDownMsgRevoke() {
        super();
        mChannel = 1;
    }

    @Override
    public void onAction(final ConcurrentHashMap<String, Object> scope) {
        if (body instanceof Body) {
            Body b = (Body) body;

            // The body's uuid serves both as the lookup key and, when nothing is found, as the new
            // record's msgId.
            DbChatMessage msg = ChatMessageDao.findByMsgId(b.uuid);
            if(msg == null) {
                msg = saveRevokeToDb(b);
            } else {
                updateRevokeByExist(msg);
            }

            ChatSessionController controller = ServiceManager.getService(ChatSessionController.class);
            // Both branches leave msg non-null, so this runs for known and unknown messages alike.
            controller.updateRevokeState(msg.sessionId, msg.msgId, msg.mid, 2, null);

            // Whether the session is open is read here and later decides whether a notification is
            // shown.
            boolean bOpened = controller.isActive(msg.sessionId);
            ServiceManager.getService(ChatMessageUpdater.class).refresh(msg.msgId);

            // A record just created by saveRevokeToDb has state 2, so only an existing message
            // whose stored state is 6 can trigger a notification, and only when its session is not
            // open.
            if(msg.state == 6) {
                if(!bOpened) {
                    NotifyManager notifyManager = ServiceManager.getService(NotifyManager.class);
                    BaseMsgBean msgBean = MessageBeanConverter.convert(msg);
                    // Only the converted bean gets state 2 here; the record itself is changed
                    // after the notification check.
                    msgBean.msgParam.state = 2;
                    notifyManager.showNotify(msgBean);
                }
            }

            ChatSessionCache cache = ServiceManager.getService(ChatSessionCache.class);
            // State is forced to 2 after the check above, so that check still sees the stored
            // value; the cache then receives the updated record.
            msg.state = 2;
            cache.updateMessage(msg.sessionId, msg);
        }
    }

    @Override
    public void doProcess() {
        // Dispatch comes first and the ack follows; any exception from the sender is swallowed so
        // it cannot escape doProcess.
        MessageDispatcher.getInstance().dispatch(this);

        TcpSender tcpSender = ServiceManager.getService(TcpSender.class);
        try {
            tcpSender.sendRevokeAck(this.from.pin, this.from.app, this.gid, this.mid);
        } catch (Exception e) {

        }
    }

    private DbChatMessage saveRevokeToDb(Body b) {
        DbChatMessage msg = new DbChatMessage();

        // With no sender envelope, the sender fields of the placeholder stay unset.
        if(from != null) {
            msg.sender = from.pin;
            msg.senderApp = from.app;
        }
        // Placeholder records always get type 10 and state 2, stamped with this packet's
        // timestamp.
        msg.msgType = 10;
        msg.msgId = b.uuid;
        msg.mid = b.mid;
        msg.venderId = b.venderId;
        msg.state = 2;
        msg.timestamp = this.timestamp;

        // When the body carries no sessionId, the session is resolved from venderId instead.
        if(TextUtils.isEmpty(b.sessionId)) {
            msg.sessionId = SessionIdResolver.resolve(b.venderId);
        } else {
            msg.sessionId = b.sessionId;
        }

        // The stored content is a text bean with the fixed content "revoke", serialized to JSON.
        TextMsgBean revoke = new TextMsgBean();
        revoke.content = "revoke";

        msg.msg = JsonParser.getInstance().toJson(revoke);
        ChatMessageDao.insert(msg);
        ChatSessionController controller = ServiceManager.getService(ChatSessionController.class);
        // The new record is pushed into the controller only when its session is currently active.
        if(controller.isActive(msg.sessionId)) {
            BaseMsgBean msgBean = MessageBeanConverter.convert(msg);
            controller.addMessage(msg.sessionId, msgBean);
        }
        return msg;
    }

    private void updateRevokeByExist(DbChatMessage msg) {
        // Only the timestamp of the existing record is rewritten, and it is set to this revoke
        // packet's time.
        ChatMessageDao.updateTimestamp(msg.msgId, this.timestamp);

        // Only image messages have files to remove; each deletion step swallows its own
        // exceptions, so a failure on one file does not stop the others.
        if(MessageTypeHelper.isImageType(msg.msgType)) {
            ImageMsgBean bean = JsonParser.getInstance().fromJson(msg.msg, ImageMsgBean.class);

            if(bean != null) {
                if(!TextUtils.isEmpty(bean.imgPath)) {
                    File file = new File(bean.imgPath);
                    try {
                        if(file.exists()) {
                            file.delete();
                        }
                    } catch (Exception e) {

                    }
                }

                if(!TextUtils.isEmpty(bean.thumbPath)) {
                    File file = new File(bean.thumbPath);
                    try {
                        if(file.exists()) {
                            file.delete();
                        }
                    } catch (Exception e) {

                    }
                }

                try {
                    // Both the full image and the thumbnail entries keyed by msgId are cleared
                    // from the media cache.
                    MediaCache.getInstance().delete("image", (Object) msg.msgId);
                    MediaCache.getInstance().delete("thumbnail", (Object) msg.msgId);
                } catch (Exception e) {

                }
            }
        }
    }
}
