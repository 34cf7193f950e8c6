/*
 * Sorts chat messages stored as TbChatMessages into numeric view types for left or right
 * rendering, checks and normalises them, and builds display strings for file sizes, id lists,
 * mentions and image links. formatMessageType is the main entry point: it calls getMsgType, which
 * first tests the message mode (tips, date, divider) and then the type and templateId predicates
 * before splitting by side, and it then fills thumbnail data for image messages through
 * formatDownloadThumbnailUrl and computerImageViewSize. Mixed image and text content is split by
 * paresMessageChatWithPictureAndText into segments, and parseMixedImageAndTextMsg turns those
 * segments into separate messages. There is no instance state; the methods read MyInfo.mMy for the
 * current user's pin, and several of them write fields on the message they are given.
 */
package jd.cdyjy.jimcore.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PointF;
import android.text.TextUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import jd.cdyjy.commonlib.JDNDKToolUtil;
import jd.cdyjy.jimcore.App;
import jd.cdyjy.jimcore.R;
import jd.cdyjy.jimcore.core.http.HttpType;
import jd.cdyjy.jimcore.core.ipc_global.MyInfo;
import jd.cdyjy.jimcore.core.tcp.TcpConstant;
import jd.cdyjy.jimcore.core.utils.ImageUtils;
import jd.cdyjy.jimcore.core.utils.LogUtils;
import jd.cdyjy.jimcore.db.DbHelper;
import jd.cdyjy.jimcore.db.dbtable.TbChatMessages;
import jd.cdyjy.jimcore.tcp.protocol.BaseMessage;
import jd.cdyjy.jimcore.tcp.protocol.ExtProp;
import jd.cdyjy.jimcore.tcp.protocol.MessageFactory;

/**
 * Holds static helpers and constants only. The int MSG_TYPE_* values are the view types stored in
 * msgType, and the String MSG_KIND_* values are compared against a message's type or templateId
 * field.
 */
@SuppressLint("HandlerLeak")
public class CoreCommonUtils
{
    /**
     * Log tag used by parseMixedImageAndTextMsg.
     */
    private static final String TAG = CoreCommonUtils.class.getName();

    /** 时间间隔单位:1毫秒 */
    public static final int INTERVAL_UNIT_MILLISSECOND = 1;
    /** 时间间隔单位:1秒. */
    public static final int INTERVAL_UNIT_SECOND = 1000;
    /** 时间间隔单位:1分钟 */
    public static final int INTERVAL_UNIT_MINUTE = 60 * INTERVAL_UNIT_SECOND;
    /** 时间间隔单位:1小时 */
    public static final int INTERVAL_UNIT_HOUR = 60 * INTERVAL_UNIT_MINUTE;
    /** 时间间隔单位:1天(86400000 ms) */
    public static final int INTERVAL_UNIT_DAY = 24 * INTERVAL_UNIT_HOUR;
    /** 时间间隔单位:1星期 (604800000 ms)*/
    public static final int INTERVAL_UNIT_WEEK = 7 * INTERVAL_UNIT_DAY;
    /** 时间间隔单位:三个月 */
    public static final long INTERVAL_UNIT_3MONTH = 90L * INTERVAL_UNIT_DAY;

    /**非法消息类型*/
    public static final int MSG_TYPE_INVALID = -2;
    /**缺省类型*/
    public static final int MSG_TYPE_DEFAULT = -1;
    /**导航消息*/
    public static final int MSG_TYPE_TIP_GLOBAL = 0;
    /**右边*/
    //文本
    public static final int MSG_TYPE_RIGHT_TEXT = 2;
    //图片
    public static final int MSG_TYPE_RIGHT_IMAGE = 3;
    //语音
    public static final int MSG_TYPE_RIGHT_VOICE = 4;
    //模板：视频诊断
    public static final int MSG_TYPE_RIGHT_TEMPLATE_DIAG = 5;
    //模板：处方
    public static final int MSG_TYPE_RIGHT_TEMPLATE_RX = 1;
    //模板：体检报告
    public static final int MSG_TYPE_RIGHT_TEMPLATE_PHYSICAL = 14;
    //模板：免费问道消息
    public static final int MSG_TYPE_RIGHT_TEMPLATE_FREE_INQUIRY = 15;
    //模板：电话问诊消息
    public static final int MSG_TYPE_LEFT_TEMPLATE_PHONE_INQUIRY = 16;
    //模板:压缩消息导诊
    public static final int MSG_TYPE_LEFT_TEMPLATE_PRODUCT_DETAILS = 24;
    //模板：会话小结
    public static final int MSG_TYPE_CONSULT_SUMMARY = 17;
    //模板：预约成功通知消息
    public static final int MSG_TYPE_RIGHT_TEMPLATE_BOOKING = 18;
    //模板:等待首次接诊
    public static final int MSG_TYPE_RIGHT_TEMPLATE_TRANSFER_WAIT_CONFIRM = 19;
    //模板:转接历史会话
    public static final int MSG_TYPE_RIGHT_TEMPLATE_TRANSFER_CHAT_HISTORY = 20;
    //模板：跟进卡
    public static final int MSG_TYPE_RIGHT_FOLLOWUP_FOLLOWUP = 21;
    //模板：计划(IM内称：白名单)【IM内回显】
    public static final int MSG_TYPE_RIGHT_FOLLOWUP_WHITE = 22;
    //模板: 患者发起的：计划(IM内称：白名单)【IM内回显】
    public static final int MSG_TYPE_LEFT_FOLLOWUP_WHITE = 23;
    //左边
    //文本
    public static final int MSG_TYPE_LEFT_TEXT = 7;
    //图片
    public static final int MSG_TYPE_LEFT_IMAGE = 8;
    //语音
    public static final int MSG_TYPE_LEFT_VOICE = 9;
    //模板：视频诊断
    public static final int MSG_TYPE_LEFT_TEMPLATE_DIAG = 10;
    //模板：处方
    public static final int MSG_TYPE_LEFT_TEMPLATE_RX = 6;
    //模板:体检报告
    public static final int MSG_TYPE_LEFT_TEMPLATE_PHYSICAL = 13;
    //模板:发起预备问诊中的白卡消息，患者释义:预备诊前
    public static final int MSG_TYPE_LEFT_PREPAR_INQUIRE_WHITE = 25;
    //提示条
    //正常日期消息
    public static final int MSG_TYPE_DATE_TIME = 12;
    //等分割消息
     public static final int MSG_TYPE_TIP_DIVIDE = 11;
    //撤销消息
    public static final int MSG_TYPE_REVOKED = 27;

    //视频问诊
    public static final int MSG_TYPE_VIDEO = 28;
    //非衔接视频提示条
    public static final int MSG_TYPE_VIDEO_NOT_CATENION_INQUIRY = 29;
    //电话录音播放
    public static final int MSG_TYPE_PHONE_PLAY_RECORD = 30;
    //诊疗方案
    public static final int MSG_TYPE_TREAT_PLAN_DIAG = 31;

    /**文本*/
    public static final String MSG_KIND_TEXT = "text";
    /**语音*/
    public static final String MSG_KIND_VOICE = "voice";
    /**图片*/
    public static final String MSG_KIND_IMAGE = "image";
    /**模板消息*/
    public static final String MSG_KIND_TEMPLATE2 = "template2";
    /**水印提示条*/
    public static final String MSG_KIND_TIPS = "textTips";
    /**收到处方针对电脑*/
    public static final String MSG_KIND_TIPRX = "textTipsRx";
    /**文件*/
    public static final String MSG_KIND_FILE = "file";
    /**语音视频会话开始*/
    public static final String MSG_KIND_DIAGSTART = "textSysDiagStart";
    /**语音视频会话结束*/
    public static final String MSG_KIND_DIAGEND = "textSysDiagEnd";
    /**系统消息*/
    public static final String MSG_KIND_NOTICE = "notice_message";
    /**系统消息(可以在IM内显示 系统消息+toast)*/
    public static final String MSG_SYS = "sys";
    /**IM消息撤回*/
    public static final String MSG_KIND_REVOKE = "revoke_message";
    /** 系统提示 */
    public static final String MSG_TIPS = "tips";

    /**处方模板消息kind*/
    public static final String MSG_KIND_RX = "00010002";
    /**问诊图文建议(视频诊断)*/
    public static final String MSG_KIND_DIAG = "00010001";
    /**体检报告*/
    public static final String MSG_KIND_PHYSICAL = "00010003";
    /**免费问道*/
    public static final String MSG_KIND_FREE_INQUIRY = "00010005";
    /**电话问诊*/
    public static final String MSG_KIND_PHONE_INQUIRY = "00010006";
    /**会话小结*/
    public static final String MSG_KIND_CONSULT_SUMMARY = "00010007";
    /**预约成功通知消息*/
    public static final String MSG_KIND_BOOKING = "00010008";
    /**等待首次接诊*/
    public static final String MSG_KIND_TRANSFER_WAIT_CONFIRM = "00010020";
    /**退回接诊*/
    public static final String MSG_KIND_TRANSFER_REJECTED = "00010011";
    /**转接历史会话*/
    public static final String MSG_KIND_TRANSFER_CHAT_HISTORY = "00010010";
    /**视频诊断*/
    public static final String MSG_KIND_VIDEO_DIAG = "00010012";
    /**压缩消息导诊*/
    public static final String MSG_KIND_TRANSFER_PRODUCT_DETAILS = "00010013";
    /**跟进卡*/
    public static final String MSG_KIND_FOLLOWUP_FOLLOWUP = "00010015";
    /**计划/白名单*/
    public static final String MSG_KIND_FOLLOWUP_SCALE_TABLE = "00010016";
    /**随访表/问询表*/
    public static final String MSG_KIND_FOLLOWUP_INQUIRE_TABLE = "00010017";
    /**指导单/教学单*/
    public static final String MSG_KIND_FOLLOWUP_DOCTOR_TEACH = "00010018";
    /**完成单/患者自发单*/
    public static final String MSG_KIND_FOLLOWUP_PATIENT_DONE = "00010019";
    /**预备问诊表*/
    public static final String MSG_KIND_PREPAR_INQUIRE_TABLE = "00010021";
    /**发起预备问诊中的白卡消息，患者释义:预备诊前*/
    public static final String MSG_KIND_FOLLOWUP_DOC_TEXT = "00010022";
    /**电话问诊录音*/
    public static final String MSG_KIND_PHONE_RECORD_INQUIRY = "00010031";
    /**诊疗方案*/
    public static final String MSG_TYPE_TREAT_PLAN = "00010060";
    /**有衔接视频问诊*/
    public static final String MSG_TYPE_VIDEO_CATENION = "00010055";
    /**非衔接视频问询*/
    public static final String MSG_TYPE_VIDEO_NOT_CATENION = "00010053";

    /**
     * 生成格式化后的流量大小
     *
     * @param size 原始大小,单位:字节
     * @return
     */
    public static String formatSizeShow (long size)
    {
        // Picks a unit from the byte count: below 1024 bytes the raw count plus " B", below
        // 1024*1024 kilobytes with " K", otherwise megabytes with " M". For example, 1023 gives
        // "1023 B", 1536 gives "1.5 K" and 3145728 gives "3 M".
        String showStr;
        double dbSize, changedSize;
        // "#.##" keeps at most two decimals and drops trailing zeros, so 2.50 prints as "2.5" and
        // 2.0 as "2".
        DecimalFormat dcFormat = new DecimalFormat("#.##");

        dbSize = (double) size;
        changedSize = dbSize / 1024;
        // A negative size also lands here, because its quotient is below 1, so -5 prints as "-5
        // B".
        if (changedSize < 1)
        {
            showStr = String.valueOf(size) + " B";
        }
        else
        {
            //转KB
            changedSize = dbSize / 1024;
            if (changedSize < 1024)
            {
                //保留两位小数，四舍五入
                showStr = dcFormat.format(changedSize) + " K";
            }
            else
            {
                //转MB
                changedSize = changedSize / 1024;
                // M is the largest unit, so 2 GB is shown as "2048 M".
                showStr = dcFormat.format(changedSize) + " M";
            }
        }

        return showStr;
    }

    /**将列表转化为字符串*/
    public static String makeToArray (List<Long> list, final String JOINER,
            final String prefix, final String suffix)
    {
        // A null list gives "" with no prefix or suffix, while an empty list gives just prefix
        // plus suffix. For example, [1, 2] with ",", "[" and "]" gives "[1,2]".
        StringBuffer sb = new StringBuffer();

        if (list != null)
        {
            sb.append(prefix);
            // Marks where the values begin, so the trailing-joiner check below ignores the length
            // of the prefix.
            int start = sb.length();

            for (int i = 0, len = list.size(); i < len; i++)
            {
                try
                {
                    // A null element throws inside intValue() before anything is appended for it.
                    // The catch then skips that element, and no stray joiner is left behind.
                    sb.append(list.get(i).intValue());
                    sb.append(JOINER);
                }
                catch (Exception e)
                {
                    e.toString();
                }
            }

            // Removes the trailing joiner when at least one value was written.
            if (sb.length() > start)
            {
                // Removes exactly JOINER.length() characters, the joiner written after the last
                // value.
                sb.delete(sb.length() - JOINER.length(), sb.length());
            }
            sb.append(suffix);
        }

        return sb.toString();
    }

    /**
     * 数组转换成用,分割的数字字符串
     * @param list 数组为String类型
     * @param JOINER
     * @param prefix
     * @param suffix
     * @return
     */
    public static String makeToArrayNumber (List<String> list, final String JOINER,
            final String prefix, final String suffix)
    {
        // Strings are appended as they are, without quotes. A null element is written as the text
        // "null" by StringBuffer. For example, ["7", "9"] with ",", "(" and ")" gives "(7,9)".
        StringBuffer sb = new StringBuffer();

        if (list != null)
        {
            sb.append(prefix);
            int start = sb.length();

            for (String id : list)
            {
                sb.append(id);
                sb.append(JOINER);
            }
            if (sb.length() > start)
            {
                sb.delete(sb.length() - JOINER.length(), sb.length());
            }
            sb.append(suffix);
        }

        return sb.toString();
    }

    /**将列表转化为字符串*/
    public static String makeToArrayLong (List<Long> list, final String JOINER,
            final String prefix, final String suffix)
    {
        // Same flow as makeToArray, but writes each element's full long value, so [3000000000]
        // gives "3000000000". Null elements are skipped through the catch.
        StringBuffer sb = new StringBuffer();

        if (list != null)
        {
            sb.append(prefix);
            int start = sb.length();

            for (int i = 0, len = list.size(); i < len; i++)
            {
                try
                {
                    sb.append(list.get(i).longValue());
                    sb.append(JOINER);
                }
                catch (Exception e)
                {
                    e.toString();
                }
            }

            if (sb.length() > start)
            {
                sb.delete(sb.length() - JOINER.length(), sb.length());
            }
            sb.append(suffix);
        }

        return sb.toString();
    }

    /**将列表转化为字符串*/
    public static String makeToArrayString (List<String> list, final String JOINER,
            final String prefix, final String suffix)
    {
        // Wraps each element in double quotes, so ["a", "b"] with ",", "[" and "]" gives
        // ["a","b"]. Quote characters inside an element are appended unchanged.
        StringBuffer sb = new StringBuffer();

        if (list != null)
        {
            sb.append(prefix);
            int start = sb.length();

            for (String id : list)
            {
                sb.append("\"");
                sb.append(id);
                sb.append("\"");
                sb.append(JOINER);
            }
            if (sb.length() > start)
            {
                // Only the joiner after the last closing quote is removed. The quote itself stays,
                // so the last element remains enclosed.
                sb.delete(sb.length() - JOINER.length(), sb.length());
            }
            sb.append(suffix);
        }

        return sb.toString();
    }

    public static String getKey ()
    {
        // Chooses which native key getter to call: CORE_MODE 7 takes priority, then
        // IS_TIMLINE_MODE, and otherwise the lite key is used.
        return TcpConstant.CORE_MODE == 7
                ? JDNDKToolUtil.getInquireKey()
                : TcpConstant.IS_TIMLINE_MODE ? JDNDKToolUtil.getTimlineKey()
                        : JDNDKToolUtil.getLiteKey();
    }

    /**是否是自己发出的消息*/
    public static boolean isMySendMsg (TbChatMessages msg)
    {
        // Needs a non-null from2 and a set MyInfo.mMy, because equals is called on from2 directly.
        return msg.from2.equals(MyInfo.mMy.pin);
    }

    /**
     * 是否是超值顾问的群消息
     * @param msg
     * @return
     */
    public static boolean isGroupKind (TbChatMessages msg)
    {
        // Counts as a group message only when both gid and groupKind are non-empty; either one
        // alone is not enough.
        return !TextUtils.isEmpty(msg.gid)
                && !TextUtils.isEmpty(msg.groupKind);
    }

    /**IM界面的左右状态*/
    public static boolean isRightMsg (TbChatMessages msg)
    {
        // An empty sender goes to the left side. This also keeps the equals call below off a null
        // from2.
        if (TextUtils.isEmpty(msg.from2))
        {
            return false;
        }

        // A message from the APP_DOCTOR app is on the right even when someone else sent it.
        // Otherwise the sender must be the current user's pin.
        return APP_DOCTOR.equals(msg.app) || msg.from2.equals(MyInfo.mMy.pin);
    }

    /**是否是聊天消息*/
    public static boolean isChatMsg (TbChatMessages msg)
    {
        // A message is treated as chat only when name is empty. getMsgType returns
        // MSG_TYPE_INVALID for every other message that reaches its chat check.
        return TextUtils.isEmpty(msg.name);
    }

    /**是否是文件*/
    public static boolean isFileMsg (TbChatMessages msg)
    {
        return MSG_KIND_FILE.equals(msg.type);
    }

    /**是否是语音文件*/
    public static boolean isVoiceMsg (TbChatMessages msg)
    {
        return MSG_KIND_VOICE.equals(msg.type);
    }

    /**是否是图片*/
    public static boolean isImageChatMsg (TbChatMessages msg)
    {
        return MSG_KIND_IMAGE.equals(msg.type);
    }

    /**是否是文本消息*/
    public static boolean isTextChatMsg (TbChatMessages msg)
    {
        boolean b = MSG_KIND_TEXT.equals(msg.type);
        // A template2 message whose templateId is MSG_KIND_FOLLOWUP_DOC_TEXT also counts as text.
        // That makes getMsgType give it a TEXT view type before any other template check on the
        // side branches.
        if (isTemplateMsg(msg))
        {
            if (MSG_KIND_FOLLOWUP_DOC_TEXT.equals(msg.templateId))
            {
                return true;
            }
        }

        return b;
    }

    /**是否是模板消息*/
    public static boolean isTemplateMsg (TbChatMessages msg)
    {
        // Only the type field is checked, so every template2 message matches whatever its
        // templateId is.
        if (MSG_KIND_TEMPLATE2.equals(msg.type))
        {
            return true;
        }
        return false;
    }


    /**是否是视频诊断(出诊建议)消息*/
    public static boolean isDiagMsg (TbChatMessages msg)
    {
        // Two template ids, the image-and-text advice and the video diagnosis, both count as a
        // diag message and share one view type.
        return MSG_KIND_TEMPLATE2.equals(msg.type) && (MSG_KIND_DIAG.equals(msg.templateId) || MSG_KIND_VIDEO_DIAG.equals(msg.templateId));
    }

    /**是否是处方消息*/
    public static boolean isRxMsg (TbChatMessages msg)
    {
        return MSG_KIND_TEMPLATE2.equals(msg.type) && MSG_KIND_RX.equals(msg.templateId);
    }

    /**是否是撤销消息*/
    public static boolean isRevokedMsg (TbChatMessages msg)
    {
        // Only the value 1 marks a revoke; 0 or any other value does not.
        return 1 == msg.revokeFlag;
    }

    /**是否是会话小结消息*/
    public static boolean isConsultSummaryMsg (TbChatMessages msg)
    {
        return MSG_KIND_TEMPLATE2.equals(msg.type) && MSG_KIND_CONSULT_SUMMARY.equals(msg.templateId);
    }

    /**是否是体检报告消息*/
    public static boolean isPhysicalTemplateMsg (TbChatMessages msg)
    {
        return MSG_KIND_TEMPLATE2.equals(msg.type) && MSG_KIND_PHYSICAL.equals(msg.templateId);
    }

    /**是否是免费问道的消息*/
    public static boolean isFreeInquiryTemplateMsg (TbChatMessages msg)
    {
        return MSG_KIND_TEMPLATE2.equals(msg.type) && MSG_KIND_FREE_INQUIRY.equals(msg.templateId);
    }

    /**是否是电话问诊的消息*/
    public static boolean isPhoneInquiryTemplateMsg (TbChatMessages msg)
    {
        return MSG_KIND_TEMPLATE2.equals(msg.type) && MSG_KIND_PHONE_INQUIRY.equals(msg.templateId);
    }

    /**是否是预约成功通知模板消息*/
    public static boolean isBookingMsg (TbChatMessages msg)
    {
        return MSG_KIND_TEMPLATE2.equals(msg.type) && MSG_KIND_BOOKING.equals(msg.templateId);
    }

    /**是否是等待用户确认接诊*/
    public static boolean isTransferWaitConfirmMsg (TbChatMessages msg)
    {
        // Both the waiting template and the returned template map here, so getMsgType renders them
        // with the same view type.
        return MSG_KIND_TEMPLATE2.equals(msg.type) && (MSG_KIND_TRANSFER_WAIT_CONFIRM.equals(msg.templateId)
                || MSG_KIND_TRANSFER_REJECTED.equals(msg.templateId));
    }

    /**是否是转接历史聊天记录消息*/
    public static boolean isTransferChatHistoryMsg (TbChatMessages msg)
    {
        return MSG_KIND_TEMPLATE2.equals(msg.type) && MSG_KIND_TRANSFER_CHAT_HISTORY.equals(msg.templateId);
    }

    /**是否是压缩消息*/
    public static boolean isProductDetailsMsg (TbChatMessages msg)
    {
        return MSG_KIND_TEMPLATE2.equals(msg.type) && MSG_KIND_TRANSFER_PRODUCT_DETAILS.equals(msg.templateId);
    }

    /**是否是"计划/问询表/指导单"消息*/
    public static boolean isDoctorFollowupWhiteCardMsg (TbChatMessages msg)
    {
        // Any of the three follow-up template ids matches, and all of them share
        // MSG_TYPE_RIGHT_FOLLOWUP_WHITE.
        return MSG_KIND_TEMPLATE2.equals(msg.type)
                && (MSG_KIND_FOLLOWUP_SCALE_TABLE.equals(msg.templateId)
                || MSG_KIND_FOLLOWUP_INQUIRE_TABLE.equals(msg.templateId)
                || MSG_KIND_FOLLOWUP_DOCTOR_TEACH.equals(msg.templateId));
    }

    /**是否是用户发起的"完成单"消息*/
    public static boolean isPatientFollowupWhiteCardMsg (TbChatMessages msg)
    {
        return MSG_KIND_TEMPLATE2.equals(msg.type) && MSG_KIND_FOLLOWUP_PATIENT_DONE.equals(msg.templateId);
    }

    /**是否是用户发起的预备问诊消息*/
    public static boolean isPatientPreparInquireWhiteCardMsg (TbChatMessages msg)
    {
        return MSG_KIND_TEMPLATE2.equals(msg.type) && MSG_KIND_PREPAR_INQUIRE_TABLE.equals(msg.templateId);
    }

    /**是否是跟进卡消息*/
    public static boolean isFollowUpMsg (TbChatMessages msg)
    {
        return MSG_KIND_TEMPLATE2.equals(msg.type) && MSG_KIND_FOLLOWUP_FOLLOWUP.equals(msg.templateId);
    }

    /*是否是图片消息*/
    public static boolean isImgMsg (TbChatMessages msg)
    {
        // Reads msgType, not the type string, so it only gives a meaningful answer after
        // getMsgType has set the view type.
        return MSG_TYPE_LEFT_IMAGE == msg.msgType || MSG_TYPE_RIGHT_IMAGE == msg.msgType;
    }

    /**是否是全局提示条消息*/
    public static boolean isGlobalTip (TbChatMessages msg)
    {
        // Like isImgMsg, this depends on msgType having been set already.
        return MSG_TYPE_TIP_GLOBAL == msg.msgType;
    }

    /**
     * 是否有效消息
     * @return true：有效消息
     */
    public static boolean isValidMsg (TbChatMessages msg)
    {
        // Checks run in order and the first failure returns false: null message, invalid view
        // type, empty sender or receiver, and then, when a current user exists, a message that
        // does not involve that user's pin.
        if (msg == null)
        {
            LogUtils.e("TK", "--------------msg = null");
            return false;
        }

        if (CoreCommonUtils.MSG_TYPE_INVALID == msg.msgType)
        {
            LogUtils.e("TK", "--------------msg = MSG_TYPE_INVALID");
            return false;
        }

        if (TextUtils.isEmpty(msg.from2) || TextUtils.isEmpty(msg.to2))
        {
            LogUtils.e("TK", "--------------msg = from2  to2 = null");
            return false;
        }

        //用户接收到的消息，一定是自己感兴趣的
        if (MyInfo.mMy != null)
        {
            // When MyInfo.mMy is null this ownership check is skipped entirely, so messages for
            // any pin pass it.
            if (!MyInfo.mMy.pin.equals(msg.from2) && !MyInfo.mMy.pin.equals(msg.to2))
            {
                return false;
            }
        }

        if (TextUtils.isEmpty(msg.msgid))
        {
            // Writes to the message: an empty msgid is replaced with a freshly created id. This
            // only happens for messages that passed the checks above.
            msg.msgid = MessageFactory.createMsgId();
        }

        if (msg.content == null)
        {
            // content is set to "" before the kind checks, so a message that then fails validation
            // still keeps the empty string. Only file, voice, image and template2 messages are
            // valid without content.
            msg.content = "";

            //内容为空时，只有文件、语音、图片和模板消息有效
            if (isFileMsg(msg))
            {
                return true;
            }

            if (isVoiceMsg(msg))
            {
                return true;
            }

            if (isImageChatMsg(msg))
            {
                return true;
            }

            if (isTemplateMsg(msg))
            {
                return true;
            }

            return false;
        }

        return true;
    }

    /**是否是真正的消息：排除日期(10002)、红包(2001)、分割条(10001)提示*/
    public static boolean isRealMsg (TbChatMessages msg)
    {
        // Needs a non-empty datetime and excludes every mode that isTipsMsg accepts, plus 10002,
        // 2001 and 10001. For example, a mode of 5 is excluded as a tip even when datetime is set.
        return !TextUtils.isEmpty(msg.datetime) && !isTipsMsg(msg.mode)
                && 10002 != msg.mode
                && 2001 != msg.mode
                && 10001 != msg.mode;
    }

    /**是否是电话录音消息*/
    public static boolean isPhoneRecordMsg (TbChatMessages msg)
    {
        return MSG_KIND_TEMPLATE2.equals(msg.type) && MSG_KIND_PHONE_RECORD_INQUIRY.equals(msg.templateId);
    }

    /**是否是视频咨询取消衔接消息*/
    public static boolean isVideoNotCatenionMsg (TbChatMessages msg)
    {
        return MSG_KIND_TEMPLATE2.equals(msg.type) && MSG_TYPE_VIDEO_NOT_CATENION.equals(msg.templateId);
    }

    /**是否是视频咨询发起衔接消息*/
    public static boolean isVideoCatenionMsg (TbChatMessages msg)
    {
        return MSG_KIND_TEMPLATE2.equals(msg.type) && MSG_TYPE_VIDEO_CATENION.equals(msg.templateId);
    }

    /**是否是诊疗方案消息*/
    public static boolean isTreatPlanMsg (TbChatMessages msg)
    {
        return MSG_KIND_TEMPLATE2.equals(msg.type) && MSG_TYPE_TREAT_PLAN.equals(msg.templateId);
    }

    /**获取消息类型*/
    public static int getMsgType (TbChatMessages msg)
    {
        // The mode checks come first and win over anything the type or templateId say. For
        // example, mode 10002 always gives MSG_TYPE_DATE_TIME.
        if (isTipsMsg(msg.mode))
        {
            return CoreCommonUtils.MSG_TYPE_TIP_GLOBAL;
        }
        else if (isDateMsg(msg.mode))
        {
            return CoreCommonUtils.MSG_TYPE_DATE_TIME;
        }
        else if (isDivideTip(msg.mode))
        {
            return CoreCommonUtils.MSG_TYPE_TIP_DIVIDE;
        }
        else
        {
            if (isTextChatMsg(msg))
            {
                // A text message whose render is "tips" or "sys" is shown as a global tip instead
                // of a chat bubble.
                if (!TextUtils.isEmpty(msg.render))
                {
                    if (CoreCommonUtils.MSG_TIPS.equals(msg.render) || CoreCommonUtils.MSG_SYS.equals(msg.render))
                    {
                        return CoreCommonUtils.MSG_TYPE_TIP_GLOBAL;
                    }
                }
            }

            //是否是撤销提示消息
            if (isRevokedMsg(msg))
            {
                // Revoked messages are resolved before the chat check, so a revoked message with a
                // non-empty name still gets MSG_TYPE_REVOKED.
                return CoreCommonUtils.MSG_TYPE_REVOKED;
            }

            // Anything past this point has an empty name.
            if (!isChatMsg(msg))
            {
                return CoreCommonUtils.MSG_TYPE_INVALID;
            }

            //处方消息
            if (isRxMsg(msg))
            {
                // These template checks ignore the side. A prescription template from either party
                // gives MSG_TYPE_RIGHT_TEMPLATE_RX, and the same holds for each template tested
                // before isRightMsg.
                return CoreCommonUtils.MSG_TYPE_RIGHT_TEMPLATE_RX;
            }

            //会话小结消息
            if (isConsultSummaryMsg(msg))
            {
                return CoreCommonUtils.MSG_TYPE_CONSULT_SUMMARY;
            }

            //预约成功消息
            if (isBookingMsg(msg))
            {
                return CoreCommonUtils.MSG_TYPE_RIGHT_TEMPLATE_BOOKING;
            }

            //审批等待接诊消息
            if (isTransferWaitConfirmMsg(msg))
            {
                return CoreCommonUtils.MSG_TYPE_RIGHT_TEMPLATE_TRANSFER_WAIT_CONFIRM;
            }

            //审批转接历史会话
            if (isTransferChatHistoryMsg(msg))
            {
                return CoreCommonUtils.MSG_TYPE_RIGHT_TEMPLATE_TRANSFER_CHAT_HISTORY;
            }

            //压缩导诊消息
            if (isProductDetailsMsg(msg))
            {
                return CoreCommonUtils.MSG_TYPE_LEFT_TEMPLATE_PRODUCT_DETAILS;
            }

            //跟进卡/表
            if (isFollowUpMsg(msg))
            {
                return CoreCommonUtils.MSG_TYPE_RIGHT_FOLLOWUP_FOLLOWUP;
            }

            //计划/问询表/指导单
            if (isDoctorFollowupWhiteCardMsg(msg))
            {
                return CoreCommonUtils.MSG_TYPE_RIGHT_FOLLOWUP_WHITE;
            }

            //完成单
            if (isPatientFollowupWhiteCardMsg(msg))
            {
                return CoreCommonUtils.MSG_TYPE_LEFT_FOLLOWUP_WHITE;
            }

            //预备问诊释义：预备问诊
            if (isPatientPreparInquireWhiteCardMsg(msg))
            {
                return CoreCommonUtils.MSG_TYPE_LEFT_PREPAR_INQUIRE_WHITE;
            }

            // Only here does the side matter. Within each side the order decides the result:
            // image, then text, then voice, then the remaining template kinds.
            if (isRightMsg(msg))
            {
                if (isImageChatMsg(msg))
                {
                    return CoreCommonUtils.MSG_TYPE_RIGHT_IMAGE;
                }
                else if (isTextChatMsg(msg))
                {
                    return CoreCommonUtils.MSG_TYPE_RIGHT_TEXT;
                }
                else if (isVoiceMsg(msg))
                {
                    return CoreCommonUtils.MSG_TYPE_RIGHT_VOICE;
                }
                else if (isDiagMsg(msg))
                {
                    return CoreCommonUtils.MSG_TYPE_RIGHT_TEMPLATE_DIAG;
                }
                else if (isPhysicalTemplateMsg(msg))
                {
                    return CoreCommonUtils.MSG_TYPE_RIGHT_TEMPLATE_PHYSICAL;
                }
                else if (isFreeInquiryTemplateMsg(msg))
                {
                    return CoreCommonUtils.MSG_TYPE_RIGHT_TEMPLATE_FREE_INQUIRY;
                }
                else if (isPhoneRecordMsg(msg))
                {
                    return CoreCommonUtils.MSG_TYPE_PHONE_PLAY_RECORD;
                }
                else if (isVideoNotCatenionMsg(msg))//非衔接视频问询
                {
                    return CoreCommonUtils.MSG_TYPE_VIDEO_NOT_CATENION_INQUIRY;
                }
                else if (isVideoCatenionMsg(msg))//衔接视频
                {
                    return CoreCommonUtils.MSG_TYPE_VIDEO;
                }
                else if (isTreatPlanMsg(msg))//治疗视频诊断方案
                {
                    return CoreCommonUtils.MSG_TYPE_TREAT_PLAN_DIAG;
                }
            }
            else
            {
                // The left branch tests fewer kinds than the right branch. A left free-inquiry,
                // phone-record, video or treatment-plan template matches none of these tests and
                // ends as MSG_TYPE_INVALID.
                if (isImageChatMsg(msg))
                {
                    return CoreCommonUtils.MSG_TYPE_LEFT_IMAGE;
                }
                else if (isTextChatMsg(msg))
                {
                    return CoreCommonUtils.MSG_TYPE_LEFT_TEXT;
                }
                else if (isVoiceMsg(msg))
                {
                    return CoreCommonUtils.MSG_TYPE_LEFT_VOICE;
                }
                else if (isDiagMsg(msg))
                {
                    return CoreCommonUtils.MSG_TYPE_LEFT_TEMPLATE_DIAG;
                }
                else if (isPhysicalTemplateMsg(msg))
                {
                    return CoreCommonUtils.MSG_TYPE_LEFT_TEMPLATE_PHYSICAL;
                }
                else if (isPhoneInquiryTemplateMsg(msg))
                {
                    return CoreCommonUtils.MSG_TYPE_LEFT_TEMPLATE_PHONE_INQUIRY;
                }
            }
        }

        // Also reached by a right-side message whose kind matches none of the tests, for example a
        // file message.
        return CoreCommonUtils.MSG_TYPE_INVALID;
    }

    /**
     * 格式化文件信息为字符串
     * @param msg
     * @return
     */
    public static String formatFileMsgContent (TbChatMessages msg)
    {
        //格式化
        if (MyInfo.mMy.pin.equals(msg.from2))
        {
            // Needs MyInfo.mMy to be set. The file size is shown through formatSizeShow, so a
            // 1536-byte file reads as "大小[1.5 K]".
            return String.format("您发送了文件：[%s],大小[%s]", msg.name, formatSizeShow(msg.size));
        }
        else
        {
            return String.format("您收到文件：[%s],大小[%s]", msg.name, formatSizeShow(msg.size));
        }
    }

    /**
     * 格式化文件信息为字符串
     * @param msg
     * @return
     */
    public static String formatFileMsg (TbChatMessages msg)
    {
        // Returns the same label for every message; the argument is not read.
        return String.format("[文件]");
    }

    /**
     * 格式化语音信息为字符串
     * @param msg
     * @return
     */
    public static String formatVoiceMsgContent (TbChatMessages msg)
    {
        return String.format("[语音]");
    }

    /**
     * 格式化图片信息为字符串
     * @param msg
     * @return
     */
    public static String formatImageMsgContent (TbChatMessages msg)
    {
        return String.format("[图片]");
    }

    /**
     * 格式化名片信息为字符串
     * @param msg
     * @return
     */
    public static String formatBussinesCardMsgContent (TbChatMessages msg)
    {
        return "[名片]";
    }

    /**
     * AT UID to USERNAME
     * @param input
     * @return
     */
    public static String replaceATUidToName (String input)
    {
        try
        {
            // Empty or null input is returned unchanged.
            if (TextUtils.isEmpty(input))
            {
                return input;
            }

            Matcher m = REGEX.matcher(input);//创建匹配对象
            String result = input;
            // The loop walks matches in the original input, while replacements are applied to
            // result. A tag that is repeated is replaced everywhere on its first match, and later
            // matches of the same text find nothing left to replace.
            while (m.find())// 从输入字符串查找下一个匹配子序列
            {
                String tmpresult = m.group();// 返回上一个匹配操作的输入子序列 <@ uid="..."></@>
                if (!TextUtils.isEmpty(tmpresult))
                {
                    // Takes the first double-quoted substring inside the tag as the uid.
                    Matcher matcherUid = REGEXUID.matcher(tmpresult);
                    if (matcherUid.find())// 从输入字符串查找下一个匹配子序列
                    {
                        String uidresult = matcherUid.group();
                        if (!TextUtils.isEmpty(uidresult))
                        {
                            // Strips the surrounding quotes. The output shows the uid itself, so
                            // `hi <@ uid="42"></@>` becomes "hi @42 ".
                            String userId = uidresult.substring(1, uidresult.length() - 1);
                            String replaceStr = String.format(REGEX_SHOW_LABLE, userId);
                            // String.replace swaps every literal occurrence of the whole tag for
                            // the "@uid " form.
                            result = result.replace(tmpresult, replaceStr);
                        }
                    }
                }
            }
            return result;
        }
        catch (Exception e)
        {
            // On any exception the input is returned unchanged, even if some tags were already
            // replaced in result.
            LogUtils.d("TAG2", "escATWho original:" + input);
            LogUtils.d("TAG2", "escATWho Exception:" + e.toString());
        }
        return input;
    }

    /**格式化消息类型*/
    public static TbChatMessages formatMessageType (TbChatMessages msg)
    {
        // Runs only while msgType is still MSG_TYPE_DEFAULT, so calling it again on a message that
        // already has a type changes nothing.
        if (msg != null && CoreCommonUtils.MSG_TYPE_DEFAULT == msg.msgType)
        {
            msg.msgType = CoreCommonUtils.getMsgType(msg);
            if (CoreCommonUtils.MSG_TYPE_INVALID == msg.msgType)
            {
                // An invalid message is returned with msgType set to INVALID, and its thumbnail
                // and state are left alone.
                return msg;
            }

            // isImgMsg can be used here because msgType was just set by getMsgType.
            if (CoreCommonUtils.isImgMsg(msg))
            {
                //格式化下载地址
                formatDownloadThumbnailUrl(msg);
            }

            // Global tips and diag messages get state 0, which the existing comment treats as
            // read.
            if (CoreCommonUtils.isGlobalTip(msg))
            {
                //导航消息设置为已读消息
                msg.state = 0;
            }

            //视频问诊消息使用此规则
            if (isDiagMsg(msg))
            {
                msg.state = 0;
            }
        }

        return msg;
    }

    /**
     * 获取图片宽高，索引0位宽
     * @param exProp
     */
    public static int[] getImageProp (final String exProp)
    {
        // Returns {width, height} from the first ImageProp parsed from the ext string, or {0, 0}
        // when the string is empty or has no entries.
        int[] prop = new int[2];
        prop[0] = 0;
        prop[1] = 0;

        if (!TextUtils.isEmpty(exProp))
        {
            List<ExtProp.ImageProp> objs = ExtProp.ImageProp.getObj(exProp);

            if (objs != null && !objs.isEmpty())
            {
                ExtProp.ImageProp imgProp = objs.get(0);
                prop[0] = imgProp.w;
                prop[1] = imgProp.h;
            }
        }

        return prop;
    }

    public static boolean isGifImg (final String url)
    {
        // The check ignores case, so "A.GIF" counts as a GIF. A query string after the extension
        // stops it from matching.
        return !TextUtils.isEmpty(url) && url.toLowerCase().endsWith(".gif");
    }

    private static boolean checkNeedImageThumbnail (TbChatMessages msg)
    {
        // Writes to the message: a GIF's own url becomes its thumbnail, so no resized copy is
        // requested.
        if (isGifImg(msg.url))
        {
            //gif作为缩略图直接显示
            msg.thumbnailUrl = msg.url;
            return false;
        }
        return true;
    }

    /**
     * 图片按照比例缩放：由图片的大小和屏幕像素共同决定
     * @return
     */
    public static void formatDownloadThumbnailUrl (TbChatMessages msg)
    {
        // When url is empty, the first URL-pattern match in the content is used. If the content
        // has no match, url becomes null.
        if (TextUtils.isEmpty(msg.url))
        {
            msg.url = getUrlFromHtml(App.getAppContext(), msg.content);
        }

        // The GIF return happens before the try, so computerImageViewSize is not run here for GIF
        // messages.
        if (!checkNeedImageThumbnail(msg))
        {
            return;
        }
        try
        {
            //已经到下载好的图片，不需要刷新了吧
            if (CoreCommonUtils.isFileExist(msg.localPath)
                    || CoreCommonUtils.isFileExist(msg.thumbnailPath))
            {
                // Existing local files skip URL building, but the finally block below still
                // recomputes the view size.
                return;
            }

            if (TextUtils.isEmpty(msg.url))
            {
                return;
            }

            // A thumbnailUrl that is already set is kept, so repeated calls do not rebuild it.
            if (TextUtils.isEmpty(msg.thumbnailUrl))
            {
                String imageName = null;
                int imageSize = 0, imageWidth = 0, imageHeight = 0;
                if (!TextUtils.isEmpty(msg.ext))
                {
                    List<ExtProp.ImageProp> objs = ExtProp.ImageProp.getObj(msg.ext);
                    if (objs != null && !objs.isEmpty())
                    {
                        ExtProp.ImageProp imgProp = objs.get(0);
                        imageName = imgProp.name;
                        imageSize = imgProp.size;
                        imageWidth = imgProp.w;
                        imageHeight = imgProp.h;
                    }
                }

                int curtWidth = ImageUtils.THUMBNAIL_WIDTH;
                int curtHeight = ImageUtils.THUMBNAIL_HEIGHT;
                int downloadWidth = 0;
                int downloadHeight = 0;

                // Missing or non-positive size, width or height falls back to the default
                // thumbnail dimensions.
                if (imageSize <= 0 || imageWidth <= 0 || imageHeight <= 0)
                {
                    //缺少图片属性时按默认缩略图尺寸下载
                    downloadWidth = curtWidth;
                    downloadHeight = curtHeight;
                }
                else if (imageSize >= 20 * 1024)
                {
                    //20k以下直接使用原图
                    if (imageWidth > imageHeight)
                    {
                        // For a landscape image the target box is turned on its side, so width and
                        // height are compared against the matching limits.
                        curtWidth = ImageUtils.THUMBNAIL_HEIGHT;
                        curtHeight = ImageUtils.THUMBNAIL_WIDTH;
                    }

                    //不高于最小阈值则不需要计算、设置图片宽度和高度
                    if (imageWidth >= curtWidth || imageHeight >= curtHeight)
                    {
                        //原图尺寸高于所需尺寸的最小值，则按比例计算下载尺寸
                        PointF pt = ImageUtils.computerDownloadScaleSize(imageWidth, imageHeight,
                                curtWidth, curtHeight);
                        // The scaled size is used only if the image reaches at least one target
                        // dimension. Smaller images leave downloadWidth and downloadHeight at 0.
                        downloadWidth = (int) pt.x;
                        downloadHeight = (int) pt.y;
                    }
                }

                // Reached when the image is under 20*1024 bytes, or above that but smaller than
                // the box in both dimensions. For example, a 10000-byte image uses its original
                // url as the thumbnail.
                if (downloadWidth <= 0 || downloadHeight <= 0)
                {
                    //download宽高为0 --> thumbnail == url
                    msg.thumbnailUrl = msg.url;
                }
                else
                {
                    // ImageUtils.splitUrl builds the sized URL from the original url and the
                    // computed width and height.
                    msg.thumbnailUrl = ImageUtils.splitUrl(msg.url, downloadWidth, downloadHeight);
                }
            }
        }
        finally
        {
            // Runs on every exit from the try block, including both early returns.
            computerImageViewSize(msg);
        }
    }

    /**计算图片显示View的尺寸*/
    public static void computerImageViewSize (TbChatMessages msg)
    {
        // The cast applies before the multiplication, so the density is rounded to a whole number
        // and then multiplied by 50. A density of 1.5 or 2.0 gives 100, and 3.0 gives 150.
        msg.thumbnailHeight = msg.thumbnailWidth = (int) (ImageUtils.mDensity + 0.5) * 50;
        //计算控件尺寸，需要根据实际下载的图片路径获取尺寸
        if (!TextUtils.isEmpty(msg.thumbnailPath))
        {
            try
            {
                // Uses the dimensions of the downloaded thumbnail file. A null result or any
                // exception keeps the default square size set above.
                int[] widthAndHeight = ImageUtils.getBtimapWidthAndHeight(msg.thumbnailPath);
                if (widthAndHeight != null)
                {
                    PointF ptDisplay = ImageUtils.computerDisplayScaleSize(widthAndHeight[0],
                            widthAndHeight[1]);
                    msg.thumbnailWidth = (int) ptDisplay.x;
                    msg.thumbnailHeight = (int) ptDisplay.y;
                }
            }
            catch (Exception e)
            {

            }
        }
    }

    /**
     * 解析图文混排的消息
     * @param msg
     * @return 为空：表示如果动态添加的话，和原消息是一样的；反之：添加多个列表项
     */
    public static List<TbChatMessages> parseMixedImageAndTextMsg (TbChatMessages msg)
    {
        // A result of null or a single segment means splitting would only copy the original
        // message, so null tells the caller to keep msg as it is.
        List<CoreCommonUtils.PictureAndTextMessage> pictureAndTextMessages = CoreCommonUtils.paresMessageChatWithPictureAndText(
                null, msg.content, 0);
        if (pictureAndTextMessages == null || pictureAndTextMessages.size() <= 1)
        {
            return null;
        }

        List<TbChatMessages> array = null;
        // Every segment gets the original mid. biggestMid is never changed inside the loop.
        long biggestMid = msg.mid;//最开始的mid

        // The value is only logged here.
        int dbMid = DbHelper.getBaseCountMsgId(msg.sid);
        LogUtils.d(TAG, "parseMixedImageAndTextMsg.dbMid=" + dbMid);
        array = new ArrayList<TbChatMessages>(pictureAndTextMessages.size());
        String msgid = msg.msgid;
        String datetime = msg.datetime;
        long tmpBigestmid = msg.mid;
        List<ExtProp.ImageProp> list = TextUtils.isEmpty(msg.ext)
                ? null
                : ExtProp.ImageProp.getObj(msg.ext);
        for (int index = 0; index < pictureAndTextMessages.size(); index++)
        {
            CoreCommonUtils.PictureAndTextMessage pm = pictureAndTextMessages.get(index);
            if (index > 0)
            {
                // The first segment reuses the original msgid and every later segment gets a new
                // id, so the first part still matches the original message.
                msgid = MessageFactory.createMsgId();
            }
            //针对每段内容赋值ext字段
            String exContent = null;
            // Only picture segments get an ext value. Text segments and messages without ext are
            // built with null ext.
            if (list != null)
            {
                //图片段落按文件名取对应的ext值
                if (isIncludePictureLinkLable(pm.content))
                {
                    String imageUrl = getUrlFromHtml(App.getAppContext(), pm.content);
                    if (!TextUtils.isEmpty(imageUrl))
                    {
                        String imageName = getFileName(imageUrl);
                        if (!TextUtils.isEmpty(imageName))
                        {
                            for (ExtProp.ImageProp prop : list)
                            {
                                // Matches the image's file name against each ImageProp name. If
                                // several props share that name, the last one wins.
                                if (imageName.equals(prop.name))
                                {
                                    exContent = prop.getJson();
                                }
                            }
                        }
                    }
                }
            }

            // Needs MyInfo.mMy to be set. Every segment is built with the original sender,
            // receiver, app, duration and datetime, and only its content, msgid and ext differ.
            BaseMessage m = MessageFactory.createTcpDownMessageChat(msgid, MyInfo.mMy.aid
                    , msg.from2, msg.to2, msg.app
                    , msg.clientType, pm.content, msg.duration, datetime, biggestMid, exContent);

            TbChatMessages tmptcpChatMessages = TbChatMessages.convertToTbChatMsg(MyInfo.mMy.pin, m);
            // A segment that fails to convert is left out, so the returned list can be shorter
            // than the number of segments.
            if (tmptcpChatMessages != null)
            {
                LogUtils.d(TAG, "parseMixedImageAndTextMsg.CommonUtil.图文分解后的聊天协议= " + tmptcpChatMessages.toString());
                //最后一条刷新到联系人
                if (index != pictureAndTextMessages.size() - 1)
                {
                    // Only the final segment keeps its refreshContactLastMsg value; all earlier
                    // segments are cleared, so they do not replace the contact's last message.
                    tmptcpChatMessages.refreshContactLastMsg = false;
                }
                array.add(tmptcpChatMessages);
            }
        }

        // The segment list is a local working list and is cleared once the messages are built.
        pictureAndTextMessages.clear();
        pictureAndTextMessages = null;
        return array;
    }

    /**针对Url获取本地缓存目录*/
    public static String getFilenameForUrl (String url)
    {
        // The name comes from String.hashCode, so it can be negative, for example "-123.urlimage".
        // Different URLs with equal hash codes map to the same name.
        int hashCode = url.hashCode();
        return String.valueOf(hashCode) + ".urlimage";
    }

    /**获取完整路径的文件名称*/
    public static String getFullFilePathForUrl (Context context, String url)
    {
        // Context.getFileStreamPath resolves the name inside the app's private files directory.
        return context.getFileStreamPath(getFilenameForUrl(url)).getAbsolutePath();
    }

    public static boolean isFileExist (String path)
    {
        // An empty or null path counts as missing, without creating a File.
        if (TextUtils.isEmpty(path))
        {
            return false;
        }

        File f = new File(path);
        return f.exists();
    }

    /**根据路径获取文件名称*/
    public static final String getFileName (String path)
    {
        if (path == null)
        {
            return path;
        }
        // Returns the text after the last '/'. If there is no slash, or the only slash is at index
        // 0, the result is null: "a/b.jpg" gives "b.jpg", "/b.jpg" gives null and "a/" gives "".
        int fn = path.lastIndexOf("/");
        if (fn > 0)
        {
            return path.substring(fn + 1);
        }
        return null;
    }

    /**
     * 初始化文件的发送状态。
     * @param chatsMsg
     * @return
     */
    public static void initFileStatus (TbChatMessages chatsMsg)
    {
        // Only voice messages, left or right, are changed. This relies on msgType having been set
        // already.
        if (CoreCommonUtils.MSG_TYPE_LEFT_VOICE != chatsMsg.msgType
                && CoreCommonUtils.MSG_TYPE_RIGHT_VOICE != chatsMsg.msgType)
        {
            return;
        }
        /**初始化文件传输状态值*/
        chatsMsg.attachmentState = 10;
    }

    /**
     * One segment from paresMessageChatWithPictureAndText. The constructor is package-private, so
     * instances are created inside this package.
     */
    public static class PictureAndTextMessage
    {
        PictureAndTextMessage ()
        {

        }

        /**
         * Either "PICTURE" or "TEXT", as assigned by the parser.
         */
        public String type;

        /**
         * The raw segment text: the whole anchor tag for a picture, or the plain text.
         */
        public String content;

        @Override
        public String toString ()
        {
            return "PictureAndTextMessage [type=" + type + ", content=" + content + "]";
        }
    }

    /**
     * A literal prefix used to find where a picture tag starts. MESSAGE_CHAT_PICTURE_PATTERN is
     * looser, so content can match the pattern without containing this exact prefix.
     */
    private static final String PICTURE_LINK_LABLE = "<a rel=\"gallery\" title=\"\"";

    /**
     * 解析列表
     * @param list 解析结果列表
     * @param content 待解析的字符串
     * @param recursionNum 递归次数，达到100时返回null
     * @return 解析结果列表
     */
    public static List<PictureAndTextMessage> paresMessageChatWithPictureAndText (
            List<PictureAndTextMessage> list, String content, int recursionNum)
    {
        // Any value of 100 or more returns null at once. The recursive calls below pass
        // recursionNum unchanged.
        if (recursionNum >= 100)
        {
            //容错处理
            return null;
        }

        // Empty content ends the recursion; the list built so far is returned, or null when none
        // was created.
        if (!TextUtils.isEmpty(content))
        {
            if (null == list)
            {
                // The top-level call usually passes null, and the list is created here on first
                // use. For example, `hi <a rel="gallery" title="" href=x><img class="message-img"
                // src=y/></a> bye` yields TEXT "hi ", then PICTURE with the tag, then TEXT " bye".
                list = new ArrayList<PictureAndTextMessage>();
            }

            //解析
            if (isIncludePictureLinkLable(content))
            {
                // Content that begins with the literal prefix is read as a picture segment; any
                // other content has its leading text split off first.
                if (isStartWithPictureLinkLable(content))
                {
                    String lable = null;
                    String cont = null;
                    // Takes the first pattern match anywhere in the content, and then removes that
                    // match's length from the start.
                    lable = paresPictureLable(content);
                    if (!TextUtils.isEmpty(lable))
                    {
                        PictureAndTextMessage ptim = new PictureAndTextMessage();
                        ptim.type = "PICTURE";
                        ptim.content = lable;
                        if (null != list)
                        {
                            list.add(ptim);
                        }
                        cont = content.substring(lable.length());
                    }
                    else
                    {
                        // If no full tag can be parsed, the prefix itself becomes a TEXT segment
                        // and is skipped, so parsing still moves forward.
                        PictureAndTextMessage ptimTest = new PictureAndTextMessage();
                        ptimTest.type = "TEXT";
                        ptimTest.content = PICTURE_LINK_LABLE;
                        if (null != list)
                        {
                            list.add(ptimTest);
                        }
                        cont = content.substring(PICTURE_LINK_LABLE.length());
                    }
                    // The recursive calls fill the same list in place, so their return values are
                    // not needed here.
                    paresMessageChatWithPictureAndText(list, cont, recursionNum);
                }
                else
                {
                    // Text before the picture prefix becomes a TEXT segment unless it is only
                    // whitespace. If a pattern match exists but the literal prefix is absent,
                    // the whole content is kept as text.
                    int index = content.indexOf(PICTURE_LINK_LABLE);
                    if (index < 0)
                    {
                        index = content.length();
                    }
                    String cont = content.substring(0, index);
                    if (isHasValidChar(cont))
                    {
                        PictureAndTextMessage ptimTest = new PictureAndTextMessage();
                        ptimTest.type = "TEXT";
                        ptimTest.content = cont;
                        if (null != list)
                        {
                            list.add(ptimTest);
                        }
                    }
                    cont = content.substring(index);
                    paresMessageChatWithPictureAndText(list, cont, recursionNum);
                }
            }
            else
            {
                // Whitespace-only text is dropped and no segment is added for it.
                if (isHasValidChar(content))
                {
                    PictureAndTextMessage ptim = new PictureAndTextMessage();
                    ptim.type = "TEXT";
                    ptim.content = content;
                    if (null != list)
                    {
                        list.add(ptim);
                    }
                }
                // content.replace(content, "") always gives "", so this call simply hits the empty
                // check and returns.
                paresMessageChatWithPictureAndText(list, content.replace(content, ""), recursionNum);
            }
        }
        // Returns the list that was passed in, or the one created above, filled with segments in
        // the order they appear in the content.
        return list;
    }

    /**
     * 判断是否包含"<a rel="gallery" title=""  href="" filesize="1024"><img class="message-img" src="url" /></a>"
     * @param content
     * @return
     */
    public static boolean isIncludePictureLinkLable (String content)
    {
        if (TextUtils.isEmpty(content))
        {
            return false;
        }
        // Searches anywhere in the content; the match does not have to start at the beginning.
        Matcher matcher = MESSAGE_CHAT_PICTURE_PATTERN.matcher(content);
        if (matcher.find())
        {
            @SuppressWarnings("unused")
            String lable = matcher.group(0);
            return true;
        }
        return false;
    }

    /**
     * 判断是否是"<a rel="gallery" title=""  href="url" filesize="1024"><img class="message-img" src="url" /></a>"开头
     * @param content
     * @return
     */
    private static boolean isStartWithPictureLinkLable (String content)
    {
        if (TextUtils.isEmpty(content))
        {
            return false;
        }
        // Only a literal prefix test, not a regex match.
        return content.startsWith(PICTURE_LINK_LABLE) ? true : false;
    }

    /**
     * 解析出"<a rel="gallery" title="" href="url" filesize="1024"><img class="message-img" src="url"/></a> "内容
     * @param content
     * @return
     */
    private static String paresPictureLable (String content)
    {
        if (TextUtils.isEmpty(content))
        {
            return null;
        }
        // Returns the first complete tag match anywhere in the content, or null when there is
        // none.
        Matcher matcher = MESSAGE_CHAT_PICTURE_PATTERN.matcher(content);
        if (matcher.find())
        {
            @SuppressWarnings("unused")
            String lable = matcher.group(0);
            return matcher.group(0);
        }
        return null;
    }

    /**
     * 解析URL地址
     * @return
     */
    public static String getUrlFromHtml (Context context, String content)
    {
        if (!TextUtils.isEmpty(content))
        {
            // The pattern is read from an app string resource and compiled on every call. Only the
            // first match is returned.
            Pattern p = Pattern.compile(context.getResources()
                    .getString(R.string.ddtl_regular_expression_rules_url));

            Matcher matcher = p.matcher(content);
            if (matcher.find())
            {
                return matcher.group();
            }
        }
        return null;
    }

    /***
     * 验证输入字符串是否包含除空格外的字符
     * @param in
     * @return
     * @throws PatternSyntaxException
     */
    public static boolean isHasValidChar (String in) throws PatternSyntaxException
    {
        if (!TextUtils.isEmpty(in))
        {
            // Any single non-whitespace character is enough, so " a " gives true and " \n" gives
            // false.
            Pattern p = Pattern.compile("[^\\s]");
            Matcher m = p.matcher(in);
            if (m.find())
            {
                return true;
            }
        }
        return false;
    }

    /**
     * 相对路径的图片地址补全为完整地址
     * @param content
     * @return
     */
    public static String formatImgUrl (String content)
    {
        if (TextUtils.isEmpty(content))
        {
            return content;
        }

        if (!content.startsWith("http://")
                && !content.startsWith("https://"))
        {
            content = HttpType.HTTP_IMG + content;
        }

        return content;
    }

    /** 聊天消息：10002-时间消息；*/
    public static boolean isDateMsg (int mode)
    {
        return 10002 == mode;
    }

    /** 聊天消息：10001-等分割消息；*/
    public static boolean isDivideTip (int mode)
    {
        return 10001 == mode;
    }

    /** 是否是真正的消息体*/
    public static boolean isRealChatMsgClass (int mode)
    {
        // Excludes date 10002, divider 10001, and modes 10000, -10000 and 10003. Any other mode,
        // including the small tip modes, counts as a real chat message body here.
        return !isDateMsg(mode)
                && 10000 != mode
                && -10000 != mode
                && !isDivideTip(mode)
                && 10003 != mode;
    }

    /** 聊天消息：2001-收到红包*/
    public static boolean isRedPacketTip (int mode)
    {
        return 2001 == mode;
    }

    /** 是否是提示条消息*/
    public static boolean isTipsMsg (int mode)
    {
        // Modes 2 through 27 inclusive are tips, so 27 gives true while 1 and 28 give false. Modes
        // 10000 and 10003 are tips as well.
        if (mode >= 2 && mode <= 27)
        {
            return true;
        }

        if (10000 == mode)
        {
            return true;
        }

        return 10003 == mode;
    }

    //聊天消息中的标签
    static String REGEX_LABLE = "<@ uid=.*?></@>";
    /**
     * Compiled once when the class loads from REGEX_LABLE, which is declared just above. Later
     * changes to the non-final REGEX_LABLE do not affect this pattern. The lazy .*? stops each
     * match at the nearest closing tag.
     */
    public static final Pattern REGEX = Pattern.compile(REGEX_LABLE);
    //需要替换成uid，这样才不需要考虑name字符串中包含引号等字符
    public static String REGEX_CHAT_MSG_LABLE = "<@ uid=\"%s\"></@>";
    //显示
    static String REGEX_SHOW_LABLE = "@%s ";
    static String REGEX_CONTENT = "\".*?\"";
    /**
     * The lazy quoted pattern matches only the first "..." group, so a tag with several attributes
     * gives the value of the first one.
     */
    public static final Pattern REGEXUID = Pattern.compile(REGEX_CONTENT);

    /**
     * Without DOTALL, '.' does not match line breaks, so a picture tag split across lines is
     * treated as text.
     */
    public final static Pattern MESSAGE_CHAT_PICTURE_PATTERN = Pattern
            .compile("<a.*?href=.*?><img class=\"message-img\".*?src=.*?/></a>");

    /**
     * isRightMsg compares msg.app against this value, and a match puts the message on the right
     * side.
     */
    public static final String APP_DOCTOR = "open.f09646fccc0869.cc";

    public static final String APP_PATIENT = "open.e09646fccc0868.cc";

}
