/*
 * Base envelope for TCP protocol messages, mapped to JSON by Gson: sender, recipient, type,
 * version, timestamp, mid, group id, language and a body whose concrete class depends on the
 * message type. parse copies the envelope from a generically decoded instance and re-decodes the
 * body into the class registered for its type. The nine-argument constructor fills the envelope
 * for an outgoing message from device info, the shared clock and the language service. The empty
 * hook methods (send result, timeouts, pre-action, action, sync) are for subclasses to override,
 * and mActionState tracks which action stages a message has passed.
 */
package jd.jszt.jimcore.tcp.protocol.common;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import sdk.base.env.NetworkStatus;
import sdk.base.env.info.ClientInfo;
import sdk.base.utils.json.JsonParser;
import sdk.base.core.LanguageProvider;
import sdk.base.core.ServiceFinder;
import sdk.base.core.protocol.registry.MessageTypeRegistry;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import jd.jszt.jimcore.core.ipc_global.IpcGlobalClock;
import jd.jszt.jimcore.core.tcp.core.Packet;

public class BaseMessage extends Packet implements Serializable {
    public String originPacket;
    public boolean pull;
    public int otherState;
    public interface ActionState {
        int NO_ACTION = 0x0; // 当前消息为正常消息，没有经历过preaction等
        int PRIVATE_ACTION = 0x1; // 当前消息已经经历过prevAction
        int COMPLETED_ACTION = 0x2; // 当前消息已经经历过action
    }

    /**
     * Starts as CHANNEL.NET and is returned by getChannel. Because it is protected, subclasses can
     * switch it to CHANNEL.DB.
     */
    protected int mChannel = CHANNEL.NET;

    public interface CHANNEL {
        int DB = 1;
        int NET = 2;
    }

    @Expose
    @SerializedName("upid")
    public String upid;
    @Expose
    @SerializedName("from")
    public From from;
    @Expose
    @SerializedName("to")
    public To to;

    @Expose
    @SerializedName("ver")
    public String ver;
    @Expose
    @SerializedName("len")
    public int len;
    @Expose
    @SerializedName("timestamp")
    public long timestamp;
    @Expose
    @SerializedName("mid")
    public long mid;
    @Expose
    @SerializedName("gid")
    public String gid;
    /**
     * Declared as Object so it can hold either the generic tree a JSON parser produced or a typed
     * body; parse turns the first into the second.
     */
    @Expose
    @SerializedName("body")
    public Object body;
    @Expose
    @SerializedName("revokeFlag")
    public int revokeFlag;
    /**
     * 消息语言标签
     */
    @Expose
    @SerializedName("lang")
    public String lang;

    public boolean mDoAction = false; // 记录是否已经执行了doACtion 等方法
    /**
     * Volatile so that a state written on one thread is seen by other threads reading it; it
     * starts at ActionState.NO_ACTION.
     */
    public volatile int mActionState = ActionState.NO_ACTION; // 记录当前消息所经历的状态

    public BaseMessage() {
    }

    /**
     * 获取消息处理的渠道
     * <p>
     * 默认是不入Db的
     */
    public int getChannel() {
        return mChannel;
    }

    /**
     * Returns this after copying the envelope fields from entity; a null entity leaves this
     * unchanged. The body is only set when entity.body is non-null and entity.type is non-empty.
     * If MessageTypeRegistry maps the type to a class, the body is re-decoded into that class; if
     * not, the same object is reused.
     */
    public BaseMessage parse(String str, BaseMessage entity, Class<?> bodyType) {
        if (entity != null) {
            this.id = entity.id;
            this.aid = entity.aid;
            this.from = entity.from;
            this.to = entity.to;
            this.type = entity.type;
            this.ver = entity.ver;
            this.len = entity.len;
            this.timestamp = entity.timestamp;
            this.mid = entity.mid;
            this.gid = entity.gid;
            this.lang = entity.lang;
            if (entity.body != null && !TextUtils.isEmpty(entity.type)) {
                Class<?> classType = MessageTypeRegistry.typeClasses.get(entity.type);
                if (classType != null) {
                    // The round trip through JSON converts whatever object tree the generic decode
                    // produced into an instance of classType. An empty JSON string leaves
                    // this.body untouched.
                    String bodyStr = JsonParser.getInstance().toJson(entity.body);
                    if (!TextUtils.isEmpty(bodyStr)) {
                        this.body = JsonParser.getInstance()
                            .fromJson(bodyStr, classType);
                    }
                } else {
                    this.body = entity.body;
                }
            }
        }
        return this;
    }

    public String toJson() {
        // A message whose id is null or empty yields null rather than JSON, so callers must handle
        // a null result.
        if (TextUtils.isEmpty(this.id)) {
            return null;
        }
        return JsonParser.getInstance().toJson(this);
    }

    public void onSyncMsg(ArrayList<BaseMessage> list) {
    }

    public void onGlobalAction(ConcurrentHashMap<String, Object> concurrentHashMap) {
    }

    public void onSendSuccess() {
    }

    public void onSendFailed() {
    }

    public void onTimeoutDisaster() {
    }

    public void onTimeout() {
    }

    /**
     * Both supportTimeout and supportResend return false here; a subclass returns true to opt in.
     */
    public boolean supportTimeout() {
        return false;
    }

    public boolean supportResend() {
        return false;
    }

    public void doProcess() {
    }

    /**
     * Returns false by default; subclasses that need a pre-action step override it.
     */
    public boolean onPreAction() {
        return false;
    }

    public void onPreActionStart() {
    }

    public void onPreActionComplete() {
    }

    public void onAction(ConcurrentHashMap<String, Object> concurrentHashMap) {
    }

    public boolean isAuth() {
        return false;
    }

    /**
     * Builds an outgoing message. from gets the given pin and app plus the client type and device
     * id from NetworkStatus. ver is fixed at "4.3", len at 0, and timestamp comes from
     * IpcGlobalClock.now().
     */
    public BaseMessage(String messageId, String aid, String selfPin, String fromApp,
                       String toPin, String toApp, String msgType, long mid, String gid) {
        this.id = messageId;
        this.aid = aid;
        this.from = new From();
        this.from.pin = selfPin;
        this.from.app = fromApp;
        ClientInfo clientInfo = NetworkStatus.getInstance();
        this.from.clientType = clientInfo.getClientType();
        this.from.dvc = clientInfo.getDeviceId();
        if (TextUtils.isEmpty(gid) && toPin != null && toApp != null) {
            // 个人消息才有此值
            this.to = new To();
            if(TextUtils.isEmpty(toPin)){
                this.to.pin = "@im.jd.com";
            } else {
                this.to.pin = toPin;
            }
            this.to.app = toApp;
        }

        // Runs whenever both toPin and toApp are non-null, whether or not gid is set, so a group
        // message gets a to block as well. An empty toPin becomes "@im.jd.com"; for example, toPin
        // "" with toApp "x" gives to.pin "@im.jd.com" and to.app "x".
        if (toPin != null && toApp != null) {
            this.to = new To();
            if(TextUtils.isEmpty(toPin)){
                this.to.pin = "@im.jd.com";
            } else {
                this.to.pin = toPin;
            }
            this.to.app = toApp;
        }

        this.type = msgType;
        ver = "4.3";
        len = 0;

        timestamp = IpcGlobalClock.now();
        this.mid = mid;
        // Both null and "" for gid are stored as null, so group checks elsewhere only need a null
        // test.
        if (TextUtils.isEmpty(gid)) {
            this.gid = null;
        } else {
            this.gid = gid;
        }
        // When the lookup gives no provider, lang falls back to "zh_CN".
        LanguageProvider provider = ServiceFinder.find(LanguageProvider.class).get();
        this.lang = provider == null ? "zh_CN" : provider.getLanguage();
    }

    /**
     * Sender block; the constructor fills all four fields, taking clientType and dvc from
     * NetworkStatus.
     */
    public static class From implements Serializable {
        @Expose
        @SerializedName("app")
        public String app;
        @Expose
        @SerializedName("pin")
        public String pin;
        @Expose
        @SerializedName("clientType")
        public String clientType;
        @Expose
        @SerializedName("dvc")
        public String dvc;

        @Override
        public String toString() {
            return "From{" +
                "app='" + app + '\'' +
                ", pin='" + pin + '\'' +
                ", clientType='" + clientType + '\'' +
                ", dvc='" + dvc + '\'' +
                '}';
        }
    }

    /**
     * Recipient block; the constructor sets only pin and app, so clientType stays null unless
     * something else assigns it.
     */
    public static class To implements Serializable {
        @Expose
        @SerializedName("app")
        public String app;
        @Expose
        @SerializedName("pin")
        public String pin;
        @Expose
        @SerializedName("clientType")
        public String clientType;

        @Override
        public String toString() {
            return "To{" +
                "app='" + app + '\'' +
                ", pin='" + pin + '\'' +
                ", clientType='" + clientType + '\'' +
                '}';
        }
    }

    /**
     * Base for typed message bodies; toString prints the body as JSON through the shared
     * JsonParser.
     */
    public static class BaseBody implements Serializable {
        private static final long serialVersionUID = 1L;

        @Override
        public String toString() {
            return JsonParser.getInstance().toJson(this);
        }
    }

    private static final String TAG = "BaseMessage";
    private static final long serialVersionUID = -5103084176758894727L;

    /**
     * Also prints sendState, resendTime, timeoutMapKey and timeoutTimestamp, which are not
     * declared here and so come from Packet.
     */
    @Override
    public String toString() {
        return "BaseMessage{" +
            "id='" + id + '\'' +
            ", type='" + type + '\'' +
            ", aid='" + aid + '\'' +
            ", from=" + from +
            ", to=" + to +
            ", ver='" + ver + '\'' +
            ", len=" + len +
            ", sendState=" + sendState +
            ", timestamp=" + timestamp +
            ", mid=" + mid +
            ", resendTime=" + resendTime +
            ", timeoutMapKey=" + timeoutMapKey +
            ", gid='" + gid + '\'' +
            ", timeoutTimestamp=" + timeoutTimestamp +
            ", lang='" + lang + '\'' +
            '}';
    }

}
