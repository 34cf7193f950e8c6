/*
 * Formats times for display: a dated tip with a Chinese weekday label, plain date and date-time
 * strings, and a remaining duration split into days, hours and minutes using string resources.
 * singleToDouble supplies the zero padding for the tip.
 */
package com.jd.dh.app.utils;

import android.content.Context;

import com.jd.yz.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateUtil {
    private static TimeZone defaultTimeZone = null;

    static {
        try {
            defaultTimeZone = TimeZone.getTimeZone("GTM+8");
        } catch (Throwable th) {
            defaultTimeZone = TimeZone.getDefault();
        }
    }

    /**
     * Returns the current instant; a Date holds no zone, so the calendar's zone does not change
     * the result.
     */
    public static Date getDate() {
        final Calendar calendar = Calendar.getInstance(defaultTimeZone);

        return calendar.getTime();
    }

    /**
     * 展示医生选择的时间日期
     *
     * @return
     */
    public static String setConfirmTip(long appointment_time) {
        // Uses the device default zone, not defaultTimeZone. Calendar months start at 0, hence the
        // +1, and DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday) and is mapped to 周日 through 周六.
        // The result is shaped like year-MM-DD（周一）HH:mm.
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(appointment_time);
        String mYear = String.valueOf(mCalendar.get(Calendar.YEAR)); // 获取当前年份
        String mMonth = String.valueOf(singleToDouble(mCalendar.get(Calendar.MONTH) + 1));// 获取当前月份
        String mDay = String.valueOf(singleToDouble(mCalendar.get(Calendar.DAY_OF_MONTH)));// 获取当日期
        String mWay = String.valueOf(mCalendar.get(Calendar.DAY_OF_WEEK));// 获取当前日期的星期(1-7)
        String hour = singleToDouble(mCalendar.get(Calendar.HOUR_OF_DAY));// 小时 24小时
        String minute = singleToDouble(mCalendar.get(Calendar.MINUTE)); // 分钟

        if (minute != null && minute.equals("0")) {
            minute = "00";
        }
        if ("1".equals(mWay)) {
            mWay = "周日";
        } else if ("2".equals(mWay)) {
            mWay = "周一";
        } else if ("3".equals(mWay)) {
            mWay = "周二";
        } else if ("4".equals(mWay)) {
            mWay = "周三";
        } else if ("5".equals(mWay)) {
            mWay = "周四";
        } else if ("6".equals(mWay)) {
            mWay = "周五";
        } else if ("7".equals(mWay)) {
            mWay = "周六";
        }
        return mYear + "-" + mMonth + "-" + mDay + "（" + mWay + "）" + hour + ":" + minute;
    }

    public static String formatHHMMSS(long mill) {
        // Despite the method name, outputs only yyyy-MM-dd, in the default zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(mill);
        return format.format(date);
    }

    /**
     * Pads one-digit values: 7 becomes "07", while 12 stays "12".
     */
    public static String singleToDouble(int single) {
        return single < 10 ? "0" + String.valueOf(single) : String.valueOf(single);
    }

    public static String leftTimeAutoShow(Context ctx, long mMill) {
        StringBuffer sb = new StringBuffer();
        // Example: 90061000 ms is 1 day with 3661000 ms left, which gives 1 hour and 1 minute.
        // Seconds are dropped and zero parts are skipped, so anything under one minute returns an
        // empty string.
        long oneDay = 1000 * 60 * 60 * 24;
        long day = mMill / oneDay;
        long leftmin = mMill - day * oneDay;
        long hour = leftmin / (1000 * 60 * 60);
        long min = (leftmin - hour * 60 * 60 * 1000) / (1000 * 60);
        if (day > 0) {
            sb.append(day).append(ctx.getString(R.string.ddtl_day));
        }

        if (hour > 0) {
            sb.append(hour).append(ctx.getString(R.string.app_hour));
        }

        if (min > 0) {
            sb.append(min).append(ctx.getString((R.string.ddtl_min)));
        }
        return sb.toString();
    }

    public static String formatyyyy_MM_dd_HH_mm(long mill) {
        // Formats in the device default zone to minute precision.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = new Date(mill);
        return simpleDateFormat.format(date);
    }

}
