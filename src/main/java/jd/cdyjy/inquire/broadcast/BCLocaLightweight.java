package jd.cdyjy.inquire.broadcast;

import android.content.Context;
import android.content.Intent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;

import java.util.ArrayList;

import jd.cdyjy.jimcore.db.dbtable.TbChatMessages;
import jd.cdyjy.jimcore.db.dbtable.TbContactInfo;
import jd.cdyjy.jimcore.tools.ErpInfoGet;

/**
 * All events travel under the single action ACTION and are told apart only by the string in
 * KEY_EVENT, so every EVENT_ value must stay unique. Delivery goes through LocalBroadcastManager,
 * which reaches only receivers registered with that manager in this process, and sendBroadcast
 * returns before they run.
 */
public final class BCLocaLightweight
{

    public final static String ACTION = "local.notify";
    public final static String KEY_EVENT = "key";
    /**
     * KEY_EVENT_ID, KEY_RESULT and KEY_MSG are built from KEY_EVENT, giving "key.id", "key.result"
     * and "key.msg"; renaming KEY_EVENT changes all three extra names that receivers read.
     */
    public final static String KEY_EVENT_ID = KEY_EVENT + ".id";
    public final static String KEY_VALUE = "value";
    public final static String KEY_VALUE2 = "value2";
    public final static String KEY_VALUE3 = "value3";
    public final static String KEY_RESULT = KEY_EVENT + ".result";
    public final static String KEY_MSG    = KEY_EVENT + ".msg";

    /**
     * These are the result codes; the create methods put them under KEY_RESULT.
     */
    public final static int RESULT_DEFAULT = 0;
    public final static int RESULT_OK = 1;
    public final static int RESULT_FAILURE = 2;
    public final static int RESULT_NO_DATA = 4;

    public final static String EVENT_UPDATE = "ieq_version_control";
    public final static String EVENT_IEP_MESSAGE_HIDDEN = "iep_message_hidden";
    public final static String EVENT_IEP_ERP_GET = "iep_erp_get";
    public final static String EVENT_IEP_ERP_GET2 = "iep_erp_get2";
    public final static String EVENT_INQUIRING = "inquiring";
    public final static String EVENT_INQUIRE_REJECT = "inquire_reject";
    public final static String EVENT_INQUIRE_COMPLETE = "inquire_complete";        // 授权完成
    public final static String EVENT_INQUIRE_TYPE_COMPLETE = "inquire_type_complete";        // 选择事件类型完成
    public final static String EVENT_START_CHAT_BY_UID = "start_chat_by_uid";
    public final static String EVENT_CHATTING_OPEN = "chatting_show";
    public final static String EVENT_CHATTING_FINISH = "chatting_finish";
    public final static String EVENT_CONNECTED_CORE_SERVICE = "connected_core_svr";
    public final static String EVENT_DISCONNECT_CORE_SERVICE = "disconnect_core_svr";
    public final static String EVENT_SERVICE_DISCONNECTED = "service_disconnected";
    public final static String EVENT_FRAGMENT_DATA_REFRESH = "inquire_fragment_data_refresh";
    public final static String EVENT_MESSAGE_AS_READ = "message_as_read";
    public final static String EVENT_COUNT_FOR_ALL_UNREAD = "count_for_all_unread";
    public final static String EVENT_CLEAR_LAST_MSG = "clear_last_msg";
    public final static String EVENT_IMAGEUPLOAD_CREATE = "image_upload_create";
    public final static String EVENT_IMAGEUPLOAD_COMPLETE = "image_upload_complete";
    public final static String EVENT_IMAGEUPLOAD_ERR = "image_upload_err";
    public final static String EVENT_DOWNLOAD_TASKER_FINISHED = "download_finished";
    public final static String EVENT_DELETE_MESSAGE = "delete_messages";
    public final static String EVENT_MESSAGE_FORWARD = "message_forward";
    public final static String EVENT_SHARE_PHOTO = "share_photo";
    public final static String EVENT_OPEN_CAMERA = "open_camera";
    public final static String EVENT_OPEN_IMG_GALLERY = "open_img_gallery";
    public final static String EVENT_REFRESH_LIST = "refresh_list";
    public final static String EVENT_HISTORY_INQUIRE_OVERTIME = "history_inquire_overtime";          // 历史咨询管理超时
    public final static String EVENT_WAITING_INQUIRE_OVERTIME = "waiting_inquire_overtime";          // 待处理咨询管理超时
    public final static String EVENT_CLEAR_CHAT_MESSAGE = "clear_chat_message";          // 清除当前窗口的聊天记录
    public final static String EVENT_UPDATE_WAITING_INQUIRE_COUNT = "update_waitinginquire_count";   // 更新未处理页面的未读消息数目
    public final static String EVENT_UPDATE_COMPLETE_INQUIRE_COUNT = "update_completeinquire_count";  // 更新历史C的未读消息数目
    public final static String EVENT_UPDATE_INQUIRING_COUNT = "update_inquiring_count";  // 更新咨询中页面的未读消息数目
    public final static String EVENT_SET_EARPLUG_MODE = "set_is_earplug_mode";           // 设置是否是听筒模式
    public final static String EVENT_SET_MUTE_MODE = "set_mute_mode";           // 设置是否是静音模式
    public final static String EVENT_SET_SHOW_NAME = "set_show_name";

    /**
     * This sends the event only. Receivers must look up the earpiece setting themselves.
     */
    public static void notifySetEarplugMode(Context context) {
        Intent intent = new Intent(ACTION);
        intent.putExtra(KEY_EVENT, EVENT_SET_EARPLUG_MODE);
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);
        lbm.sendBroadcast(intent);
    }

    /**
     * Only builds the intent and never sends it. KEY_MSG is always put, even when msg is null.
     */
    public static Intent creatMsgDeleteIntent(int result, String msg) {
        Intent intent = new Intent(ACTION);
        intent.putExtra(KEY_EVENT, EVENT_IEP_MESSAGE_HIDDEN);
        intent.putExtra(KEY_RESULT, result);
        intent.putExtra(KEY_MSG, msg);
        return intent;
    }

    /**
     * Only builds the intent and never sends it, so the caller has to broadcast it.
     */
    public static Intent createUpdateCheckIntent(int result, int value, String errmsg) {
        Intent intent = new Intent(ACTION);
        intent.putExtra(KEY_EVENT, EVENT_UPDATE);
        intent.putExtra(KEY_RESULT, result);
        // A value of -1 means there is no value: KEY_VALUE is left out, and a receiver reading it
        // gets its own default instead of -1.
        if (-1 != value) {
            intent.putExtra(KEY_VALUE, value);
        }
        // A null or empty errmsg leaves KEY_MSG out of the intent.
        if (!TextUtils.isEmpty(errmsg)) {
            intent.putExtra(KEY_MSG, errmsg);
        }
        return intent;
    }
    /**
     * The message id goes in KEY_VALUE, the local file path in KEY_VALUE2 and the uploaded url in
     * KEY_VALUE3.
     */
    public static void notifyImageUpLoadComplete(Context context, String msgId, String filepath, String url) {
        Intent intent = new Intent(ACTION);
        intent.putExtra(KEY_EVENT, EVENT_IMAGEUPLOAD_COMPLETE);
        intent.putExtra(KEY_VALUE, msgId);
        intent.putExtra(KEY_VALUE2, filepath);
        intent.putExtra(KEY_VALUE3, url);
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);
        lbm.sendBroadcast(intent);
    }
    /**
     * The message id goes in KEY_VALUE and the error description in KEY_VALUE2.
     */
    public static void notifyImageUpLoadErr(Context context, String msgId, String desc) {
        Intent intent = new Intent(ACTION);
        intent.putExtra(KEY_EVENT, EVENT_IMAGEUPLOAD_ERR);
        intent.putExtra(KEY_VALUE, msgId);
        intent.putExtra(KEY_VALUE2, desc);
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);
        lbm.sendBroadcast(intent);
    }
    /**
     * The message object is put as an intent extra, so TbChatMessages has to stay Parcelable or
     * Serializable for this call to compile.
     */
    public static void notifyMessageForward2(Context context, TbChatMessages msg) {
        Intent intent = new Intent(ACTION);
        intent.putExtra(KEY_EVENT, EVENT_MESSAGE_FORWARD);
        intent.putExtra(KEY_VALUE, msg);
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);
        lbm.sendBroadcast(intent);
    }
    /**
     * This is the same event shape as notifyMessageForward2, but it carries EVENT_SHARE_PHOTO.
     */
    public static void notifyPhotoShare(Context context, TbChatMessages msgs) {
        Intent intent = new Intent(ACTION);
        intent.putExtra(KEY_EVENT, EVENT_SHARE_PHOTO);
        intent.putExtra(KEY_VALUE, msgs);
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);
        lbm.sendBroadcast(intent);
    }

    /**
     * The total unread count goes in KEY_VALUE as an int.
     */
    public static void notifyAllUnreadCount(Context context,int count) {
        Intent intent = new Intent(ACTION);
        intent.putExtra(KEY_EVENT, EVENT_COUNT_FOR_ALL_UNREAD);
        intent.putExtra(KEY_VALUE, count);
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);
        lbm.sendBroadcast(intent);
    }
    public static void notifyFragmentDataRefresh(Context context) {
        Intent intent = new Intent(ACTION);
        intent.putExtra(KEY_EVENT, EVENT_FRAGMENT_DATA_REFRESH);
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);
        lbm.sendBroadcast(intent);
    }
    /**
     * groupKind is sent as an int in KEY_VALUE2. notifyChattingOpen sends groupKind as a String
     * under the same key, so each receiver must read it with the getter for the event it handles.
     */
    public static void notifyMessageAsRead(Context context, String sesskey,int groupKind) {
        Intent intent = new Intent(ACTION);
        intent.putExtra(KEY_EVENT, EVENT_MESSAGE_AS_READ);
        intent.putExtra(KEY_VALUE, sesskey);
        intent.putExtra(KEY_VALUE2, groupKind);
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);
        lbm.sendBroadcast(intent);
    }
    public static void notifyInquireReject(Context context) {
        Intent intent = new Intent(ACTION);
        intent.putExtra(KEY_EVENT, EVENT_INQUIRE_REJECT);
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);
        lbm.sendBroadcast(intent);
    }

    public static void notifyInquiring(Context context) {
        Intent intent = new Intent(ACTION);
        intent.putExtra(KEY_EVENT, EVENT_INQUIRING);
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);
        lbm.sendBroadcast(intent);
    }
    /**
     * Sends no KEY_VALUE, unlike the overload below, so receivers of this event must handle the
     * count being absent.
     */
    public static void notifyUpdateInquiringCount(Context context) {
        Intent intent = new Intent(ACTION);
        intent.putExtra(KEY_EVENT, EVENT_UPDATE_INQUIRING_COUNT);
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);
        lbm.sendBroadcast(intent);
    }
    public static void notifyUpdateInquiringCount(Context context,int count) {
        Intent intent = new Intent(ACTION);
        intent.putExtra(KEY_EVENT, EVENT_UPDATE_INQUIRING_COUNT);
        intent.putExtra(KEY_VALUE,count);
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);
        lbm.sendBroadcast(intent);
    }

    public static void notifyUpdateWaitingInquireCount(Context context,int count) {
        Intent intent = new Intent(ACTION);
        intent.putExtra(KEY_EVENT, EVENT_UPDATE_WAITING_INQUIRE_COUNT);
        intent.putExtra(KEY_VALUE,count);
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);
        lbm.sendBroadcast(intent);
    }
    public static void notifyUpdateCompleteInquireCount(Context context,int count) {
        Intent intent = new Intent(ACTION);
        intent.putExtra(KEY_EVENT, EVENT_UPDATE_COMPLETE_INQUIRE_COUNT);
        intent.putExtra(KEY_VALUE,count);
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);
        lbm.sendBroadcast(intent);
    }

    public static void notifyInquireComplete(Context context) {
        Intent intent = new Intent(ACTION);
        intent.putExtra(KEY_EVENT, EVENT_INQUIRE_COMPLETE);
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);
        lbm.sendBroadcast(intent);
    }
    public static void notifyInquireTypeComplete(Context context) {
        Intent intent = new Intent(ACTION);
        intent.putExtra(KEY_EVENT, EVENT_INQUIRE_TYPE_COMPLETE);
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);
        lbm.sendBroadcast(intent);
    }
    public static void notifyWaitingInquireOvertime(Context context) {
        Intent intent = new Intent(ACTION);
        intent.putExtra(KEY_EVENT, EVENT_WAITING_INQUIRE_OVERTIME);
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);
        lbm.sendBroadcast(intent);
    }

    public static void notifyChattingFinish(Context context) {
        Intent intent = new Intent(ACTION);
        intent.putExtra(KEY_EVENT, EVENT_CHATTING_FINISH);
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);
        lbm.sendBroadcast(intent);
    }
    /**
     * groupKind is a String here, unlike the int in notifyMessageAsRead.
     */
    public static void notifyChattingOpen(Context context,String sessKey,String groupKind) {
        Intent intent = new Intent(ACTION);
        intent.putExtra(KEY_EVENT, EVENT_CHATTING_OPEN);
        intent.putExtra(KEY_VALUE,sessKey);
        intent.putExtra(KEY_VALUE2,groupKind);
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);
        lbm.sendBroadcast(intent);
    }
    /**
     * The session key of the conversation whose last message is cleared goes in KEY_VALUE.
     */
    public static void notifyClearLastMsg(Context context, String sessKey) {
        Intent intent = new Intent(ACTION);
        intent.putExtra(KEY_EVENT, EVENT_CLEAR_LAST_MSG);
        intent.putExtra(KEY_VALUE, sessKey);
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);
        lbm.sendBroadcast(intent);
    }
    /**
     * The path goes in KEY_VALUE and the message id in KEY_VALUE2. This is the reverse of the
     * image upload events, which put the message id first.
     */
    public static void notifyDownloadTaskerFinished(Context context, String path, String messsageid) {
        Intent intent = new Intent(ACTION);
        intent.putExtra(KEY_EVENT, EVENT_DOWNLOAD_TASKER_FINISHED);
        intent.putExtra(KEY_VALUE, path);
        intent.putExtra(KEY_VALUE2, messsageid);
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);
        lbm.sendBroadcast(intent);
    }
    /**
     * Only builds the intent and never sends it. result must not be null because its fields are
     * read directly. KEY_EVENT_ID carries the event id from the result pack, so a receiver can
     * match the reply to its own request.
     */
    public static Intent createGetContactInfoIntent(ErpInfoGet.ResultPack result, TbContactInfo single) {
        Intent intent = new Intent(ACTION);
        intent.putExtra(KEY_EVENT, EVENT_IEP_ERP_GET);
        intent.putExtra(KEY_EVENT_ID,result.eventId);
        intent.putExtra(KEY_RESULT,result.resultKey);
        intent.putExtra(KEY_MSG, result.msg);
        intent.putExtra(KEY_VALUE, single);
        return intent;
    }

    /**
     * Same extras as createGetContactInfoIntent, but with its own event and a list in KEY_VALUE. A
     * receiver must read the list with the matching extra type.
     */
    public static Intent createGetContactInfoIntent2(ErpInfoGet.ResultPack result, ArrayList<TbContactInfo> erps) {
        Intent intent = new Intent(ACTION);
        intent.putExtra(KEY_EVENT, EVENT_IEP_ERP_GET2);
        intent.putExtra(KEY_EVENT_ID,result.eventId);
        intent.putExtra(KEY_RESULT,result.resultKey);
        intent.putExtra(KEY_MSG, result.msg);
        intent.putExtra(KEY_VALUE, erps);
        return intent;
    }

    public static void notifyConnectedCoreService(Context context) {
        Intent intent = new Intent(ACTION);
        intent.putExtra(KEY_EVENT, EVENT_CONNECTED_CORE_SERVICE);
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);
        lbm.sendBroadcast(intent);
    }
    public static void notifyDisconnectCoreService(Context context) {
        Intent intent = new Intent(ACTION);
        intent.putExtra(KEY_EVENT, EVENT_DISCONNECT_CORE_SERVICE);
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);
        lbm.sendBroadcast(intent);
    }
    public static void notifyServiceDisconnected(Context context) {
        Intent intent = new Intent(ACTION);
        intent.putExtra(KEY_EVENT, EVENT_SERVICE_DISCONNECTED);
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);
        lbm.sendBroadcast(intent);
    }
    public static void notifyOpenCamera(Context context) {
        Intent intent = new Intent(ACTION);
        intent.putExtra(KEY_EVENT, EVENT_OPEN_CAMERA);
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);
        lbm.sendBroadcast(intent);
    }
    public static void notifyOpenImageGallery(Context context) {
        Intent intent = new Intent(ACTION);
        intent.putExtra(KEY_EVENT, EVENT_OPEN_IMG_GALLERY);
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);
        lbm.sendBroadcast(intent);
    }
    public static void notifyRefreshList(Context context) {
        Intent intent = new Intent(ACTION);
        intent.putExtra(KEY_EVENT, EVENT_REFRESH_LIST);
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);
        lbm.sendBroadcast(intent);
    }
    public static void notifyHistoryInquireOvertime(Context context) {
        Intent intent = new Intent(ACTION);
        intent.putExtra(KEY_EVENT, EVENT_HISTORY_INQUIRE_OVERTIME);
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);
        lbm.sendBroadcast(intent);
    }
}
