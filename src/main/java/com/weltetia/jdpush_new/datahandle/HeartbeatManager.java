/*
 * Keeps one wake-up alarm that fires a broadcast PendingIntent for the heartbeat. Each startHeart
 * call cancels the pending alarm and sets a single new one. The time comes from getNextStartTime,
 * which reads and clears the mIsImmediately flag. The first alarm after that flag is set fires at
 * once, and later ones fire 0.9 × the step ahead. openOrCloseHeartBeat turns the alarm on or off
 * and sets that flag for the next start.
 */
package com.weltetia.jdpush_new.datahandle;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.jd.push.common.util.CommonUtil;
import com.jd.push.common.util.LogUtils;

public class HeartbeatManager {

    private static final String TAG = HeartbeatManager.class.getSimpleName();


    /**
     * volatile together with the double-checked lock in getInstance makes every thread see the one
     * fully built instance.
     */
    private volatile static HeartbeatManager mInstance = null;

    public static HeartbeatManager getInstance() {
        if (mInstance == null) {
            synchronized (HeartbeatManager.class) {
                if (mInstance == null) {
                    mInstance = new HeartbeatManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 定时器
     */
    private AlarmManager mAlarmManager;
    private PendingIntent mPendingIntent;

    /**
     * Heartbeat step in milliseconds, 70 s by default; setHeartStep replaces it.
     */
    private int JD_PUSH_HEART_BEAT_STEP = 70 * 1000;
    /**
     * 是否立即执行发送心跳
     */
    private boolean mIsImmediately = true;
    /**
     * 是否已经开启了心跳
     */
    private boolean mIsOpenHeartBeat;

    private LogUtils mLog;

    private HeartbeatManager() {
        mLog = LogUtils.getInstance();
    }



    /**
     * 获取下一个心跳时间
     */
    private long getNextStartTime() {

        if (mIsImmediately) {
            mIsImmediately = false;
            return System.currentTimeMillis();
        }
        // Fires at 90% of the step: with the 70000 ms default the alarm is set 63000 ms from now.
        return (long) (System.currentTimeMillis() + JD_PUSH_HEART_BEAT_STEP * 0.9);
    }

    /**
     * 获取 PendingIntent
     */
    private PendingIntent getPendingIntent(Context context) {

        try {
            // Built once and cached, so the package name and app ID from the first call are
            // reused. A non-numeric app ID makes parseInt throw; the catch then leaves the field
            // null, and null is returned.
            if (mPendingIntent == null) {
                Intent intent = new Intent(CommonUtil.getPackageName(context)
                        + "com.weltetia.jdpush.MSG_CENTER");
                intent.putExtra("bc_center_action_type", 0);
                intent.putExtra("bc_center_action_packagename", CommonUtil.getPackageName(context));
                mPendingIntent = PendingIntent.getBroadcast(context,
                        Integer.parseInt(CommonUtil.getAppID(context)), intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
            }
        } catch (Exception e) {
            e.getStackTrace();
        }

        return mPendingIntent;
    }

    /**
     * 是否已经开启了心跳检测
     */
    public boolean isOpenHeartBeat() {
        return mIsOpenHeartBeat;
    }

    public void openOrCloseHeartBeat(Context context, boolean isOpen) {
        if (isOpen) {
            mIsOpenHeartBeat = true;
            startHeart(context);
            // Set after startHeart has already used the flag, so it only affects later
            // reschedules, which then wait 0.9 × the step.
            this.mIsImmediately = false;//离下一次心跳还有一段时间，所以此处不要立即发起心跳
        } else {
            mIsOpenHeartBeat = false;
            if (mAlarmManager != null) {
                mAlarmManager.cancel(mPendingIntent);
            }
            // Makes the next startHeart schedule its alarm for the current time.
            this.mIsImmediately = true;//下次发送心跳的时候不用等待
        }
    }


    /**
     * @param heartBeat 心跳检测的间隔
     */
    public void setHeartStep(int heartBeat) {
        // Values of 10 or less are ignored; the argument is in seconds, so 30 becomes 30000 ms.
        if (heartBeat > 10) {
            //默认心跳检测70秒
            JD_PUSH_HEART_BEAT_STEP = heartBeat * 1000;
            mLog.e(TAG, "设置心跳间隔时间=" + JD_PUSH_HEART_BEAT_STEP);
        }
    }


    /**
     * 启动或者重新启动心跳检测
     */
    public void startHeart(Context context) {

        if (mAlarmManager == null) {
            mAlarmManager = (AlarmManager) context
                    .getSystemService(Context.ALARM_SERVICE);
        }
        if (mAlarmManager == null) {
            mLog.e(TAG, "ERROR:开启心跳定时器失败!AlarmManager为空!");
            return;
        }
        // Cancelling the cached intent first means at most one heartbeat alarm is pending.
        if (mPendingIntent != null) {
            mAlarmManager.cancel(mPendingIntent);
        }
        PendingIntent pi = getPendingIntent(context);
        // Picks the alarm call by API level: 23+ uses setExactAndAllowWhileIdle, 21–22
        // setAlarmClock, 19–20 setExact, older releases set. Each branch calls getNextStartTime
        // once, so the flag is used exactly once per start.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mAlarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, getNextStartTime(), pi);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mAlarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo
                    (getNextStartTime(), pi), pi);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mAlarmManager.setExact(AlarmManager.RTC_WAKEUP, getNextStartTime(), pi);
        } else {
            mAlarmManager.set(AlarmManager.RTC_WAKEUP, getNextStartTime(), pi);
        }
    }

}
