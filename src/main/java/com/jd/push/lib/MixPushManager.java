/*
 * Coordinates the push stack. At attach time it reflectively creates each listed vendor
 * Configuration class, and at startup it saves the service name and an optional custom id before
 * handing off to StartPush. It then manages device tokens (dt) in two slots: model 7 and the
 * current ROM channel from RomUtil.getDevice(). The two cached DeviceTokenContext objects are
 * built lazily by getDtContext from saved preferences and shared with MixPushMessageReceiver,
 * which marks them registered or schedules retries. onResume ties these together by restarting the
 * connection, re-registering or retrying tokens, and rebinding the saved clientId.
 */
package com.jd.push.lib;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.jd.push.common.util.CommonUtil;
import com.jd.push.common.util.LogUtils;
import com.jd.push.common.util.NotificationUtil;
import com.jd.push.common.util.PushSPUtil;
import com.jd.push.common.util.RomUtil;
import com.jd.push.lib.Initialization.StartPush;
import com.weltetia.jdpush_new.JDPushManager;
import com.weltetia.jdpush_new.entity.Connected;
import com.weltetia.jdpush_new.entity.DeviceTokenContext;
import com.weltetia.sdk.baseinfo.BaseInfo;

import java.lang.reflect.Constructor;
import java.sql.Time;
import java.util.ArrayList;
import java.util.List;

public class MixPushManager {

    /**
     * Fully qualified class names tried in order by attachBaseContext; a class not present at
     * runtime fails Class.forName and is skipped.
     */
    private static List<String> configurations = new ArrayList<String>();

    static {

        configurations.add("com.jd.push.emui.v2.Configuration");

        configurations.add("com.jd.push.miui.Configuration");

        configurations.add("com.jd.push.flyme.Configuration");

        configurations.add("com.jd.push.oppo.Configuration");

        configurations.add("com.jd.push.vivo.Configuration");
    }

    /**
     * Listener set by isConnected and read by MixPushMessageReceiver when a connection broadcast
     * arrives; it is a single static slot, so the most recent caller's listener replaces any
     * earlier one.
     */
    public static Connected mConnected;

    private static final String TAG = "MixPushManager";

    /**
     * Lazily built cache for model 7, filled by getDtContext.
     */
    private static DeviceTokenContext jdDtContext;

    /**
     * One cache shared by every model other than 7, so all ROM channels use the same context
     * object.
     */
    private static DeviceTokenContext romDtContext;


    /**
     * Each class must expose a public constructor taking a Context, and constructing it is the
     * whole effect, since the instance is discarded. Failures are logged per class and the loop
     * continues, so one absent vendor class does not stop the others.
     */
    public static void attachBaseContext(Context base) {

        try {

            for (int i = 0; i < configurations.size(); i++) {

                String classname = configurations.get(i);

                try {

                    Class configuration = Class.forName(classname);

                    Constructor constructor = configuration.getConstructor(Context.class);

                    constructor.newInstance(base);

                } catch (Exception e) {

                    LogUtils.getInstance().d(TAG, "error class not found  : " + e.getMessage());
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "", e);
        }
    }


    /**
     * The service class name is saved only when a service is given, so passing null keeps any name
     * stored earlier. Any Throwable is caught and logged, so callers get no failure signal.
     */
    public static void register(Application application, Class service) {

        try {

            if (service != null) {

                PushSPUtil.getInstance().putPushService(application, service.getName());
            }


            StartPush.registerPush(application);


        } catch (Throwable e) {
            Log.e(TAG, "抱歉服务启动异常了");
        }


    }


    public static void register(Application application, Class service, String cusUuid) {

        try {

            if (!TextUtils.isEmpty(cusUuid)) {

                // A null or empty id leaves any previously stored id in place.
                PushSPUtil.getInstance().put(application, "push_cus_uuid_key", cusUuid);
            }

            register(application, service);

        } catch (Throwable e) {
            Log.e(TAG, "抱歉服务启动异常了");
        }


    }

    /**
     * 注册自建通道dt，以及已保存的厂商通道dt
     *
     * @param context
     */


    private static void registerAllDt(Context context) {

        // Model 7's token is re-registered unconditionally; the current device's ROM token is
        // re-sent only when one was saved earlier.
        JDPushManager.registerJdDt(context);

        int currentDt = RomUtil.getDevice();

        String deviceToken = PushSPUtil.getToken(context, currentDt);

        if (!TextUtils.isEmpty(deviceToken)) {

            JDPushManager.registDevToken(context, currentDt, deviceToken);
        }

    }


    /**
     * 清除通知栏消息
     *
     * @param application
     */
    public static void clearNotification(Application application) {


        StartPush.clearNotifycation(application);

    }

    /**
     * 获取token
     *
     * @param context
     * @return 所有的token的总和
     */
    public static synchronized String getAllTokens(Context context) {
        // The result is model 7's token, then a comma and the saved ROM token when one exists; for
        // example "a" and "b" give "a,b", while an empty ROM token gives just "a".
        StringBuilder builder = new StringBuilder();
        String jdToken = CommonUtil.getJdChannelDt(context);
        builder.append(jdToken);

        String deviceToken = PushSPUtil.getToken(context, RomUtil.getDevice());
        if (!TextUtils.isEmpty(deviceToken)) {
            builder.append(",");
            builder.append(deviceToken);
        }
        return builder.toString();
    }

    public static String getDeviceToken(Context context) {

        // Prefers the saved ROM token and falls back to model 7's token when none is stored.
        String deviceToken = PushSPUtil.getToken(context, RomUtil.getDevice());

        if (!TextUtils.isEmpty(deviceToken)) {

            return deviceToken;
        }
        return CommonUtil.getJdChannelDt(context);
    }

    /**
     * 是否开机自启
     *
     * @param context
     */
    public static boolean hasGrantBootAutomatic(Context context) {

        // Returns false when the flag was never set.
        return (Boolean) PushSPUtil.getInstance().get(context, "push_boot_automatic", false);
    }

    /**
     * 设置开机自启
     *
     * @param context
     */
    public static void setGrantBootAutomatic(Context context, boolean boot) {

        PushSPUtil.getInstance().put(context, "push_boot_automatic", boot);
    }


    public static void isConnected(Context context, Connected connected) {
        LogUtils.getInstance().e("DevIsConnected", "mix manager ");
        // The listener is stored before the status request, so the receiver's connection broadcast
        // (action 10) finds it.
        mConnected = connected;
        JDPushManager.isConnected(context);
    }

    /**
     * 记录点击的消息
     *
     * @param context
     * @param message
     */
    public static void openPushInfo(Context context, String message) {
        JDPushManager.recordOpenPushInfo(context, message);
    }

    /**
     * @param context  ApplicationContext
     * @param clientId
     */
    public static void bindClientId(Context context, String clientId) {
        try {
            if (!TextUtils.isEmpty(clientId)) {
                // Saving the id first lets bindClientIdIfNeed rebind it on later resumes.
                PushSPUtil.getInstance().put(context, "clientId", clientId);
                LogUtils.getInstance().e(TAG, "自建通道推送绑定clientId");
                //自建
                JDPushManager.bindClientId(context, clientId);

                //判断是否为厂商机型
                int currentDt = RomUtil.getDevice();
                // Models 0 and 7 are excluded, so only other values count as a vendor ROM channel,
                // and that channel is bound only when a token for it was saved.
                if (currentDt != 0 && 7 != currentDt) {
                    String token = PushSPUtil.getToken(context, currentDt);
                    LogUtils.getInstance().e(TAG, "保存的厂商token=" + token);
                    if (!TextUtils.isEmpty(token)) {
                        LogUtils.getInstance().e(TAG, "厂商rom推送绑定clientId");
                        JDPushManager.bindClientId(context, currentDt, clientId, token);
                    }
                }
            }
        } catch (Throwable throwable) {
            LogUtils.getInstance().e(TAG, "bind Client Id fail", throwable);
        }

    }

    /**
     * 自建通道，需要检查调用绑定
     *
     * @param context
     */
    private static void bindClientIdIfNeed(Context context) {
        try {
            // Nothing is bound when no clientId is saved, which includes the case after
            // unBindClientId has cleared it.
            String clientId = (String) PushSPUtil.getInstance().get(context, "clientId", "");
            if (TextUtils.isEmpty(clientId)) {
                return;
            }
            if (!TextUtils.isEmpty(CommonUtil.getJdChannelDt(context))) {
                DeviceTokenContext dtContext = getDtContext(context, 7);
                String prefDt_clientId = PushSPUtil.getBindDtAndClientId(context, 7);
                // Bindings are compared as "token-clientId"; for example, token "t1" and id "u9"
                // give "t1-u9". A match with the stored pair skips the call, so repeated resumes
                // do not rebind.
                String curDt_clientId = dtContext.getDeviceToken() + "-" + clientId;
                if (prefDt_clientId.equals(curDt_clientId)) {
                    LogUtils.getInstance().i(TAG, "自建通道dt[%s]和clientId[%s]已绑定过，不再次绑定", dtContext.getDeviceToken(), clientId);
                } else {
                    LogUtils.getInstance().e(TAG, "自建通道绑定clientId");
                    JDPushManager.bindClientId(context, 7, clientId, dtContext.getDeviceToken());
                }
            } else {
                Log.e(TAG, "错误：无自建通道的dt");
            }

            //判断是否为厂商机型
            int currentDt = RomUtil.getDevice();
            if (currentDt != 0 && 7 != currentDt) {
                // The ROM slot uses the same comparison, but an empty cached token skips binding
                // entirely.
                DeviceTokenContext dtContext = getDtContext(context, currentDt);
                String prefDt_clientId = PushSPUtil.getBindDtAndClientId(context, currentDt);
                String deviceToken = dtContext.getDeviceToken();
                LogUtils.getInstance().e(TAG, "保存的厂商token=" + deviceToken);
                if (!TextUtils.isEmpty(deviceToken)) {
                    String curDt_clientId = dtContext.getDeviceToken() + "-" + clientId;
                    if (prefDt_clientId.equals(curDt_clientId)) {
                        LogUtils.getInstance().i(TAG, "厂商通道dt[%s]和clientId[%s]已绑定过，不再次绑定", dtContext.getDeviceToken(), clientId);
                    } else {
                        LogUtils.getInstance().e(TAG, "厂商rom推送绑定clientId");
                        JDPushManager.bindClientId(context, currentDt, clientId, deviceToken);
                    }
                }
            } else {
                LogUtils.getInstance().d(TAG, "非厂商rom");
            }
        } catch (Throwable throwable) {
            LogUtils.getInstance().e(TAG, "bind Client Id fail", throwable);
        }
    }

    /**
     * 解绑clientId
     *
     * @param context
     */
    public static void unBindClientId(Context context, String clientId) {
        try {
            if (!TextUtils.isEmpty(clientId)) {
                // 置空clientId
                PushSPUtil.getInstance().put(context, "clientId", "");
                JDPushManager.unBindClientId(context, clientId);
                LogUtils.getInstance().e(TAG, "push解绑用户");
                int currentDt = RomUtil.getDevice();
                if (currentDt != 0 && 7 != currentDt) {
                    String token = PushSPUtil.getToken(context, RomUtil.getDevice());
                    if (!TextUtils.isEmpty(token)) {
                        JDPushManager.unBindClientId(context, currentDt, clientId, token);
                        LogUtils.getInstance().e(TAG, "厂商rom推送解绑");
                    }
                }
            }
        } catch (Throwable throwable) {
            LogUtils.getInstance().e(TAG, "bind Client Id fail", throwable);
        }

    }


    public static void onResume(Context context) {

        try {
            String netType = BaseInfo.getNetworkType();

            // With no network the whole check is skipped and runs again on the next resume.
            if (netType.equals("none")) {

                Log.e(TAG, "当前无网络，onResume不触发检查长连接和注册dt");

                return;

            }

            // 长连接未启动时重新启动
            if (!JDPushManager.isStart()) {

                // Restarts the connection only when it is not already running.
                JDPushManager.registerPush(context);
            }
            //检测通知栏是否开启
            boolean openState = NotificationUtil.isNotificationOpen(context);

            // 上次保存的通知栏开启状态
            boolean spOpenState = (Boolean) PushSPUtil.getInstance().get(context, "notification_flag", false);
            //通知栏状态发生变化，重新注册dt
            if (openState ^ spOpenState) {
                // XOR is true only when the current notification permission differs from the state
                // saved at the last successful registration (for example, saved false and now
                // true). In that case every token is re-registered and the method returns early,
                // skipping the retry checks below.
                LogUtils.getInstance().e(TAG, "通知栏是否开启的状态发生变化，重新注册%s=>%s", spOpenState, openState);
                registerAllDt(context);
                //自建通道，需要检查调用绑定
                bindClientIdIfNeed(context);
                return;
            }
            //检查当前自建通道是否未成功上报，如果未成功上报，则切换前后台时触发重试注册DT
            registerJdDtIfNeed(context);

            //检查当前厂商通道是否未成功上报，如果未成功上报，则切换前后台时触发重试注册DT
            // 判断是否为厂商机型
            int currentDt = RomUtil.getDevice();
            // The ROM token is retried only for a device value other than 0 and 7.
            if (currentDt != 0 && 7 != currentDt) {
                registerRomDtIfNeed(context, currentDt);
            }
            //自建通道，需要检查调用绑定
            bindClientIdIfNeed(context);
        } catch (Throwable throwable) {
            LogUtils.getInstance().e(TAG, "push on resume error", throwable);
        }


    }

    /**
     * 重新连接
     *
     * @param context
     * @param clientId
     */

    public static void resetConnect(Context context, String clientId) {

        //重新绑定
        bindClientId(context, clientId);


        // Rebinding runs before reconnecting; bindClientId ignores an empty id, so the reconnect
        // still happens in that case.
        JDPushManager.reConnect(context);
    }

    /**
     * 整套destory
     *
     * @param context
     */
    public static void onDestory(Context context) {

        JDPushManager.disConnect(context);
    }


    public static void registerDeviceToken(Context context, String deviceToken, int model) {
        if (!TextUtils.isEmpty(deviceToken)) {
            DeviceTokenContext dtContext = getDtContext(context, model);
            // Stamping the attempt time makes the onResume retry helpers wait 3 s before sending
            // again.
            dtContext.setLastTryRegisterTimeMillis(System.currentTimeMillis());
            LogUtils.getInstance().e(TAG, "注册dt,model:" + model);
            JDPushManager.registDevToken(context, model, deviceToken);
        } else {
            Log.e(TAG, "注册失败:token是空的,model:" + model);
        }
    }

    public static void unRegisterDeviceToken(Context context, String deviceToken, int model) {
        if (!TextUtils.isEmpty(deviceToken)) {
            JDPushManager.unBindDeviceToken(context, model, deviceToken);
            LogUtils.getInstance().e(TAG, "反注册dt,model:" + model);
        } else {
            Log.e(TAG, "注册失败:token是空的,model:" + model);
        }
    }

    /**
     * Returns true only when the token equals the saved one, its last successful registration is
     * within the validity period, and isRegisterDtSuccess finds the same registration parameters.
     * A changed token is saved and marked unregistered in both preferences and the cached context,
     * and a non-empty old token is unbound, so callers go on to register the new one.
     */
    public static boolean checkRegisterDeviceTokenStatus(Context context, String deviceToken, int model) {
        String preToken = PushSPUtil.getToken(context, model);
        if (deviceToken.equals(preToken)) {
            Long lastRegisterDtTime = PushSPUtil.getLastRegisterDtTime(context, model);
            double registerDtValidityPeriod = CommonUtil.getRegisterDtValidityPeriod(context);
            // The period is in days, converted to ms; for example, 1.5 days gives
            // 1.5*24*60*60*1000 = 129600000 ms. A missing registration time also counts as
            // expired.
            if (lastRegisterDtTime != null && (System.currentTimeMillis() - lastRegisterDtTime.longValue() < registerDtValidityPeriod * 24 * 60 * 60 * 1000)) {
                return isRegisterDtSuccess(context, model, deviceToken);
            }
            LogUtils.getInstance().e(TAG, "通道" + model + "上次注册DT的时间为"
                    + (lastRegisterDtTime == null ? null : new Time(lastRegisterDtTime)) + ",超过有效期" + registerDtValidityPeriod + "天，重新注册");
            return false;
        }
        LogUtils.getInstance().i(TAG, "dt与上次的不一样，保存至SP,model:" + model);
        PushSPUtil.saveRegisterDtStatus(context, model, false);
        DeviceTokenContext dtContext = getDtContext(context, model);
        dtContext.setRegisterDtSuccess(false);
        PushSPUtil.saveToken(context, deviceToken, model);
        if (!TextUtils.isEmpty(preToken)) {
            LogUtils.getInstance().i(TAG, "旧dt不为空，解绑旧dt,model:" + model + ",dt:" + preToken);
            JDPushManager.unBindDeviceToken(context, model, preToken);
        }
        return false;
    }

    /**
     * Uses double-checked lazy creation under a lock on the DeviceTokenContext class, re-reading
     * the field inside the lock so two threads do not each build a context. A new context is
     * seeded from the saved token and success flag, with its last-try time set to now, which
     * delays the first onResume retry by 3 s.
     */
    public static DeviceTokenContext getDtContext(Context context, int model) {
        DeviceTokenContext dtContext;
        if (model == 7) {
            dtContext = jdDtContext;
        } else {
            dtContext = romDtContext;
        }
        if (dtContext == null) {
            synchronized (DeviceTokenContext.class) {
                if (model == 7) {
                    dtContext = jdDtContext;
                } else {
                    dtContext = romDtContext;
                }
                if (dtContext == null) {
                    dtContext = new DeviceTokenContext();
                    dtContext.setDeviceToken(PushSPUtil.getToken(context, model));
                    dtContext.setRegisterDtSuccess(PushSPUtil.getRegisterDtStatus(context, model));
                    dtContext.setLastTryRegisterTimeMillis(System.currentTimeMillis());
                    if (model == 7) {
                        jdDtContext = dtContext;
                    } else {
                        romDtContext = dtContext;
                    }

                }
            }
        }
        return dtContext;
    }

    /**
     * 检查当前注册参数是否同上一次注册成功时的参数一致
     *
     * @param context
     * @param model
     * @return
     */
    public static boolean isRegisterDtSuccess(Context context, int model, String deviceToken) {
        // Builds a dash-joined string from token, two SDK version values, app version, device
        // category, device model, notification flag as 1 or 0, and Android version. It compares
        // this with the string saved for the model, so any change, such as the user enabling
        // notifications, forces re-registration.
        int notificationIsOpen = NotificationUtil.isNotificationOpen(context) ? 1 : 0;
        String apkVersion = CommonUtil.getVersionName(context);
        String deviceType = BaseInfo.getDeviceModel();
        String androidVersion = CommonUtil.getDeviceVersion();
        //dt-sdkVersion-sdkVer-appVersion-deviceCategory-deviceModel-isOpenNotice-androidVersion
        String currentDtArgs = String.format("%s-%s-%s-%s-%d-%s-%d-%s", deviceToken,
                CommonUtil.getSdkVersion(), CommonUtil.getSdkVer(context), apkVersion,
                RomUtil.getDeviceCategory(), deviceType, notificationIsOpen,
                androidVersion);
        String preRegisterDtArgs = PushSPUtil.getRegisteredDtConfig(context, model);
        LogUtils.getInstance().i(TAG, "已上报成功的dt参数=" + preRegisterDtArgs);
        LogUtils.getInstance().i(TAG, "　　　当前的dt参数=" + currentDtArgs);
        return preRegisterDtArgs.equals(currentDtArgs);
    }

    /**
     * 注册或重新注册jdDT
     *
     * @param context
     */
    private static void registerJdDtIfNeed(Context context) {
        DeviceTokenContext dtContext = getDtContext(context, 7);
        if (isRegisterDtSuccess(context, 7, dtContext.getDeviceToken())) {
            LogUtils.getInstance().i(TAG, "当前自建通道dt已成功上报过，onResume不触发上报");
        } else {
            // Throttles retries: if the last try was at time T, nothing is sent before T+3000 ms,
            // so a resume 2 s after a try is treated as still in progress.
            if (System.currentTimeMillis() >= dtContext.getLastTryRegisterTimeMillis() + 3000L) {
                LogUtils.getInstance().i(TAG, "当前自建通道dt未成功上报过，切换前后台触发重试注册DT");
                dtContext.setLastTryRegisterTimeMillis(System.currentTimeMillis());
                JDPushManager.registerJdDt(context);
            } else {
                LogUtils.getInstance().i(TAG, "当前自建通道dt还在上报过程中，onResume不触发上报");
            }
        }
    }

    /**
     * 注册或重新注册romDT
     *
     * @param context
     * @param romModel
     */
    private static void registerRomDtIfNeed(Context context, int romModel) {
        DeviceTokenContext dtContext = getDtContext(context, romModel);
        if (isRegisterDtSuccess(context, romModel, dtContext.getDeviceToken())) {
            LogUtils.getInstance().i(TAG, "当前厂商dt已成功上报过，onResume不触发上报");
        } else {
            if (System.currentTimeMillis() >= dtContext.getLastTryRegisterTimeMillis() + 3000L) {
                LogUtils.getInstance().i(TAG, "当前厂商dt未成功上报过，切换前后台触发重试注册DT");
                // The token is read from preferences rather than the cache, and an empty token
                // skips both the send and the timestamp update.
                String dt = PushSPUtil.getToken(context, romModel);
                if (!TextUtils.isEmpty(dt)) {
                    dtContext.setLastTryRegisterTimeMillis(System.currentTimeMillis());
                    JDPushManager.registDevToken(context, romModel, dt);
                }
            } else {
                LogUtils.getInstance().i(TAG, "当前厂商dt还在上报过程中，onResume不触发上报");
            }
        }
    }
}
