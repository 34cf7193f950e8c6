/*
 * Holds one chat message row. COLUMNS maps its stored fields to table columns, and the transient
 * fields are filled by the chat view and never stored. Rows come back from the database through
 * loadFromDatabaseCursor. A received or locally built packet becomes a row through
 * convertToTbChatMsg, which copies the header, then the body, its chatinfo and its template data,
 * and ends in CoreCommonUtils.formatMessageType. convertTbMSGToTcpUpChatMessage goes the other way
 * and rebuilds the sending packet from a stored row.
 */
package jd.cdyjy.jimcore.db.dbtable;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import jd.cdyjy.jimcore.core.dblib.entity.TbBase;
import jd.cdyjy.jimcore.core.utils.JsonUtils;
import jd.cdyjy.jimcore.db.DbUtils;
import jd.cdyjy.jimcore.tcp.protocol.BaseMessage;
import jd.cdyjy.jimcore.tcp.protocol.down.TcpDownMessageChat;
import jd.cdyjy.jimcore.tcp.protocol.inquire.Patient;
import jd.cdyjy.jimcore.tcp.protocol.up.TcpUpMessageChat;
import jd.cdyjy.jimcore.tools.CoreCommonUtils;

/**
 * One chat message as stored (table chat_message) and shown: from the connection, from a pull,
 * or written here and sent.
 */
public class TbChatMessages extends TbBase {
    private static final long serialVersionUID = 1L;

    public static final String TABLE_NAME = "chat_message";

    /** {column, field} of the stored fields */
    public static final String[][] COLUMNS = {
            {"msgid", "msgid"}, {"mypin", "mypin"}, {"sessionKey", "sessionKey"}, {"sid", "sid"},
            {"gid", "gid"}, {"mid", "mid"}, {"rawMid", "rawMid"}, {"from2", "from2"}, {"to2", "to2"},
            {"app", "app"}, {"clientType", "clientType"}, {"type", "type"}, {"msgType", "msgType"},
            {"state", "state"}, {"role", "role"}, {"content", "content"}, {"url", "url"},
            {"thumbnailUrl", "thumbnailUrl"}, {"thumbnailPath", "thumbnailPath"}, {"localPath", "localPath"},
            {"thumbnailWidth", "thumbnailWidth"}, {"thumbnailHeight", "thumbnailHeight"},
            {"datetime", "datetime"}, {"duration", "duration"}, {"size", "size"}, {"ext", "ext"},
            {"render", "render"}, {"templateId", "templateId"}, {"attachmentState", "attachmentState"},
            {"mediaStatu", "mediaStatu"}, {"revokeFlag", "revokeFlag"}, {"diag_id", "diag_id"},
            {"diag_stu", "diag_stu"}, {"diag_name", "diag_name"}, {"diag_sex", "diag_sex"},
            {"diag_age", "diag_age"}, {"diag_case", "diag_case"}, {"diag_service_type", "diag_service_type"},
            {"diag_business_type", "diag_business_type"}, {"rx_id", "rx_id"}, {"rxCheckStatu", "rxCheckStatu"},
            {"records_url", "medicalRecordsUrl"}, {"physical_date", "physicalDate"},
            {"physical_org", "physicalOrg"}, {"diagTitle", "diagTitle"}, {"reverseFlag", "reverseFlag"},
            {"customJsonData", "customJsonData"}, {"doctorReplyList", "doctorReplyList"},
            {"treatPlanId", "treatPlanId"}, {"packageNum", "packageNum"}, {"skuName", "skuName"},
            {"mainImagePath", "mainImagePath"}, {"mode", "mode"}, {"name", "name"},
            {"groupKind", "groupKind"}};

    /**
     * Packet id of the message; convertTbMSGToTcpUpChatMessage sends it again as the message id,
     * so a resent row keeps its id.
     */
    public String msgid;
    /** owner of this copy */
    public String mypin;
    /** the other side's pin */
    public String sessionKey;
    /** the inquiry session id */
    public String sid;
    /**
     * Group id, copied from the packet header.
     */
    public String gid;
    /**
     * Server message number from packet.mid; convertToTbChatMsg sets rawMid to the same value, and
     * both are stored in their own columns.
     */
    public long mid;
    public long rawMid;
    /**
     * Sender and receiver pins; convertToTbChatMsg derives sessionKey from them.
     */
    public String from2;
    public String to2;
    /**
     * Both come from the sender's key and stay null when the packet has no from.
     */
    public String app;
    public String clientType;
    /** text, image, voice, template ... */
    public String type;
    /** 0 inquiry message; 6..9 other unread kinds; 10000+ local tips */
    public int msgType;
    /** 1 unread, 0 read; for sent messages the send state */
    public int state;
    /** 0 message, 1 read receipt */
    public int role;
    public String content;
    public String url;
    public String thumbnailUrl;
    /**
     * Local files of a message sent from this device, set only from a TcpUpMessageChat body;
     * convertTbMSGToTcpUpChatMessage passes them back into the packet.
     */
    public String thumbnailPath;
    public String localPath;
    /**
     * Read from the body's width and height strings through parseInt, so they are 0 when missing
     * or not numeric; a resend includes them only when both are above 0.
     */
    public int thumbnailWidth;
    public int thumbnailHeight;
    /** "yyyy-MM-dd HH:mm:ss" */
    public String datetime;
    /**
     * Whole seconds parsed from the body's duration, for example "3.7" gives 3; sent again only
     * when above 0.
     */
    public int duration;
    public long size;
    public String ext;
    public String render;
    public String templateId;
    public int attachmentState;
    public int mediaStatu;
    public int revokeFlag;
    public String diag_id;
    public int diag_stu;
    public String diag_name;
    public int diag_sex;
    public String diag_age;
    public String diag_case;
    public int diag_service_type;
    public int diag_business_type;
    public String rx_id;
    /**
     * Starts at -1, which stays when the packet has no chatinfo; otherwise info.rxCheckStatu
     * replaces it.
     */
    public int rxCheckStatu = -1;
    /**
     * Stored under other column names (records_url, physical_date, physical_org), so queries must
     * use those names, not the field names.
     */
    public String medicalRecordsUrl;
    public String physicalDate;
    public String physicalOrg;
    public String diagTitle;
    /**
     * Taken from the body's template data, not from chatinfo.
     */
    public boolean reverseFlag;
    public String customJsonData;
    public String doctorReplyList;
    public String treatPlanId;
    public String packageNum;
    public String skuName;
    public String mainImagePath;
    /** local kind of a tip row (10000 tip, 10001 divider, 10002 time ...) */
    public int mode;
    /** file name of a file message */
    public String name;
    public String groupKind;
    /**
     * Not listed in COLUMNS, so it is never stored or loaded even though it is not transient; only
     * chatinfo sets it.
     */
    public Patient patient;

    /* not stored */
    public transient boolean waitForAction;
    /** 1 the action (thumbnail download) runs, 2 it ended */
    public transient int waitForActionState;
    /**
     * Defaults to true for every new row; nothing in this class reads it.
     */
    public transient boolean refreshContactLastMsg = true;
    public transient int showWidth;
    public transient int showHeight;
    public transient int progress;
    public transient long elapse;
    public transient boolean isAudioPlaying;
    public transient boolean isPhoneAudioPlaying;
    public transient boolean isGifLoad;
    public transient boolean checked;
    public transient CharSequence smileyMsg;
    public transient int smilyMsgResId;
    public transient String tipMsg;
    public transient byte[] mFFtData;
    public transient Bitmap imgBit;
    /** the datetime as shown above the message */
    public transient String showDatetime;
    /** the voice bubble's animated view */
    public transient View audioAnimation;
    /** listeners of a running upload / download of the attachment */
    public transient Object upLoadProgressListener;
    public transient Object downLoadProgressListener;

    /**
     * Fills id only when the cursor selected _id, because getColumnIndex returns -1 for a missing
     * column; DbUtils.load then copies each COLUMNS column into its mapped field.
     */
    public static TbChatMessages loadFromDatabaseCursor(Cursor cursor) {
        TbChatMessages msg = new TbChatMessages();
        int idIndex = cursor.getColumnIndex("_id");
        if (idIndex >= 0) {
            msg.id = cursor.getLong(idIndex);
        }
        DbUtils.load(msg, cursor, COLUMNS);
        return msg;
    }

    /**
     * A chat_message packet as this user's copy: the session is the other side's pin, the body's
     * chatinfo gives the inquiry. Unread (state 1) until the income processing decides.
     */
    public static TbChatMessages convertToTbChatMsg(String mypin, BaseMessage packet) {
        // A null packet gives null, so callers must check the result.
        if (packet == null) {
            return null;
        }
        TbChatMessages msg = new TbChatMessages();
        msg.mypin = mypin;
        msg.msgid = packet.id;
        msg.mid = packet.mid;
        msg.rawMid = packet.mid;
        msg.datetime = packet.datetime;
        msg.gid = packet.gid;
        msg.sid = packet.sid;
        msg.revokeFlag = packet.revokeFlag;
        if (packet.from != null) {
            msg.from2 = packet.from.pin;
            msg.app = packet.from.app;
            msg.clientType = packet.from.clientType;
        }
        if (packet.to != null) {
            msg.to2 = packet.to.pin;
        }
        // If this user sent it (from2 equals mypin, ignoring case), the session is the receiver,
        // else the sender: mypin "a", from "A", to "b" gives "b". With no from, both from2 and
        // sessionKey stay null.
        msg.sessionKey = (msg.from2 != null && msg.from2.equalsIgnoreCase(mypin)) ? msg.to2 : msg.from2;
        msg.state = 1;
        msg.msgType = CoreCommonUtils.MSG_TYPE_DEFAULT;

        // A typed body is used as is; any other non-null body (such as a TcpUpMessageChat.Body) is
        // turned into the down body by a JSON round trip, which keeps only the fields whose names
        // match.
        TcpDownMessageChat.Body body = null;
        if (packet.mBody instanceof TcpDownMessageChat.Body) {
            body = (TcpDownMessageChat.Body) packet.mBody;
        } else if (packet.mBody != null) {
            JsonUtils json = JsonUtils.getInstance();
            body = json.fromJson(json.toJson(packet.mBody), TcpDownMessageChat.Body.class);
        }
        if (packet.mBody instanceof TcpUpMessageChat.Body) { // this device's message keeps its files, which the packet doesn't carry
            msg.localPath = ((TcpUpMessageChat.Body) packet.mBody).localFilePath;
            msg.thumbnailPath = ((TcpUpMessageChat.Body) packet.mBody).thumbnailPath;
        }
        // Without a body the row keeps only the header fields but is still typed by
        // formatMessageType.
        if (body == null) {
            return CoreCommonUtils.formatMessageType(msg);
        }
        msg.type = body.type;
        msg.content = body.content;
        msg.url = body.url;
        msg.thumbnailUrl = body.thumbnail;
        msg.ext = body.ext;
        msg.render = body.render;
        msg.duration = parseInt(body.duration);
        msg.thumbnailWidth = parseInt(body.width);
        msg.thumbnailHeight = parseInt(body.height);
        if (body.template != null) {
            msg.templateId = body.template.nativeId;
        }
        TcpDownMessageChat.ChatInfo info = body.chatinfo;
        if (info != null) {
            // The chatinfo sid replaces the header sid only when it is not empty, so an empty
            // chatinfo sid keeps the packet's.
            if (!TextUtils.isEmpty(info.sid)) {
                msg.sid = info.sid;
            }
            msg.diag_id = info.diagId;
            msg.diag_stu = info.diagStu;
            msg.diag_name = info.patientName;
            msg.diag_sex = info.patientSex;
            msg.diag_age = info.patientAgeString;
            msg.diag_service_type = info.diagServiceType;
            msg.diag_business_type = info.diagBusinessType;
            msg.rxCheckStatu = info.rxCheckStatu;
            msg.customJsonData = info.customJsonData;
            msg.doctorReplyList = info.doctorReplyList;
            msg.treatPlanId = info.treatPlanId;
            msg.packageNum = info.packageNum;
            msg.skuName = info.skuName;
            msg.mainImagePath = info.mainImagePath;
            msg.patient = info.patient;
        }
        TcpDownMessageChat.TemplateData data = body.data;
        if (data != null) {
            msg.physicalDate = data.physicalTimeToStr;
            msg.physicalOrg = data.physicalOrgName;
            msg.medicalRecordsUrl = data.medicalRecordsUrl;
            msg.rx_id = data.rxId;
            msg.diagTitle = data.diagTitle;
            msg.reverseFlag = data.reverseFlag;
            msg.diag_case = data.cause;
        }
        // its kind (side, text, image, card ...) as the chat list shows it; invalid ones are dropped by the receiver
        return CoreCommonUtils.formatMessageType(msg);
    }

    /**
     * This stored message as the chat packet that sends it (again).
     */
    public TcpUpMessageChat convertTbMSGToTcpUpChatMessage() {
        // Sends the stored state as the message status and keeps the local file paths on the
        // packet.
        TcpUpMessageChat.Builder builder = new TcpUpMessageChat.Builder()
                .setMessageId(msgid)
                .setFrom(from2)
                .setTo(to2)
                .setType(type)
                .setContent(content)
                .setUrl(url)
                .setExt(ext)
                .setDateTime(datetime)
                .setMessageStatus(state)
                .setSid(sid)
                .setDiagId(diag_id)
                .setDiagStu(diag_stu)
                .setLocalFilePath(localPath)
                .setThumbnailPath(thumbnailPath);
        if (duration > 0) {
            builder.setDuration(duration);
        }
        // Width and height go together; if either is 0 neither is sent.
        if (thumbnailWidth > 0 && thumbnailHeight > 0) {
            builder.setWidth(thumbnailWidth).setHeight(thumbnailHeight);
        }
        TcpUpMessageChat packet = builder.create();
        // The packet also carries the state as sendState, apart from the message status inside the
        // builder.
        packet.sendState = state;
        return packet;
    }

    /**
     * Parses through double so "12.0" gives 12 and "3.9" gives 3 (truncated). A null or empty
     * string, or one that is not a number, gives 0; values past the int range clamp to
     * Integer.MAX_VALUE or MIN_VALUE.
     */
    private static int parseInt(String s) {
        try {
            return TextUtils.isEmpty(s) ? 0 : (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public String toString() {
        // Prints identity, session and state only, never content or patient data.
        return "TbChatMessages{msgid=" + msgid + ", mid=" + mid + ", sid=" + sid + ", sessionKey=" + sessionKey
                + ", type=" + type + ", state=" + state + ", role=" + role + ", datetime=" + datetime + "}";
    }
}
