package jd.cdyjy.inquire.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.jd.dh.app.api.Bean.InquireBean;
import com.jd.dh.app.utils.JfsImgUtil;
import com.jd.dh.statistics.Constants;

import java.util.List;

import jd.cdyjy.jimcore.App;
import jd.cdyjy.jimcore.db.dbtable.TbChatMessages;
import jd.cdyjy.jimcore.db.dbtable.TbContacts;

/**
 * 问诊和聊天共用的小工具
 */
public class CommonUtil {

    /** "@某人"的匹配规则, %s为被@的pin */
    public static final String REGEX_CHAT_MSG_LABLE = "@%s(\\s|$)";

    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) App.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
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
        return DateTimeUtils.leftTimeAutoShow(context, Math.max(leftMillis, 0));
    }

    /** 没有scheme的图片路径补全为http地址 */
    public static String formatImgUrl(String url) {
        return JfsImgUtil.getHttpUrl(url);
    }

    public static String formatAvatarUrl(String url) {
        return TextUtils.isEmpty(url) ? url : JfsImgUtil.getHttpUrl(url);
    }

    /** 最近联系人的时间取它最后一条消息的时间 */
    public static void updateLastMsg(TbContacts contacts, TbChatMessages lastMsg) {
        if (contacts != null && lastMsg != null) {
            contacts.datetime = lastMsg.datetime;
        }
    }

    /** 没有本地缩略图的图片消息, 先把缩略图下载到Glide的缓存里 */
    public static void preloadImage(TbChatMessages msg) {
        if (msg == null || !TextUtils.isEmpty(msg.thumbnailPath) || TextUtils.isEmpty(msg.thumbnailUrl)) {
            return;
        }
        Glide.with(App.getAppContext()).downloadOnly().load(formatImgUrl(msg.thumbnailUrl)).preload();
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
}
