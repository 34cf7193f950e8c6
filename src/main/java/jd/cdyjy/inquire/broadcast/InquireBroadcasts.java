/*
 * Builds in-process notifications that all share the single action local.notify and carry the real
 * event name in the "key" extra, with any payload in the value, value2, value3, key.result or
 * key.msg extras. Most send methods create the Intent and post it at once through
 * LocalBroadcastManager for the given Context, so only receivers registered with that manager see
 * it. Two methods only build and return the Intent and leave sending to the caller. A receiver
 * registered for local.notify must switch on the key extra, since every sender here puts its
 * ACTION_ event name there while the Intent action stays local.notify.
 */
package jd.cdyjy.inquire.broadcast;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * 说明: 对于相应方法的参数,使用Extra进行传递。key使用定义常量即可
 */
public final class InquireBroadcasts {

    /** 图片分享 **/
    public final static String ACTION_SHARE_PHOTO = "share_photo";


    /** 所有消息的未读数 **/
    public final static String ACTION_COUNT_FOR_ALL_UNREAD = "count_for_all_unread";

    // 某消息成功读取
    public final static String ACTION_MESSAGE_AS_READ = "message_as_read";

    /**
     * Like the other ACTION_ event names here, this string travels as the value of EXTRA_KEY, so
     * it must stay distinct from every other event name or a receiver switching on the key cannot
     * tell them apart.
     */
    public final static String ACTION_WAITING_INQUIRE_OVERTIME = "waiting_inquire_overtime";
    // 咨询被拒绝
    public final static String ACTION_INQUIRE_REJECT = "inquire_reject";
    // 咨询完成
    public final static String ACTION_INQUIRE_COMPLETE = "inquire_complete";
    // 咨询完成（指定咨询类型）
    public final static String ACTION_INQUIRE_TYPE_COMPLETE = "inquire_type_complete";
    // 刷新咨询页数据
    public final static String ACTION_INQUIRE_FRAGMENT_DATA_REFRESH = "inquire_fragment_data_refresh";
    // 正在咨询中
    public final static String ACTION_INQUIRING = "inquiring";

    // 更新进行中咨询数
    public final static String ACTION_UPDATE_INQUIRING_COUNT = "update_inquiring_count";
    //等待中咨询数通知
    public final static String ACTION_UPDATE_WAITINGINQUIRE_COUNT = "update_waitinginquire_count";
    //已完成咨询数通知
    public final static String ACTION_UPDATE_COMPLETEINQUIRE_COUNT = "update_completeinquire_count";

    // 聊天界面结束
    public final static String ACTION_CHATTING_FINISH = "chatting_finish";

    // 聊天界面开启
    public final static String ACTION_CHATTING_SHOW = "chatting_show";

    // 清除最后一条消息
    public final static String ACTION_CLEAR_LAST_MSG = "clear_last_msg";

    // 文件下载完成
    public final static String ACTION_DOWNLOAD_FINISHED = "download_finished";

    // IM服务已经连接上核心服务
    public final static String ACTION_CONNECTED_CORE_SVR = "connected_core_svr";

    // IM服务已经与核心服务断开
    public final static String ACTION_DISCONNECT_CORE_SVR = "disconnect_core_svr";

    // IM服务被关闭
    public final static String ACTION_SERVICE_DISCONNECTED = "service_disconnected";

    // 打开摄像头
    public final static String ACTION_OPEN_CAMERA = "open_camera";

    // 打开本地相册
    public final static String ACTION_OPEN_IMG_GALLERY = "open_img_gallery";

    //刷新列表
    public static final String ACTION_REFRESH_LIST = "refresh_list";

    //历史咨询超时
    public static final String ACTION_HISTORY_INQUIRE_OVERTIME = "history_inquire_overtime";

    public final static int STATE_IDLE = 0;
    public final static int STATE_ACTIVE = 1;
    public final static int STATE_PAUSED = 2;
    public final static int STATE_DONE = 4;

    //action == ACTION_LOCAL_NOTIFY
    public static final String ACTION_LOCAL_NOTIFY = "local.notify";

    /**
     * Extra names shared by all events. The meaning and type of value, value2 and value3 depend on
     * the event in the key extra, so a receiver must read them with the getter that matches the
     * sender, e.g. getIntExtra for the counts and getStringExtra for ids.
     */
    public static final String EXTRA_KEY = "key";
    public static final String EXTRA_KEY_ID = "key.id";
    public static final String EXTRA_KEY_MSG = "key.msg";
    public static final String EXTRA_KEY_RESULT = "key.result";
    public static final String EXTRA_VALUE = "value";
    public static final String EXTRA_VALUE2 = "value2";
    public static final String EXTRA_VALUE3 = "value3";

    public final static String ACTION_IEP_ERP_GET = "iep_erp_get";

    public final static String ACTION_IEP_ERP_GET2 = "iep_erp_get2";

    // 清除某用户的聊天记录
    public final static String ACTION_CLEAR_CHAT_MESSAGE = "clear_chat_message";

    // 设置消息接收模式
    public final static String ACTION_SET_MUTE_MODE = "set_mute_mode";

    // 设置听筒模式
    public final static String ACTION_SET_EARPLUG_MODE = "set_is_earplug_mode";

    // 设置是否显示用户名称
    public static final String ACTION_SET_SHOW_NAME = "set_show_name";

    // 删除多条消息
    public static final String ACTION_DELETE_MESSAGES = "delete_messages";

    // 图片上传完成
    public final static String ACTION_IMAGE_UPLOAD_COMPLETE = "image_upload_complete";
    // 图片上传失败
    public final static String ACTION_IMAGE_UPLOAD_ERR = "image_upload_err";
    // 图片上传创建
    public final static String ACTION_IMAGE_UPLOAD_CREATE = "image_upload_create";


    // 消息转发
    public final static String ACTION_MESSAGE_FORWARD = "message_forward";

    // 版本控制
    public final static String ACTION_IEQ_VERSION_CONTROL  = "ieq_version_control";

    // IEP消息隐藏
    public final static String ACTION_IEP_MESSAGE_HIDDEN  = "iep_message_hidden";


    // 按uid开始聊天
    public final static String ACTION_START_CHAT_BY_UID  = "start_chat_by_uid";

    /**
     * 设置听筒模式
     * @param context
     * */
    public static void sendSetEarplugMode(Context context) {
        // Carries only the key extra; nothing else is sent, so the receiver decides how to apply
        // the mode.
        Intent intent = new Intent(ACTION_LOCAL_NOTIFY);
        intent.putExtra(EXTRA_KEY, ACTION_SET_EARPLUG_MODE);
        // LocalBroadcastManager.sendBroadcast queues the Intent and returns at once; receivers run
        // later on the main thread, so callers cannot rely on them having run when this method
        // returns.
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
        broadcastManager.sendBroadcast(intent);
    }

    /**
     * Unlike the senders, this only builds the Intent; the caller must send it, for example with
     * LocalBroadcastManager.sendBroadcast, or no receiver ever sees it. result is an int extra and
     * msg is stored even when null.
     */
    public static Intent sendIepMessageHidden(int result, String msg) {
        Intent intent = new Intent(ACTION_LOCAL_NOTIFY);
        intent.putExtra(EXTRA_KEY, ACTION_IEP_MESSAGE_HIDDEN);

        intent.putExtra(EXTRA_KEY_RESULT, result);
        intent.putExtra(EXTRA_KEY_MSG, msg);
        return intent;
    }

    /** 版本控制，version 为 -1 时不携带 **/
    public static Intent sendVersionControl(int result, int version, String msg) {
        Intent intent = new Intent(ACTION_LOCAL_NOTIFY);
        intent.putExtra(EXTRA_KEY, ACTION_IEQ_VERSION_CONTROL);

        intent.putExtra(EXTRA_KEY_RESULT, result);
        // -1 means no version: with version -1 the value extra is left out, so a receiver calling
        // getIntExtra(EXTRA_VALUE, d) gets its default d, while version 3 is put as the int 3.
        if (-1 != version) {
            intent.putExtra(EXTRA_VALUE, version);
        }
        // An empty or null msg is left out rather than stored, so receivers see the key.msg extra
        // only when there is text.
        if (!TextUtils.isEmpty(msg)) {
            intent.putExtra(EXTRA_KEY_MSG, msg);
        }
        return intent;
    }

    /**
     * value holds the upload key, value2 the resulting URL and value3 the business id, all as
     * Strings, under the image_upload_complete key.
     */
    public static void sendImageUploadComplete(Context context, String key, String url, String businessUuid) {
        Intent intent = new Intent(ACTION_LOCAL_NOTIFY);
        intent.putExtra(EXTRA_KEY, ACTION_IMAGE_UPLOAD_COMPLETE);
        intent.putExtra(EXTRA_VALUE, key);
        intent.putExtra(EXTRA_VALUE2, url);
        intent.putExtra(EXTRA_VALUE3, businessUuid);
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
        broadcastManager.sendBroadcast(intent);
    }

    /**
     * Same extras as the completion event minus value3, so a receiver reading value3 here gets
     * null.
     */
    public static void sendImageUploadError(Context context, String key, String url) {
        Intent intent = new Intent(ACTION_LOCAL_NOTIFY);
        intent.putExtra(EXTRA_KEY, ACTION_IMAGE_UPLOAD_ERR);
        intent.putExtra(EXTRA_VALUE, key);
        intent.putExtra(EXTRA_VALUE2, url);

        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
        broadcastManager.sendBroadcast(intent);
    }

    /**
     * The total unread count goes in value as an int.
     */
    public static void sendUnreadCountForAll(Context context, int unreadCount) {
        Intent intent = new Intent(ACTION_LOCAL_NOTIFY);
        intent.putExtra(EXTRA_KEY, ACTION_COUNT_FOR_ALL_UNREAD);
        intent.putExtra(EXTRA_VALUE, unreadCount);
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
        broadcastManager.sendBroadcast(intent);
    }

    /**
     * value is the message id String and value2 the remaining unread count as an int.
     */
    public static void sendMessageAsRead(Context context, String MessageId, int unreadCount) {
        Intent intent = new Intent(ACTION_LOCAL_NOTIFY);
        intent.putExtra(EXTRA_KEY, ACTION_MESSAGE_AS_READ);
        intent.putExtra(EXTRA_VALUE, MessageId);
        intent.putExtra(EXTRA_VALUE2, unreadCount);
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
        broadcastManager.sendBroadcast(intent);
    }

    /**
     * Key-only event; receivers react to the name alone.
     */
    public static void sendInquireReject(Context context) {
        Intent intent = new Intent(ACTION_LOCAL_NOTIFY);
        intent.putExtra(EXTRA_KEY, ACTION_INQUIRE_REJECT);
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
        broadcastManager.sendBroadcast(intent);
    }

    public static void sendInquiring(Context context) {
        Intent intent = new Intent(ACTION_LOCAL_NOTIFY);
        intent.putExtra(EXTRA_KEY, ACTION_INQUIRING);
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
        broadcastManager.sendBroadcast(intent);
    }

    /**
     * Shares the key update_inquiring_count with sendInquiringCount but puts no value extra. A
     * receiver can tell the two apart only by whether value is present; for example,
     * getIntExtra(EXTRA_VALUE, -1) returns -1 here.
     */
    public static void sendUpdateInquiringCount(Context context) {
        Intent intent = new Intent(ACTION_LOCAL_NOTIFY);
        intent.putExtra(EXTRA_KEY, ACTION_UPDATE_INQUIRING_COUNT);
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
        broadcastManager.sendBroadcast(intent);
    }

    /**
     * value carries the count as an int under the same key as sendUpdateInquiringCount.
     */
    public static void sendInquiringCount(Context context, int result) {
        Intent intent = new Intent(ACTION_LOCAL_NOTIFY);
        intent.putExtra(EXTRA_KEY, ACTION_UPDATE_INQUIRING_COUNT);
        intent.putExtra(EXTRA_VALUE, result);
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
        broadcastManager.sendBroadcast(intent);
    }

    /**
     * Waiting count as an int in value.
     */
    public static void sendWaitingInquireCount(Context context, int result) {
        Intent intent = new Intent(ACTION_LOCAL_NOTIFY);
        intent.putExtra(EXTRA_KEY, ACTION_UPDATE_WAITINGINQUIRE_COUNT);
        intent.putExtra(EXTRA_VALUE, result);
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
        broadcastManager.sendBroadcast(intent);
    }

    /**
     * Completed count as an int in value.
     */
    public static void sendCompleteInquireCount(Context context, int result) {
        Intent intent = new Intent(ACTION_LOCAL_NOTIFY);
        intent.putExtra(EXTRA_KEY, ACTION_UPDATE_COMPLETEINQUIRE_COUNT);
        intent.putExtra(EXTRA_VALUE, result);
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
        broadcastManager.sendBroadcast(intent);
    }

    /**
     * Key-only event; sendInquireTypeComplete uses a separate key, so a receiver matching
     * inquire_complete does not see that one.
     */
    public static void sendInquireComplete(Context context) {
        Intent intent = new Intent(ACTION_LOCAL_NOTIFY);
        intent.putExtra(EXTRA_KEY, ACTION_INQUIRE_COMPLETE);
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
        broadcastManager.sendBroadcast(intent);
    }

    public static void sendInquireTypeComplete(Context context) {
        Intent intent = new Intent(ACTION_LOCAL_NOTIFY);
        intent.putExtra(EXTRA_KEY, ACTION_INQUIRE_TYPE_COMPLETE);
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
        broadcastManager.sendBroadcast(intent);
    }

    /**
     * Key-only event for the waiting-inquiry timeout; the history timeout has its own key further
     * below.
     */
    public static void sendWaitingInquireOvertime(Context context) {
        Intent intent = new Intent(ACTION_LOCAL_NOTIFY);
        intent.putExtra(EXTRA_KEY, ACTION_WAITING_INQUIRE_OVERTIME);
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
        broadcastManager.sendBroadcast(intent);
    }


    /**
     * Key-only event; nothing identifies which chat ended, unlike sendChattingShow, which carries
     * both ids.
     */
    public static void sendChattingFinish(Context context) {
        Intent intent = new Intent(ACTION_LOCAL_NOTIFY);
        intent.putExtra(EXTRA_KEY, ACTION_CHATTING_FINISH);
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
        broadcastManager.sendBroadcast(intent);
    }

    /**
     * value is userdocId and value2 is userId, both Strings; either may be null, as nothing is
     * checked.
     */
    public static void sendChattingShow(Context context,String userdocId, String userId) {
        Intent intent = new Intent(ACTION_LOCAL_NOTIFY);
        intent.putExtra(EXTRA_KEY, ACTION_CHATTING_SHOW);
        intent.putExtra(EXTRA_VALUE, userdocId);
        intent.putExtra(EXTRA_VALUE2, userId);
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
        broadcastManager.sendBroadcast(intent);
    }

    /**
     * Only userdocId is sent, in value.
     */
    public static void sendClearLastMessage(Context context,String userdocId) {
        Intent intent = new Intent(ACTION_LOCAL_NOTIFY);
        intent.putExtra(EXTRA_KEY, ACTION_CLEAR_LAST_MSG);
        intent.putExtra(EXTRA_VALUE, userdocId);
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
        broadcastManager.sendBroadcast(intent);
    }

    /**
     * value is chatId and value2 is key, both Strings.
     */
    public static void sendDownloadFinished(Context context, String chatId, String key) {
        Intent intent = new Intent(ACTION_LOCAL_NOTIFY);
        intent.putExtra(EXTRA_KEY, ACTION_DOWNLOAD_FINISHED);
        intent.putExtra(EXTRA_VALUE, chatId);
        intent.putExtra(EXTRA_VALUE2, key);
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
        broadcastManager.sendBroadcast(intent);
    }

    /**
     * Key-only event; together with sendDisconnectCoreSvr and sendServiceDisconnected it reports
     * connection state under three separate keys.
     */
    public static void sendConnectedCoreSvr(Context context) {
        Intent intent = new Intent(ACTION_LOCAL_NOTIFY);
        intent.putExtra(EXTRA_KEY, ACTION_CONNECTED_CORE_SVR);
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
        broadcastManager.sendBroadcast(intent);
    }

    public static void sendDisconnectCoreSvr(Context context) {
        Intent intent = new Intent(ACTION_LOCAL_NOTIFY);
        intent.putExtra(EXTRA_KEY, ACTION_DISCONNECT_CORE_SVR);
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
        broadcastManager.sendBroadcast(intent);
    }

    public static void sendServiceDisconnected(Context context) {
        Intent intent = new Intent(ACTION_LOCAL_NOTIFY);
        intent.putExtra(EXTRA_KEY, ACTION_SERVICE_DISCONNECTED);
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
        broadcastManager.sendBroadcast(intent);
    }

    /**
     * Key-only event; camera and gallery requests use different keys, so a single receiver can
     * branch on them.
     */
    public static void sendOpenCamera(Context context) {
        Intent intent = new Intent(ACTION_LOCAL_NOTIFY);
        intent.putExtra(EXTRA_KEY, ACTION_OPEN_CAMERA);
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
        broadcastManager.sendBroadcast(intent);
    }

    public static void sendOpenImgGallery(Context context) {
        Intent intent = new Intent(ACTION_LOCAL_NOTIFY);
        intent.putExtra(EXTRA_KEY, ACTION_OPEN_IMG_GALLERY);
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
        broadcastManager.sendBroadcast(intent);
    }

    /**
     * Key-only event carrying no list identifier, so every receiver handling refresh_list reacts
     * to it.
     */
    public static void sendRefreshList(Context context) {
        Intent intent = new Intent(ACTION_LOCAL_NOTIFY);
        intent.putExtra(EXTRA_KEY, ACTION_REFRESH_LIST);
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
        broadcastManager.sendBroadcast(intent);
    }

    /**
     * Key-only event, separate from the waiting-inquiry timeout key.
     */
    public static void sendHistoryInquireOvertime(Context context) {
        Intent intent = new Intent(ACTION_LOCAL_NOTIFY);
        intent.putExtra(EXTRA_KEY, ACTION_HISTORY_INQUIRE_OVERTIME);
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
        broadcastManager.sendBroadcast(intent);
    }
}
