/*
 * Builds the packet a client sends to revoke a chat message. Builder gathers the sender and
 * recipient pins plus the body fields that identify the message. build(cmd) wraps the pins in from
 * and to keys and sets the packet type to cmd.
 */
package jd.cdyjy.jimcore.tcp.protocol.up;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import jd.cdyjy.jimcore.core.tcp.core.Packet;
import jd.cdyjy.jimcore.tcp.protocol.BaseMessage;

/**
 * <p>
 * 撤回消息
 */
public class TcpUpRevokeMsg extends Packet {
    @Expose
    @SerializedName("to")
    public BaseMessage.BaseKey to;
    @Expose
    @SerializedName("body")
    public Body body;
    @Expose
    @SerializedName("from")
    public BaseMessage.BaseKey from;

    /**
     * Identifies the message to revoke by uuid and server mid, along with session details.
     * venderId is sent as a string and sessionType as a long, unlike the long venderId in ChatInfo
     * and the int sessionType of the chat body.
     */
    public static class Body implements Serializable {
        @Expose
        @SerializedName("uuid")
        public String uuid;
        @Expose
        @SerializedName("mid")
        public long mid;
        @Expose
        @SerializedName("sid")
        public String sid;
        @Expose
        @SerializedName("deviceCode")
        public String deviceCode;
        @Expose
        @SerializedName("venderId")
        public String venderId;
        @Expose
        @SerializedName("sessionType")
        public long sessionType;
    }

    public static class Builder {
        private String from;
        private String to;

        private TcpUpRevokeMsg.Body body = new Body();

        public TcpUpRevokeMsg.Builder setFrom(String from) {
            this.from = from;
            return this;
        }

        public TcpUpRevokeMsg.Builder setTo(String to) {
            this.to = to;
            return this;
        }

        public TcpUpRevokeMsg.Builder setDeviceCode(String deviceCode) {
            body.deviceCode = deviceCode;
            return this;
        }

        public TcpUpRevokeMsg.Builder setMid(long mid) {
            body.mid = mid;
            return this;
        }

        public TcpUpRevokeMsg.Builder setUuid(String uuid) {
            body.uuid = uuid;
            return this;
        }

        public TcpUpRevokeMsg.Builder setVenderId(String venderId) {
            body.venderId = venderId;
            return this;
        }

        public TcpUpRevokeMsg.Builder setSid(String sid) {
            body.sid = sid;
            return this;
        }

        public TcpUpRevokeMsg.Builder setSessionType(long sessionType) {
            body.sessionType = sessionType;
            return this;
        }

        /**
         * The command string is used as given for the packet type. from gets a client app
         * constant, the sender pin and "android"; to gets the server app constant, the recipient
         * pin and null. The builder's single Body is shared by every packet it builds.
         */
        public TcpUpRevokeMsg build(String cmd) {
            TcpUpRevokeMsg _tcpUpRevokeMsg = new TcpUpRevokeMsg();
            _tcpUpRevokeMsg.type = cmd;
            _tcpUpRevokeMsg.from = new BaseMessage.BaseKey("YOUR_CLIENT_APP_ID", from, "android");
            _tcpUpRevokeMsg.to = new BaseMessage.BaseKey("YOUR_SERVER_APP_ID", to, null);
            _tcpUpRevokeMsg.body = body;
            return _tcpUpRevokeMsg;
        }
    }
}
