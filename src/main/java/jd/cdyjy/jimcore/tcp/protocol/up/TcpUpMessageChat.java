/*
 * Builds the chat message a client sends up to the server. Builder keeps the header values
 * (message id, aid, from, to, time, local status) in its own fields and writes everything else
 * into one Body, whose ChatInfo is created up front. create() fills in a missing message id, aid
 * and sender pin, then hands the header and that Body to the constructor, which passes them to
 * BaseMessage. Transient fields such as status, imageType and the local file paths stay on the
 * device and are not serialized.
 */
package jd.cdyjy.jimcore.tcp.protocol.up;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import jd.cdyjy.jimcore.core.dblib.annotation.Transient;
import jd.cdyjy.jimcore.core.ipc_global.MyInfo;
import jd.cdyjy.jimcore.tcp.protocol.BaseMessage;
import jd.cdyjy.jimcore.tcp.protocol.MessageFactory;
import jd.cdyjy.jimcore.tcp.protocol.down.TcpDownMessageChat;
import jd.cdyjy.jimcore.tcp.protocol.inquire.Patient;

/************************************************************
 * <p>
 * 聊天单向消息
 * <p>
 * <p>
 * <p>
 ************************************************************/
public class TcpUpMessageChat extends BaseMessage {
    private static final long serialVersionUID = 1L;
    private static final String TAG = "TcpUpMessageChat";
    /**
     * Local-only state. Both status and imageType are transient, so Gson and Java serialization
     * skip them.
     */
    public transient int status;
    public transient int imageType;

    public TcpUpMessageChat() {
    }

    /**
     * Fixes the fifth argument to "chat_message" and the domain argument to a constant, and passes
     * null for the device code, which the body carries instead. status is kept only on this
     * object.
     */
    public TcpUpMessageChat(String msgId, String aid, String from, String to, String dateTime, int status, Body body) {
        super(msgId, aid, from, to, "chat_message", "YOUR_SERVER_APP_ID", null, dateTime);
        this.mBody = body;
        this.status = status;
    }

    /**
     * Upstream payload. Unlike the downstream Body it does not extend BaseBody, and it adds
     * deviceCode and sessionType while reusing the downstream Action and ChatInfo types.
     */
    public static class Body implements Serializable {
        /**
         * Paths on the device to the media file and its thumbnail. Both are transient so they are
         * not sent, and both carry the dblib Transient annotation.
         */
        @Transient
        public transient String localFilePath;

        @Transient
        public transient String thumbnailPath;
        @Expose
        @SerializedName("url")
        public String url;

        @Expose
        @SerializedName("content")
        public String content;

        @Expose
        @SerializedName("type")
        public String type;

        @Expose
        @SerializedName("ext")
        public String ext;

        @Expose
        @SerializedName("format")
        public String format;

        @Expose
        @SerializedName("duration")
        public String duration;

        @Expose
        @SerializedName("width")
        public String width;

        @Expose
        @SerializedName("height")
        public String height;

        @Expose
        @SerializedName("thumbnail")
        public String thumbnail;

        @Expose
        @SerializedName("uuid")
        public String uuid;

        @Expose
        @SerializedName("action")
        public TcpDownMessageChat.Action action;

        @Expose
        @SerializedName("deviceCode")
        public String deviceCode;//设备ID

        @Expose
        @SerializedName("sessionType")
        public int sessionType;

        @Expose
        @SerializedName("chatinfo")
        public TcpDownMessageChat.ChatInfo chatinfo;

        @Expose
        @SerializedName("render")
        public String render;
        private static final long serialVersionUID = 1L;
    }

    /**
     * Every create() hands over the same Body instance, so setters called after create() also
     * change messages already built.
     */
    public static class Builder {
        private Body messageBody = new Body();
        private String msgId;
        private String from;
        private String to;
        private String aid;
        private String datetime;
        private int status;

        /**
         * Creating ChatInfo here lets the chatinfo setters write without null checks. Every built
         * message then carries a ChatInfo with its default packageNum, rxCheckStatu and
         * prescriptionType.
         */
        public Builder() {
            messageBody.chatinfo = new TcpDownMessageChat.ChatInfo();
        }

        public Builder setType(String type) {
            messageBody.type = type;
            return this;
        }

        public Builder setLimitType(int imLimitType) {
            messageBody.chatinfo.imLimitType = imLimitType;
            return this;
        }

        public Builder setContent(String content) {
            messageBody.content = content;
            return this;
        }

        public Builder setUrl(String url) {
            messageBody.url = url;
            return this;
        }

        /**
         * Stores the number as text, so 15 becomes "15". setWidth and setHeight do the same with
         * ints.
         */
        public Builder setDuration(long duration) {
            messageBody.duration = String.valueOf(duration);
            return this;
        }

        public Builder setUuid(String uuid) {
            messageBody.uuid = uuid;
            return this;
        }

        public Builder setDeviceCode(String deviceCode) {
            messageBody.deviceCode = deviceCode;
            return this;
        }

        public Builder setSessionType(int type) {
            messageBody.sessionType = type;
            return this;
        }

        public Builder setExt(String ext) {
            messageBody.ext = ext;
            return this;
        }

        /**
         * A null patient leaves chatinfo untouched. Otherwise id, name, age string and gender are
         * copied in, overwriting earlier values.
         */
        public Builder setPatient(Patient patient) {
            if (patient != null) {
                messageBody.chatinfo.patientId = patient.getPatientId();
                messageBody.chatinfo.patientName = patient.getName();
                messageBody.chatinfo.patientAgeString = patient.getAge();
                messageBody.chatinfo.patientSex = patient.getGender();
            }

            return this;
        }

        public Builder setDoctorPin(String doctorPin) {
            messageBody.chatinfo.doctorPin = doctorPin;
            return this;
        }


        public Builder setLocalFilePath(String localFilePath) {
            messageBody.localFilePath = localFilePath;
            return this;
        }

        public Builder setThumbnailPath(String thumbnailPath) {
            messageBody.thumbnailPath = thumbnailPath;
            return this;
        }


        public Builder setSid(String sid) {
            messageBody.chatinfo.sid = sid;
            return this;
        }

        public Builder setTenantType(String type) {
            messageBody.chatinfo.tenantType = type;
            return this;
        }

        public Builder setDiagId(String diagId) {
            messageBody.chatinfo.diagId = diagId;
            return this;
        }

        public Builder setDiagStu(int stu) {
            messageBody.chatinfo.diagStu = stu;
            return this;
        }

        /**
         * Kept by the builder and passed to the constructor, where it lands in the transient
         * status field.
         */
        public Builder setMessageStatus(int status) {
            this.status = status;
            return this;
        }

        public Builder setMessageId(String msgId) {
            this.msgId = msgId;
            return this;
        }

        public Builder setWidth(int width) {
            messageBody.width = String.valueOf(width);
            return this;
        }

        public Builder setHeight(int height) {
            messageBody.height = String.valueOf(height);
            return this;
        }


        public Builder setAid(String aid) {
            this.aid = aid;
            return this;
        }

        public Builder setFrom(String from) {
            this.from = from;
            return this;
        }

        public Builder setVenderId(long venderId) {
            messageBody.chatinfo.venderId = venderId;
            return this;
        }

        public Builder setTo(String to) {
            this.to = to;
            return this;
        }

        /**
         * A null or empty code is ignored and leaves any earlier action in place. The Action
         * object is made only on first use, so body.action stays null if no code is ever given.
         */
        public Builder setAction(String actionCode) {
            if (TextUtils.isEmpty(actionCode) == false) {
                if (messageBody.action == null) {
                    messageBody.action = new TcpDownMessageChat.Action();
                }
                messageBody.action.code = actionCode;
            }
            return this;
        }

        public Builder setDateTime(String datetime) {
            this.datetime = datetime;
            return this;
        }

        /**
         * Example: with no id, aid or from set and a logged-in MyInfo.mMy, the message gets a new
         * id from MessageFactory plus the user's aid and pin. If mMy is null, aid and from stay
         * null. The aid and from fallbacks are written back into the builder, so a later create()
         * reuses them. The generated id is local, so each call makes a new one. The recipient and
         * date are never defaulted.
         */
        public TcpUpMessageChat create() {
            String _msgId = msgId;
            if (TextUtils.isEmpty(_msgId)) {
                _msgId = MessageFactory.createMsgId();
            }
            //若用户aid，pin没赋值，则直接拿登录用户的aid,pin
            if (TextUtils.isEmpty(aid) && MyInfo.mMy != null) {
                aid = MyInfo.mMy.aid;
            }
            if (TextUtils.isEmpty(from) && MyInfo.mMy != null) {
                from = MyInfo.mMy.pin;
            }
            return new TcpUpMessageChat(_msgId, aid, from, this.to, datetime, status, messageBody);
        }
    }

}
