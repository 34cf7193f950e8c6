/*
 * Turns each service operation into an Intent for NotificationService. The Intent carries an int
 * under "command.key" and, when needed, a serializable parameter under "command.param", and is
 * started with startService. Packet builders take the sender identity from MyInfo.mMy through
 * owner() and aid(), which return null when no user is set, and the send methods route through
 * sendPacket with command 32. One process-wide instance is kept in a static field, created on
 * demand from the application context and discarded by clear().
 */
package jd.cdyjy.jimcore.tcp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;

import jd.cdyjy.jimcore.App;
import jd.cdyjy.jimcore.core.ipc_global.MyInfo;
import jd.cdyjy.jimcore.core.ipc_global.ServerTime;
import jd.cdyjy.jimcore.core.tcp.UserInfo;
import jd.cdyjy.jimcore.core.tcp.core.Packet;
import jd.cdyjy.jimcore.tcp.protocol.BaseMessage;
import jd.cdyjy.jimcore.tcp.protocol.MessageFactory;
import jd.cdyjy.jimcore.tcp.protocol.down.msg_read_ack;
import jd.cdyjy.jimcore.tcp.protocol.up.TcpUpMessageChat;

/**
 * ServiceManager类
 * <p/>
 * <p/>
 * 说明: 核心服务接口
 */
public final class ServiceManager {

    /**
     * Context used to build and start every service intent.
     */
    Context context;

    public ServiceManager(Context context) {
        this.context = context;
        // Each construction overwrites the shared instance, even when create() is bypassed.
        instance = this;
    }

    /**
     * Synchronized so that concurrent callers get one instance; once it exists, later calls ignore
     * their context argument.
     */
    public static synchronized ServiceManager create(Context context) {
        if (instance == null) {
            instance = new ServiceManager(context);
        }
        return instance;
    }

    public static void clear() {
        // After clear(), the next getInstance() builds a fresh instance from the application
        // context.
        instance = null;
    }

    private static volatile ServiceManager instance = null;

    public static synchronized ServiceManager getInstance() {
        if (instance == null) {
            // create() takes the class lock already held here, which works because Java monitors
            // are reentrant.
            return create(App.getAppContext());
        }
        return instance;
    }

    public String owner() {
        if (MyInfo.mMy == null) {
            return null;
        }
        return MyInfo.mMy.pin;
    }

    public String aid() {
        if (MyInfo.mMy == null) {
            return null;
        }
        return MyInfo.mMy.aid;
    }

    public void sendCommand(int command) {
        try {
            Intent intent = new Intent(context, NotificationService.class);
            intent.putExtra("command.key", command);
            // A SecurityException from startService is caught and ignored, so the command is lost
            // without the caller being told.
            context.startService(intent);
        } catch (SecurityException sex) {
        }
    }

    public void sendCommand(int command, Bundle b) {
        try {
            Intent intent = new Intent(context, NotificationService.class);
            intent.putExtra("command.key", command);
            intent.putExtras(b);
            context.startService(intent);
        } catch (SecurityException sex) {
        }
    }

    public void stopServiceAndQuitIt() {
        Intent intent = new Intent(context, NotificationService.class);
        intent.putExtra("command.key", 64);
        // Unlike sendCommand, this path does not catch SecurityException.
        context.startService(intent);
    }

    public Packet sendPacket(Packet packet) {
        // A null packet sends nothing and null is returned; otherwise the same object is returned
        // so the caller can track it.
        if (packet != null) {
            Bundle b = new Bundle();
            b.putSerializable("command.param", packet);
            sendCommand(32, b);
        }
        return packet;
    }

    /**
     * 登录
     */
    public boolean login(String pin, String nonce, String dongDongToken) {
        // An empty or null pin sends nothing and returns false; true only means the command was
        // issued, not that login succeeded.
        if (!TextUtils.isEmpty(pin)) {
            Bundle b = new Bundle();
            UserInfo userInfo = new UserInfo();
            userInfo.pin = pin;
            userInfo.nonce = nonce;
            userInfo.dongDongToken = dongDongToken;
            // The pwd field is filled with a freshly generated message id.
            userInfo.pwd = MessageFactory.createMsgId();
            b.putSerializable("command.param", userInfo);
            sendCommand(8, b);
            return true;
        } else {
            return false;
        }
    }

    /**
     * 取消登录
     */
    public void cancelLogin() {
        sendCommand(16);
    }

    /**
     * 登出
     */
    public void logout() {
        sendCommand(4);
    }

    public TcpUpMessageChat createDraftMessage(String content, String to, String at, String at_name) {
        // Builds a text message with send state 11 and the current server time without sending it.
        return (TcpUpMessageChat) MessageFactory.createMessageChat(null, aid(), at, at_name, owner(), to, "text", content, null, null, null, ServerTime.getServerTime(), 0, 11, null);
    }

    /**
     * 创建并发送文本消息
     *
     * @param content 内容
     * @param to      消息发送目标PIN
     * @return 文本消息包
     */
    public Packet sendMessageChat(String id, String to, String at, String at_name, String content, String datetime, int sendState) {
        // The caller may supply the id; the built packet is both sent and returned.
        BaseMessage packet = MessageFactory.createMessageChat(id, aid(), at, at_name, owner(), to, "text", content, null, null, null, datetime, 0, sendState, null);
        sendPacket(packet);
        return packet;
    }

    public void sendChatMessage(Packet packet) {
        sendPacket(packet);
    }

    /**
     * 创建图片消息
     */
    public Packet createImageChat(String id, String pin, String at, String at_name, String TinyUrl, String originalUrl, String localDatetime, int sendState, String localPath) {
        // Built but not sent; the caller hands the packet to sendChatMessage to send it.
        return MessageFactory.createMessageChat(id, aid(), at, at_name, owner(), pin, "image", null, null, TinyUrl, originalUrl, localDatetime, 0, sendState, localPath);
    }

    /**
     * 创建服务器系统时间同步包
     */
    public void sendServerSystemTimeGet() {
        sendPacket(MessageFactory.createServerSystemTimeGet(aid(), owner()));
    }

    /*
     * 发送已读消息确认*/
    public void sendReadMsgNotifyPacket(String appId, ArrayList<Long> mids, String sessionId) {
        ArrayList<msg_read_ack.BodyRead> bodys = new ArrayList<>();

        // One read entry per mid, all sharing sender and session id; mids must not be null, and an
        // empty list still sends a packet with no entries.
        for (Long mid : mids) {
            msg_read_ack.BodyRead read = new msg_read_ack.BodyRead();
            read.sender = appId;
            read.mid = mid;
            read.app = "APP_ID_PLACEHOLDER";
            read.sessionId = sessionId;
            bodys.add(read);
        }

        sendPacket(createReadMsgNotifyPacket(bodys));
    }

    /**
     * Builds the same entry list as sendReadMsgNotifyPacket but returns the packet instead of
     * sending it.
     */
    public Packet createReadMsgNotifyPacket(String appId, ArrayList<Long> mids, String sessionId) {
        ArrayList<msg_read_ack.BodyRead> bodys = new ArrayList<>();

        for (Long mid : mids) {
            msg_read_ack.BodyRead read = new msg_read_ack.BodyRead();
            read.sender = appId;
            read.mid = mid;
            read.app = "APP_ID_PLACEHOLDER";
            read.sessionId = sessionId;
            bodys.add(read);
        }

        return MessageFactory.createReadMsgNotify(aid(), owner(), bodys);
    }

    public BaseMessage createReadMsgNotifyPacket(ArrayList<msg_read_ack.BodyRead> read_list) {
        return MessageFactory.createReadMsgNotify(aid(), owner(), read_list);
    }

    /***
     * 拉取未读
     */
    public String sendPushUnread() {
        BaseMessage packet = MessageFactory.createPushUnread(aid(), owner());
        sendPacket(packet);
        // Returns the generated id so the caller can match the server's reply to this request.
        return packet.id;
    }

    /**
     * 查询会话以及拉取会话中最近的消息
     */
    public void sendPullSessionCommend(String appID, final long age, final int label, final int limit) {
        // owner() is passed before aid() here, the reverse of the other factory calls.
        sendPacket(MessageFactory.createSessionPullMeg(owner(), aid(), appID, age, label, limit));
    }

}
