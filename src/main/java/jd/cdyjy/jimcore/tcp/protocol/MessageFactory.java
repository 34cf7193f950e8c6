package jd.cdyjy.jimcore.tcp.protocol;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.UUID;

import jd.cdyjy.jimcore.core.ipc_global.ServerTime;
import jd.cdyjy.jimcore.core.utils.JsonUtils;
import jd.cdyjy.jimcore.core.utils.LogUtils;
import jd.cdyjy.jimcore.db.dbtable.TbChatMessages;
import jd.cdyjy.jimcore.tcp.protocol.down.TcpDownMessageChat;
import jd.cdyjy.jimcore.tcp.protocol.down.msg_read_ack;
import jd.cdyjy.jimcore.tcp.protocol.up.TcpUpMessageChat;
import jd.cdyjy.jimcore.tcp.protocol.up.auth;
import jd.cdyjy.jimcore.tcp.protocol.up.message_read_receipt;
import jd.cdyjy.jimcore.tools.CoreCommonUtils;
import jd.cdyjy.inquire.util.DateTimeUtils;

/**
 * Builds the protocol's packets and converts them to and from their JSON text.
 */
public class MessageFactory {
    private static final String TAG = "MessageFactory";

    /**
     * A random UUID with its four dashes removed, so the id is always 32 hex characters.
     */
    public static String createMsgId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * False for null or empty text, for anything that is not a decimal integer, and for numbers
     * outside the long range: "9223372036854775808" is false, while "-5" and "+5" are true.
     */
    public static boolean isValidLong(String value) {
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        try {
            Long.parseLong(value);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static String toJson(Object obj) {
        return JsonUtils.getInstance().toJson(obj);
    }

    /**
     * A received text as the message class registered for its type (with its typed body), or as a
     * plain BaseMessage for an unregistered type; null when it is not a packet.
     */
    public static BaseMessage toSocketMessage(String json) {
        // The text is read twice: first as a plain BaseMessage only to learn its type, then as the
        // class registered for that type.
        BaseMessage generic = JsonUtils.getInstance().fromJson(json, BaseMessage.class);
        if (generic == null || TextUtils.isEmpty(generic.type)) {
            return null;
        }
        // An unknown type is not an error: the caller gets the generic packet with its header
        // fields and no typed body.
        Class<? extends BaseMessage> clazz = MessageType.protocolTypeClasses.get(generic.type);
        if (clazz == null) {
            return generic;
        }
        try {
            // If creating or parsing the registered class fails, the generic packet is returned,
            // so a malformed body never drops the packet's type and id.
            return clazz.newInstance().parse(generic, clazz);
        } catch (Exception e) {
            LogUtils.e(TAG, "toSocketMessage:" + e.toString());
            return generic;
        }
    }

    /**
     * A heartbeat has only an id, aid and pin: no receiver, no body and no datetime.
     */
    public static BaseMessage createHeartbeatMsg(String aid, String pin) {
        return new BaseMessage(createMsgId(), aid, pin, null, MessageType.MESSAGE_HEARTBEAT, null, null, null);
    }

    /**
     * Login with the aid of an earlier session.
     */
    public static BaseMessage createTcpUpAuthMsg(Context context, String aid, String pin, String presence,
                                                 String dongDongToken, String nonce, String clientVersion) {
        // The aid login leaves pwd and accessType unset; only the pwd overload below fills them.
        auth.Body body = authBody(presence, dongDongToken, nonce, clientVersion);
        return new auth(createMsgId(), aid, pin, body);
    }

    /**
     * Login with the pin's pwd.
     */
    public static BaseMessage createTcpUpAuthMsg(Context context, String pin, String pwd, String presence, String aid,
                                                 String accessType, String dongDongToken, String nonce, String clientVersion) {
        auth.Body body = authBody(presence, dongDongToken, nonce, clientVersion);
        body.pwd = pwd;
        body.accessType = accessType;
        return new auth(createMsgId(), aid, pin, body);
    }

    /**
     * Fields shared by both logins. The device OS reads like "android 13", from the platform's
     * release string.
     */
    private static auth.Body authBody(String presence, String dongDongToken, String nonce, String clientVersion) {
        auth.Body body = new auth.Body();
        body.presence = presence;
        body.token = dongDongToken;
        body.nonce = nonce;
        body.clientVersion = clientVersion;
        body.deviceName = Build.MODEL;
        body.deviceOS = "android " + Build.VERSION.RELEASE;
        return body;
    }

    /**
     * A chat message to send. For an image, thumbnailUrl is the small picture and url the original;
     * other kinds (voice) carry their file in thumbnailUrl's place when url is null.
     */
    public static BaseMessage createMessageChat(String id, String aid, String at, String atName, String from, String to,
                                                String type, String content, String ext, String thumbnailUrl,
                                                String url, String datetime, int duration, int sendState, String localPath) {
        // The url sent is url when given, otherwise thumbnailUrl. A separate thumbnail is only
        // added when both are given, as for an image.
        TcpUpMessageChat.Builder builder = new TcpUpMessageChat.Builder()
                .setMessageId(id)
                .setAid(aid)
                .setFrom(from)
                .setTo(to)
                .setType(type)
                .setContent(content)
                .setExt(ext)
                .setUrl(url != null ? url : thumbnailUrl)
                .setDateTime(datetime)
                .setMessageStatus(sendState)
                .setLocalFilePath(localPath);
        // Zero or a negative duration leaves the duration unset instead of sending 0.
        if (duration > 0) {
            builder.setDuration(duration);
        }
        TcpUpMessageChat msg = builder.create();
        if (url != null && thumbnailUrl != null) {
            ((TcpUpMessageChat.Body) msg.mBody).thumbnail = thumbnailUrl;
        }
        // sendState goes to the builder's message status and is also kept on the packet object
        // itself.
        msg.sendState = sendState;
        return msg;
    }

    /**
     * A chat message with no mention: content goes to "to" from "from" as the given type (e.g. the
     * "out" packet of a logout, whose content is the app).
     */
    public static BaseMessage createMessageChat(String id, String aid, String to, String from, String content, String type,
                                                String at, String ext, String thumbnailUrl, String url, String datetime,
                                                int duration, int sendState, String localPath) {
        // The parameters come in a different order from the full overload (to before from, content
        // before type), and atName is always null.
        return createMessageChat(id, aid, at, null, from, to, type, content, ext, thumbnailUrl, url, datetime, duration,
                sendState, localPath);
    }

    /**
     * A received-style chat message made here (one piece of a split image and text message).
     */
    public static BaseMessage createTcpDownMessageChat(String msgid, String aid, String from, String to, String app,
                                                       String clientType, String content, int duration, String datetime,
                                                       long mid, String ext) {
        // The body type is always "text", whatever the content is.
        TcpDownMessageChat.Body body = new TcpDownMessageChat.Body();
        body.type = "text";
        body.content = content;
        body.ext = ext;
        // Duration travels as text, for example 12 becomes "12", and only when positive.
        if (duration > 0) {
            body.duration = String.valueOf(duration);
        }
        // The constructor is given to and from in that order; both are then replaced by keys: from
        // carries the app and client type, to only the pin.
        TcpDownMessageChat msg = new TcpDownMessageChat(msgid, aid, to, from, app, datetime, null, body);
        msg.from = new BaseMessage.BaseKey(app, from, clientType);
        msg.to = new BaseMessage.BaseKey(null, to, null);
        msg.mid = mid;
        return msg;
    }

    /**
     * The date divider shown before a message: a date row (mode 10002, the chat list's time row
     * type) labelled with the message's time as the chat shows it.
     */
    public static TbChatMessages createTimeMsg(TbChatMessages msg) {
        // Its msgid is "time_" plus the message's id, e.g. "time_ab12", so it never equals a real
        // message's id. It copies the session, datetime, mid and rawMid, so it carries the same
        // ordering keys as the message it precedes.
        TbChatMessages time = new TbChatMessages();
        time.msgid = "time_" + msg.msgid;
        time.mypin = msg.mypin;
        time.sessionKey = msg.sessionKey;
        time.sid = msg.sid;
        time.datetime = msg.datetime;
        time.mid = msg.mid;
        time.rawMid = msg.rawMid;
        time.mode = 10002;
        time.msgType = CoreCommonUtils.MSG_TYPE_DATE_TIME;
        time.showDatetime = DateTimeUtils.getDisplayDateTime(msg.datetime, true);
        // content holds the raw datetime, while showDatetime holds the label formatted for
        // display.
        time.content = msg.datetime;
        time.state = 0;
        return time;
    }

    /**
     * Tells toPin that message mid (of group gid, if any) arrived.
     */
    public static BaseMessage createMessageReadReceipt(String aid, String pin, String toPin, String gid, long mid) {
        return new message_read_receipt(createMsgId(), aid, pin, toPin, gid, mid);
    }

    /**
     * Tells the server which messages this user read.
     */
    public static BaseMessage createReadMsgNotify(String aid, String pin, ArrayList<msg_read_ack.BodyRead> reads) {
        // Stamped with the server's time. The body is the list itself, not a BaseBody.
        BaseMessage msg = new BaseMessage(createMsgId(), aid, pin, null, MessageType.MESSAGE_MSG_READ_ACK, null, null,
                ServerTime.getServerTime());
        msg.mBody = reads;
        return msg;
    }

    public static BaseMessage createServerSystemTimeGet(String aid, String pin) {
        return new BaseMessage(createMsgId(), aid, pin, null, MessageType.MESSAGE_SYSTEM_TIME_GET, null, null, null);
    }

    /**
     * Asks for the messages that came while this user was away.
     */
    public static BaseMessage createPushUnread(String aid, String pin) {
        return new BaseMessage(createMsgId(), aid, pin, null, MessageType.MESSAGE_PUSH_UNREAD, null, null, null);
    }

    public static class PullBody extends BaseMessage.BaseBody {
        /** session */
        @Expose @SerializedName("sid") public String sid;
        /** messages before this mid; -1 from the newest */
        @Expose @SerializedName("startMid") public long startMid;
        /**
         * At most this many messages are returned.
         */
        @Expose @SerializedName("limit") public int limit;
        @Expose @SerializedName("queryType") public int queryType;
    }

    /**
     * Pulls up to limit messages of session sid before startMid; the answer is a pull_result.
     */
    public static BaseMessage createSessionPullMeg(String pin, String aid, String sid, long startMid, int limit, int queryType) {
        // The sid is given both to the packet header and to the body.
        BaseMessage msg = new BaseMessage(createMsgId(), aid, pin, null, MessageType.MESSAGE_SESSION_PULL, null, sid, null);
        PullBody body = new PullBody();
        body.sid = sid;
        body.startMid = startMid;
        body.limit = limit;
        body.queryType = queryType;
        msg.mBody = body;
        return msg;
    }
}
