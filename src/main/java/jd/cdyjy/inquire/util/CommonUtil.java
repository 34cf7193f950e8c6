package jd.cdyjy.inquire.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.jd.dh.app.api.Bean.InquireBean;
import com.jd.dh.app.utils.JfsImgUtil;
import com.jd.dh.statistics.Constants;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.jd.dh.app.ui.login.LoginSession;

import jd.cdyjy.jimcore.App;
import jd.cdyjy.jimcore.core.ipc_global.MyInfo;
import jd.cdyjy.jimcore.db.DbHelper;
import jd.cdyjy.jimcore.db.dbtable.TbChatMessages;
import jd.cdyjy.jimcore.db.dbtable.TbContacts;
import jd.cdyjy.jimcore.http.entities.IepHistoryMsgResult;
import jd.cdyjy.jimcore.tcp.protocol.BaseMessage;
import jd.cdyjy.jimcore.tcp.protocol.down.TcpDownMessageChat;
import jd.cdyjy.jimcore.tools.CoreCommonUtils;
import jd.cdyjy.inquire.ui.util.SmileyParser;

/**
 * 问诊和聊天共用的小工具
 */
public class CommonUtil {

    /** "@某人"的匹配规则, %s为被@的pin */
    public static final String REGEX_CHAT_MSG_LABLE = "@%s(\\s|$)";

    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) App.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity service counts as offline.
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean checkPermission(Activity activity, String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** 剩余时间的文字, 如"1天2小时3分钟", 不足一天只显示小时和分钟 */
    public static String getOverTimeString(Context context, long leftMillis) {
        // A negative remaining time is shown as zero.
        return DateTimeUtils.leftTimeAutoShow(context, Math.max(leftMillis, 0));
    }

    /** 没有scheme的图片路径补全为http地址 */
    public static String formatImgUrl(String url) {
        return JfsImgUtil.getHttpUrl(url);
    }

    public static String formatAvatarUrl(String url) {
        // An empty avatar url is returned unchanged.
        return TextUtils.isEmpty(url) ? url : JfsImgUtil.getHttpUrl(url);
    }

    /** 最近联系人的时间取它最后一条消息的时间 */
    public static void updateLastMsg(TbContacts contacts, TbChatMessages lastMsg) {
        if (contacts != null && lastMsg != null) {
            contacts.datetime = lastMsg.datetime;
        }
    }

    /** 图片消息的图先从本地缩略图或原图解码好, 带上它的显示尺寸, 聊天行直接画它; 还没有本地文件时不做 */
    public static void preloadImage(TbChatMessages msg) {
        // imgBit is assigned inside the condition even when it is null. The show size changes only
        // when a bitmap was found.
        if (msg != null && (msg.imgBit = loadMsgBit(msg)) != null) {
            msg.showWidth = msg.imgBit.getWidth();
            msg.showHeight = msg.imgBit.getHeight();
        }
    }

    /** 电话问诊没有聊天消息, 列表里不显示它的未读数 */
    public static void cleanPhoneInquiryUnReadMsgState(List<InquireBean> list) {
        if (list == null) {
            return;
        }
        for (InquireBean bean : list) {
            if (bean != null && Constants.IS_PHONE_SERVICE(bean.getDiagType())) {
                bean.setUnreadNum(0);
                bean.hasUnread = false;
            }
        }
    }

    /** 已处理(拒绝/结束)的问诊不再显示未读数 */
    public static void cleanUnReadMsgState(InquireBean bean) {
        if (bean != null) {
            bean.setUnreadNum(0);
            bean.hasUnread = false;
        }
    }

    /** 网页拉取的历史消息存入本地库, 返回转换后的消息 */
    public static List<TbChatMessages> saveHistoryMsg(ArrayList<IepHistoryMsgResult> list) {
        // Messages are saved one by one in list order, then returned.
        List<TbChatMessages> msgs = covertToChatMessageList(list);
        for (TbChatMessages msg : msgs) {
            DbHelper.saveChatMessage(msg);
        }
        return msgs;
    }

    /** 网页拉取的历史消息转换为本人的聊天消息 */
    public static List<TbChatMessages> covertToChatMessageList(ArrayList<IepHistoryMsgResult> list) {
        ArrayList<BaseMessage> packets = new ArrayList<>();
        for (IepHistoryMsgResult item : list) {
            TcpDownMessageChat chat = new TcpDownMessageChat();
            chat.id = item.id;
            chat.type = item.type;
            chat.mid = item.mid;
            chat.from = item.from;
            chat.to = item.to;
            chat.revokeFlag = item.revokeFlag;
            // timestamp is in milliseconds since the epoch, turned into the chat's date string.
            chat.datetime = DateTimeUtils.date2String(new Date(item.timestamp));
            chat.mBody = item.body;
            // sid is set only when the body carries chatinfo.
            if (item.body != null && item.body.chatinfo != null) {
                chat.sid = item.body.chatinfo.sid;
            }
            packets.add(chat);
        }
        return covertToChatMessage(packets);
    }

    /** TCP拉取的消息存入本地库, 返回转换后的消息 */
    public static List<TbChatMessages> saveAndCovertToChatMessage(ArrayList<BaseMessage> list) {
        List<TbChatMessages> msgs = covertToChatMessage(list);
        for (TbChatMessages msg : msgs) {
            DbHelper.saveChatMessage(msg);
        }
        return msgs;
    }

    /** TCP拉取的消息转换为本人的聊天消息 */
    public static List<TbChatMessages> covertToChatMessage(ArrayList<BaseMessage> list) {
        // Falls back to the login pin when MyInfo has no user yet. The same pin is used for every
        // message in the list.
        String myPin = MyInfo.mMy != null ? MyInfo.mMy.pin : LoginSession.getPin();
        List<TbChatMessages> msgs = new ArrayList<>();
        for (BaseMessage packet : list) {
            TbChatMessages msg = TbChatMessages.convertToTbChatMsg(myPin, packet);
            // Packets the conversion cannot turn into a message are dropped, so the result can be
            // shorter than the input.
            if (msg != null) {
                msgs.add(msg);
            }
        }
        return msgs;
    }

    /** 贴敷治疗方案消息 */
    public static boolean isTreatPlanMsg(TbChatMessages msg) {
        return CoreCommonUtils.isTreatPlanMsg(msg);
    }

    /** 内容是一个表情的图片消息返回表情图的资源id, 否则-1 */
    public static int isSmilyMsg(TbChatMessages msg) {
        return SmileyParser.getInstance().getSmileyIdByContent(msg.content);
    }

    /** 文本消息的显示内容: 表情码换成表情图 */
    public static void formatTxt(TbChatMessages msg) {
        // Empty content gives an empty string, never null.
        msg.smileyMsg = TextUtils.isEmpty(msg.content) ? "" : SmileyParser.getInstance().addSmileySpans(msg.content);
    }

    /** 提示条显示的文字 */
    public static String formatTipMsg(TbChatMessages msg) {
        return msg.content;
    }

    /** 带发送人头像的聊天气泡(提示条, 时间, 分割线, 轮次和撤回消息除外) */
    public static boolean isChatViewMsg(int msgType) {
        return msgType > CoreCommonUtils.MSG_TYPE_TIP_GLOBAL
                && msgType != CoreCommonUtils.MSG_TYPE_TIP_DIVIDE
                && msgType != CoreCommonUtils.MSG_TYPE_DATE_TIME
                && msgType != 26
                && msgType != CoreCommonUtils.MSG_TYPE_REVOKED;
    }

    /** 图片消息已解码的图, 没有时从缩略图或原图文件解码 */
    public static Bitmap loadMsgBit(TbChatMessages msg) {
        if (msg.imgBit != null) {
            return msg.imgBit;
        }
        // The thumbnail is preferred over the original file, and either one is decoded at full
        // size.
        String path = TextUtils.isEmpty(msg.thumbnailPath) ? msg.localPath : msg.thumbnailPath;
        return TextUtils.isEmpty(path) ? null : BitmapFactory.decodeFile(path);
    }

    /** 语音气泡随时长加宽的部分: 满maxDuration秒时为屏宽的30% */
    public static float getVoiceLayoutWith(int screenWidth, int duration, int maxDuration) {
        // Duration is clamped to 0..maxDuration. For example, a 1080px screen and 30s of a 60s
        // maximum give 162px.
        return screenWidth * 0.3f * Math.min(Math.max(duration, 0), maxDuration) / maxDuration;
    }
}
