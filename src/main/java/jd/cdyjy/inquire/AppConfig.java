/*
 * Keeps app-wide state in one lazily created instance: the list of running activities, pending
 * chat targets, photo fields and the main app mode. Creating the instance loads the stored account
 * into MyInfo. Every contact, recent-contact and presence call goes through cache(), which
 * registers a UISyncCacheMgr with the core on first use. quitSelfWithOutBroadcast ends the session
 * and clears caches, database, services and settings in a fixed order, and quitSelf also finishes
 * the tracked activities. When a recent session is missing, a placeholder message is saved through
 * DbHelper to create it.
 */
package jd.cdyjy.inquire;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.jd.dh.app.Bean.InquiryDetailEntity;
import com.jd.dh.app.ui.login.LoginSession;
import com.jd.yz.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jd.cdyjy.inquire.core.MessageReceiverService;
import jd.cdyjy.inquire.ui.IMainAppMode;
import jd.cdyjy.inquire.util.CommonUtil;
import jd.cdyjy.inquire.util.DensityUtil;
import jd.cdyjy.inquire.util.FileUtils;
import jd.cdyjy.inquire.util.ImageLoader;
import jd.cdyjy.inquire.util.PreferencesUtils;
import jd.cdyjy.inquire.util.TimLineCameraCacheFileUtil;
import jd.cdyjy.jimcore.App;
import jd.cdyjy.jimcore.core.ipc_global.MyInfo;
import jd.cdyjy.jimcore.core.ipc_global.ServerTime;
import jd.cdyjy.jimcore.core.tcp.MyAccountInfo;
import jd.cdyjy.jimcore.core.tcp.TcpConstant;
import jd.cdyjy.jimcore.core.tcp.UserInfo;
import jd.cdyjy.jimcore.core.utils.LogUtils;
import jd.cdyjy.jimcore.db.DbHelper;
import jd.cdyjy.jimcore.db.dbtable.TbChatMessages;
import jd.cdyjy.jimcore.db.dbtable.TbContactInfo;
import jd.cdyjy.jimcore.db.dbtable.TbContacts;
import jd.cdyjy.jimcore.db.dbtable.TbPatientInquiry;
import jd.cdyjy.jimcore.tcp.ServiceManager;
import jd.cdyjy.jimcore.tcp.protocol.BaseMessage;
import jd.cdyjy.jimcore.tcp.protocol.MessageFactory;
import jd.cdyjy.jimcore.tools.GlobalUtils;

/**
 * 全局变量合集
 */
@SuppressWarnings("unused")
public class AppConfig {

    private final static int IMAGE_LIST_AVATAR_DIP_SIZE = 50;
    /**
     * Converted from 50 dip to pixels when the class loads, so App.getAppContext() must already
     * return a context the first time AppConfig is touched.
     */
    public final static int IMAGE_LIST_AVATAR_SIZE = DensityUtil.dip2px(App.getAppContext(), IMAGE_LIST_AVATAR_DIP_SIZE);
    public final static String NEW_MSG_COUNT_MORE_99 = "99+";
    public final static int NEW_MSG_COUNT_MORE_99_INT = 99;
    public final static int NEW_MSG_COUNT_LESS_0_INT = 0;
    public static final String TAG = AppConfig.class.getSimpleName();
    /**
     * volatile makes the double-checked lock in getInst work, so another thread never sees a
     * partly built instance.
     */
    private static volatile AppConfig instance = null;
    // 当前运行的activity堆栈
    private List<Activity> mRuningActivitys = new ArrayList<Activity>();
    /**
     * The three pending fields and the photo and message fields below are all reset to null or
     * false by resetConfigState on logout.
     */
    public String mPendingMypin;//pending my pin
    public String mPendingChater;
    public String mPendingGroupId; // pending gid
    public String mPhotoPath; // 拍照获得的图片删除需要
    public boolean mSendPhoto = false; // 是否发送照片
    public TbChatMessages mMessageContent;
    public List<TbChatMessages> mMessages;
    /**
     * Only stored and returned by setTopHeight and getTopHeight; nothing here computes it.
     */
    private int mTopHeight;
    private boolean mNeedResetGesture = false;
    private IMainAppMode mAppMainMode;
    /**
     * The first call runs the constructor and therefore initApp, so the account is loaded once per
     * instance and not on later calls.
     */
    public static AppConfig getInst() {
        if (instance == null) {
            synchronized (AppConfig.class) {
                if (instance == null) {
                    instance = new AppConfig();
                }
            }
        }
        return instance;
    }

    public AppConfig() {
        LogUtils.d(TAG, "AppConfig#constructor");
        initApp();
    }

    /**
     * With no stored account, MyInfo is left as it was. Otherwise the mention rule is built by
     * putting this user's pin into CommonUtil.REGEX_CHAT_MSG_LABLE.
     */
    public void initApp() {
        UserInfo myInfo = MyAccountInfo.get();
        if (myInfo != null) {

            MyInfo.mMy = myInfo;

            MyInfo.mRuleATME = String.format(CommonUtil.REGEX_CHAT_MSG_LABLE, myInfo.pin);
            MyInfo.loadMySetting();
        }
    }

    public boolean hasActivity() {
        return (mRuningActivitys.size() > 0);
    }

    /**
     * Calls finish on each tracked activity but does not remove any of them from the list.
     */
    public void finishActivitys() {
        for (Activity activity : mRuningActivitys) {
            activity.finish();
        }
    }

    /**
     * Compares simple class names, not instances, so a second activity of the same class counts as
     * present. The scan runs from the top of the list down.
     */
    public boolean activityExist(Activity activity) {
        final int count = mRuningActivitys.size();
        if (count > 0) {
            for (int i = (count - 1); i >= 0; --i) {
                Activity temp = mRuningActivitys.get(i);
                if ((temp.getClass().getSimpleName()).equals(
                        activity.getClass().getSimpleName())) {
                    return true;
                }
            }
        }
        return false;
    }

    public List<Activity> getActivities() {
        return mRuningActivitys;
    }

    /**
     * The last element of the list is the top; returns null when the list is empty.
     */
    public Activity getTopActivity() {

        return (mRuningActivitys == null || mRuningActivitys.isEmpty()) ? null : mRuningActivitys.get(mRuningActivitys
                .size() - 1);
    }

    public void addActivity(Activity activity) {
        if (activityExist(activity)) {
            removeActivity(activity);
        }
        LogUtils.d(TAG, "addActivity.activity.SimpleName=" + activity.getClass().getSimpleName());
        // Appending puts the new activity at the end, which is the position getTopActivity reads
        // as the top.
        mRuningActivitys.add(activity);
    }

    public void removeActivity(Activity activity) {
        LogUtils.d(TAG, "removeActivity.activity.SimpleName=" + activity.getClass().getSimpleName());
        mRuningActivitys.remove(activity);
    }

    /**
     * The type check runs on every call. After quitSelfWithOutBroadcast clears the listener, the
     * next call installs a fresh, empty manager.
     */
    public UISyncCacheMgr.CacheHeap cache() {
        // the UI cache is registered as the core's cache manager the first time it is needed
        if (!(GlobalUtils.cacheMgr() instanceof UISyncCacheMgr)) {
            GlobalUtils.setSyncCacheMgrListener(new UISyncCacheMgr());
        }
        return ((UISyncCacheMgr) GlobalUtils.cacheMgr()).cache();
    }


    public void putContactInfo(TbContactInfo contactInfo) {
        cache().putContactInfo(contactInfo);
    }

    public TbContactInfo getContactInfo(String uid) {
        return cache().getContactInfo(uid);
    }

    public boolean hasContactInfo(String uid) {
        return cache().hasContactInfo(uid);
    }

    public void putPresenceState(String uid, String status) {
        cache().putPresenceState(uid, status);
    }

    public String getPresenceStatus(String uid) {
        return cache().getPresenceStatus(uid);
    }

    /**
     * Looks up the cached status string for the uid, then maps it to a drawable id through
     * getPresenceStatusIcon.
     */
    public int getPresenceStatus(boolean chatView, String uid) {
        return getPresenceStatusIcon(chatView, getPresenceStatus(uid));
    }

    /**
     * chatView picks the chatting-online icon, and otherwise the contact-online icon is used. A
     * status of exactly "off" overrides both, so (true, "off") and (false, "off") both give the
     * offline icon. null, empty or any other status counts as online, so (false, null) gives the
     * contact-online icon.
     */
    private int getPresenceStatusIcon(boolean chatView, String status) {
        int res = R.drawable.ddtl_circle_contact_online;
        if (chatView) {
            res = R.drawable.ddtl_circle_chatting_online;
        }
        if (!TextUtils.isEmpty(status) && status.equals("off")) {
            res = R.drawable.ddtl_circle_chat_off_line;
            return res;
        }

        return res;
    }

    public String getContactRealName(String uid) {
        TbContactInfo info = getContactInfo(uid);
        // Falls back to the uid itself when no contact info is cached.
        return info != null ? info.mShowName : uid;
    }

    /**
     * Asks for only the single most recent task and returns true when its top activity belongs to
     * this app's package. An empty task list gives false.
     */
    public boolean isAction() {
        ActivityManager am = (ActivityManager) App.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> info = am.getRunningTasks(1);
        if (!info.isEmpty()) {
            ComponentName cn = info.get(0).topActivity;
            if (cn.getPackageName().equals(App.getAppContext().getPackageName())) {
                return true;
            }
        }
        return false;
    }

    public void putMyContact(TbContacts contact) {
        cache().putMyContact(contact);
    }

    public TbContacts getMyContacts(String uid) {
        return cache().getMyContacts(uid);
    }

    public Map<String, TbContacts> getMyContactSnapshot() {
        return cache().getMyContactSnapshot();
    }

    public void removeMyContact(String uid) {
        cache().removeMyContact(uid);
    }

    public void clearMyContacts() {
        cache().clearMyContacts();
    }

    public void putRecentContacts(TbContacts contact) {
        cache().putRecentContacts(contact);
    }

    public TbContacts getRecentContact(String uid, boolean fromdb) {
        return cache().getRecentContact(uid, fromdb);
    }

    public Map<String, TbContacts> getRecentContactSnapshot() {
        return cache().getRecentContactSnapshot();
    }

    public void removeRecentContact(String uid) {
        cache().removeRecentContact(uid);
    }

    public void clearRecentContacts() {
        cache().clearRecentContacts();
    }


    public void setTopHeight(int top) {
        mTopHeight = top;
    }

    public int getTopHeight() {
        return mTopHeight;
    }

    /**
     * Reads the platform's status_bar_height dimen by name. It returns 0 when that resource is
     * missing, and the pixel size is truncated to an int.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = App.getAppContext().getResources()
                .getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = (int) App.getAppContext().getResources().getDimension(resourceId);
        }
        return result;
    }

    /**
     * The context and packet are not used. It switches the file configuration and saves the mode
     * flag under "app_mode" in the global preferences.
     */
    public void changeMode(Context context, BaseMessage packet) {

        FileUtils.switchFileConfig();

        GlobalUtils.getGlobalPref().put("app_mode", TcpConstant.IS_TIMLINE_MODE);
    }

    public void quitSelf() {
        quitSelfWithOutBroadcast();
        finishActivitys();
    }

    /**
     * The server logout runs first, then the account is cleared while its pin is kept. The object
     * cache, database and config state are cleared next, and the cache listener is removed so the
     * next cache() builds a new one. The services are stopped, and the logout flag, the current
     * time and the foreground flag are written last.
     */
    public void quitSelfWithOutBroadcast() {
        ServiceManager.getInstance().logout();
        MyAccountInfo.clearWithoutPin();

        clearLruObjectCache();
        DbHelper.clear();
        resetConfigState();
        GlobalUtils.clearSyncCacheMgrListener();
        MessageReceiverService.stopMsgService(App.getAppContext());
        ServiceManager.getInstance().stopServiceAndQuitIt();

        PreferencesUtils.putBoolean("loginout", true);
        PreferencesUtils.putLong("currentTime", System.currentTimeMillis());
        PreferencesUtils.putBoolean("isCurrentRunningForeground", true);
        System.gc();
    }

    public void sendExBroadcast(Intent intent) {
        // In single-process mode the broadcast goes through LocalBroadcastManager and stays inside
        // this process. In multi-process mode it goes through the system, so receivers in other
        // processes also get it.
        if (!App.MULTI_PROCESS_MODEM) {
            LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(App.getAppContext());
            lbm.sendBroadcast(intent);
        } else {
            App.getAppContext().sendBroadcast(intent);
        }
    }

    public void clearLruObjectCache() {
        cache().clear();
    }

    /**
     * Clears the image loader's cache and the camera photo cache, then deletes the files in the
     * cache, audio and thumbnail directories.
     */
    public void cleanupLocalCache(Context context) {

        ImageLoader.getInstance().cleanup(context);

        TimLineCameraCacheFileUtil.ClearCameraPhotoCache(context);
        FileUtils.clearAllFilesByPath(FileUtils.getCatchDir());
        FileUtils.clearAllFilesByPath(FileUtils.getAudioCacheDir());
        FileUtils.clearAllFilesByPath(FileUtils.getThumbnailFileDir());
    }

    /**
     * Clears the mention rule, the chatting session and the per-chat fields. It leaves the
     * activity list, mTopHeight and mAppMainMode as they are.
     */
    public void resetConfigState() {
        MyInfo.mRuleATME = null;
        MyInfo.clearChattingSession();
        mPendingChater = null;
        mPendingGroupId = null;
        mPendingMypin = null;
        mSendPhoto = false;
        mPhotoPath = null;
        mMessageContent = null;
        mMessages = null;
    }

    /**
     * 存储互诊患者
     */
    public void storePatientInquiryData(@NonNull InquiryDetailEntity inquiryDetail) {
        // Copies the patient's fields into a database row, with diagId turned into a string.
        // inquiryDetail.patient must be non-null, and the row is inserted or, if it exists,
        // updated.
        TbPatientInquiry patientInquiry = new TbPatientInquiry();
        patientInquiry.diagId = String.valueOf(inquiryDetail.diagId);
        patientInquiry.patientId = inquiryDetail.patient.id;
        patientInquiry.patientAge = inquiryDetail.patient.getAgeString();
        patientInquiry.patientGender = inquiryDetail.patient.gender;
        patientInquiry.patientName = inquiryDetail.patient.name;
        patientInquiry.patientPin = inquiryDetail.patient.pin;
        patientInquiry.sid = inquiryDetail.sid;
        DbHelper.insertOrUpdatePatientInquiryData(patientInquiry);
    }

    public TbContacts checkSessionExist(String to, String sid) {
        // Passes fromdb as false. When no recent contact is found, a new session is created from a
        // placeholder message.
        TbContacts contact = AppConfig.getInst().getRecentContact(to, false);
        if (contact == null) {
            contact = createRecentContact(null, to, sid);
        }
        return contact;

    }

    /**
     * The only caller in this class passes a null msg. The placeholder is shaped as an incoming
     * message from `to` to the logged-in pin, with a new message id, the server time, empty
     * content, type 7, and `to` as its session key.
     */
    private TbContacts createRecentContact(TbChatMessages msg, String to, String sid) {
        if (msg == null) {
            msg = new TbChatMessages();
            msg.mypin = LoginSession.getPin();
            msg.msgid = MessageFactory.createMsgId();
            msg.datetime = ServerTime.getServerTime();
            msg.from2 = to;
            msg.to2 = LoginSession.getPin();
            msg.msgType = 7;
            msg.content = "";
            msg.sessionKey = to;
            msg.sid = sid;
        }
        return DbHelper.saveRecentContact(msg);

    }

    public void setAppMainMode(IMainAppMode mode) {
        mAppMainMode = mode;
    }

    public IMainAppMode getAppMainMode() {
        return mAppMainMode;
    }

    /**
     * Static shortcut to the instance's mode, which is null until setAppMainMode has been called.
     */
    public static IMainAppMode mainAppMode() {
        return getInst().getAppMainMode();
    }
}
