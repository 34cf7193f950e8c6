/*
 * Formats a duration in seconds as Chinese text. formatTimeout breaks it into days, hours, minutes
 * and seconds, while formatTimeout2 gives only whole hours, or minutes when the duration is under
 * an hour.
 */
package jd.cdyjy.inquire.util;

public class TimeUtils {


    @Deprecated
    public static String formatTimeout(final long seconds) {

        // Splits the total with division and modulo: 90061 s gives day 1, hour 1, min 1, sc 1, and
        // because day is positive the method returns "1天1小时1分" without seconds.
        long sc = seconds % 60;
        long min = seconds / 60 % 60;
        long hour = seconds / 3600 % 24;
        long day = seconds / 3600 / 24;

        if (day > 0) {
            return day + "天" + hour + "小时" + min + "分";

        }
        StringBuilder sb = new StringBuilder();

        // Without days the parts are appended in order, and zero parts are sometimes written out:
        // 3661 s gives "1小时1分1秒", 7200 s gives "2小时0分0秒", 120 s gives "2分0秒", and 0 gives an empty
        // string.
        if (hour > 0) {
            sb.append(hour);
            sb.append("小时");

            if (min == 0) {
                sb.append(min);
                sb.append("分");
            }

            if (sc == 0 && min == 0) {

                sb.append(sc);
                sb.append("秒");
            }
        }

        if (min > 0) {
            sb.append(min);
            sb.append("分");
            if (sc == 0) {

                sb.append(sc);
                sb.append("秒");
            }

        }

        if (sc > 0) {
            sb.append(sc);
            sb.append("秒");
        }


        return sb.toString();
    }

    public static String formatTimeout2(final long seconds) {

        long sc = seconds % 60;
        long min = seconds / 60 % 60;
        // Hours are not reduced modulo 24 here, and only one unit is shown: 5400 s gives "1小时",
        // 90000 s gives "25小时" and 125 s gives "2分钟".
        long hour = seconds / 3600;


        StringBuilder sb = new StringBuilder();
        if (hour >= 1) {
            sb.append(hour);
            sb.append("小时");
        } else {
            sb.append(min);
            sb.append("分钟");
        }

        return sb.toString();
    }
}
