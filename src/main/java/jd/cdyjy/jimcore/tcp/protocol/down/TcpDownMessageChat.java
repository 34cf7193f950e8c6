/*
 * Describes the JSON shape of a chat message pushed down from the server, for Gson to map into
 * objects. The message holds one Body, and Body nests an Action, a Template, a TemplateData and a
 * ChatInfo with diagnosis, patient, doctor and prescription details. When Gson is set to require
 * the annotation, only @Expose fields are read, and each @SerializedName gives the JSON key. The
 * upstream chat message reuses Action and ChatInfo, so changes here also alter what it sends.
 */
package jd.cdyjy.jimcore.tcp.protocol.down;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import jd.cdyjy.jimcore.tcp.protocol.BaseMessage;
import jd.cdyjy.jimcore.tcp.protocol.inquire.Doctor;
import jd.cdyjy.jimcore.tcp.protocol.inquire.Patient;

/************************************************************
 * <p>
 * 聊天单向消息
 * <p>
 * <p>
 * <p>
 ************************************************************/
public class TcpDownMessageChat extends BaseMessage {
    private static final long serialVersionUID = 1L;
    private static final String TAG = "TcpDownMessageChat";

    /**
     * Set when Gson reads the "body" key. The full constructor stores its argument in the
     * inherited mBody, not here.
     */
    @Expose
    @SerializedName("body")
    public Body body;

    /**
     * Transient, so neither Gson nor Java serialization carries it. It lives only on the local
     * object.
     */
    public transient int status;


    public TcpDownMessageChat() {
    }

    /**
     * Passes the arguments on to BaseMessage in its own order. "chat_message" is fixed as the
     * fifth argument, and dateTime moves after deviceCode.
     */
    public TcpDownMessageChat(String msgId, String toAid, String toPin, String fromAid, String domain, String dateTime, String deviceCode, Body body) {
        super(msgId, toAid, toPin, fromAid, "chat_message", domain, deviceCode, dateTime);
        this.mBody = body;
    }

    /**
     * Payload of one chat message. Plain fields such as url, content, width, height and duration
     * are all kept as strings, so numeric values arrive as text and must be parsed.
     */
    public static class Body extends BaseBody {

        @SerializedName("url")
        @Expose
        public String url;

        @SerializedName("content")
        @Expose
        public String content;

        @SerializedName("type")
        @Expose
        public String type;

        @SerializedName("ext")
        @Expose
        public String ext;

        @SerializedName("format")
        @Expose
        public String format;

        @SerializedName("duration")
        @Expose
        public String duration;

        @SerializedName("width")
        @Expose
        public String width;

        @SerializedName("height")
        @Expose
        public String height;

        @SerializedName("thumbnail")
        @Expose
        public String thumbnail;

        @SerializedName("uuid")
        @Expose
        public String uuid;

        @SerializedName("action")
        @Expose
        public Action action;

        @SerializedName("chatinfo")
        @Expose
        public ChatInfo chatinfo;

        @SerializedName("template")
        @Expose
        public Template template;

        @SerializedName("data")
        @Expose
        public TemplateData data;
        @SerializedName("render")
        @Expose
        public String render;

        // not serialized
        public transient long rawMid = 0;

    }

    /**
     * Two JSON keys here map to differently named fields: "checkTimeToStr" goes to
     * physicalTimeToStr and "orgName" goes to physicalOrgName. Match by key, not field name, when
     * comparing with a server payload.
     */
    public static class TemplateData implements Serializable {

        @SerializedName("checkTimeToStr")
        @Expose
        public String physicalTimeToStr;

        @SerializedName("orgName")
        @Expose
        public String physicalOrgName;


        /**
         * Primitive int and boolean fields default to 0 and false when the JSON omits them, so a
         * missing value cannot be told apart from a real zero or false.
         */
        @SerializedName("gendar")
        @Expose
        public int gendar;

        @SerializedName("nickname")
        @Expose
        public String nickname;

        @SerializedName("age")
        @Expose
        public String age;

        @SerializedName("reverseFlag")
        @Expose
        public boolean reverseFlag;

        @SerializedName("diagTitle")
        @Expose
        public String diagTitle;

        @SerializedName("diagId")
        @Expose
        public String diagId;

        @SerializedName("cause")
        @Expose
        public String cause;

        @SerializedName("rxId")
        @Expose
        public String rxId;

        @SerializedName("medicalRecordsUrl")
        @Expose
        public String medicalRecordsUrl;

        @SerializedName("rxUrl")
        @Expose
        public String rxUrl;

        @SerializedName("content")
        @Expose
        public String content;
    }

    public static class Action implements Serializable {
        @SerializedName("code")
        @Expose
        public String code;
    }

    public static class Template implements Serializable {

        @SerializedName("cb")
        @Expose
        public String cb;

        @SerializedName("nativeId")
        @Expose
        public String nativeId;

        @SerializedName("url")
        @Expose
        public String url;

    }

    /**
     * Session and diagnosis details shared by down and up chat messages. The keys "businessType"
     * and "serviceType" are stored in diagBusinessType and diagServiceType.
     */
    public static class ChatInfo implements Serializable {

        @SerializedName("departmentName")
        @Expose
        public String departmentName;

        @SerializedName("businessType")
        @Expose
        public int diagBusinessType;

        @SerializedName("serviceType")
        @Expose
        public int diagServiceType;

        @SerializedName("patientName")
        @Expose
        public String patientName;

        @SerializedName("patientSex")
        @Expose
        public int patientSex;

        @SerializedName("patientId")
        @Expose
        public long patientId;

        @SerializedName("venderId")
        @Expose
        public long venderId;

        @SerializedName("patientAgeString")
        @Expose
        public String patientAgeString;

        @SerializedName("sid")
        @Expose
        public String sid;

        @SerializedName("imLimitType")
        @Expose
        public int imLimitType;

        @SerializedName("skuName")
        @Expose
        public String skuName;

        @SerializedName("doctorReplyList")
        @Expose
        public String doctorReplyList;

        /**
         * Boxed Long, so it stays null when the key is absent, unlike patientId and venderId,
         * which fall back to 0.
         */
        @SerializedName("transferApplyId")
        @Expose
        public Long transferApplyId;

        @SerializedName("diagId")
        @Expose
        public String diagId;

        @SerializedName("patient")
        @Expose
        public Patient patient;

        @SerializedName("doctor")
        @Expose
        public Doctor doctor;

        @SerializedName("tenantType")
        @Expose
        public String tenantType;

        @SerializedName("latestSession")
        @Expose
        public String latestSession;

        @SerializedName("diagStu")
        @Expose
        public int diagStu;

        @SerializedName("doctorPin")
        @Expose
        public String doctorPin;

        @SerializedName("mainImagePath")
        @Expose
        public String mainImagePath;

        @SerializedName("customJsonData")
        @Expose
        public String customJsonData;

        /**
         * Field initialisers run in the implicit no-arg constructor that Gson uses. A payload
         * without these keys therefore keeps "5", -1 and -1 here. ChatInfo objects made by the
         * upstream builder also start with these values.
         */
        @SerializedName("packageNum")
        @Expose
        public String packageNum = "5";

        @SerializedName("rxCheckStatu")
        @Expose
        public int rxCheckStatu = -1;

        @SerializedName("prescriptionTypeName")
        @Expose
        public String prescriptionTypeName;

        @SerializedName("prescriptionType")
        @Expose
        public int prescriptionType = -1;

        @SerializedName("treatPlanId")
        @Expose
        public String treatPlanId;

    }

}
