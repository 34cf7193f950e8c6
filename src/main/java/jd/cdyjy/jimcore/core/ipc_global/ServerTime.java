package jd.cdyjy.jimcore.core.ipc_global;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Server clock: the difference between the server's time and this device's, set from the time the
 * server sends ("yyyy-MM-dd HH:mm:ss").
 */
public class ServerTime {

    private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * server time - local time, in ms.
     */
    public static volatile long mTimeDiff = 0;

    public static void syncServerTime(String datetime) {
        if (datetime == null) {
            return;
        }
        try {
            long server = new SimpleDateFormat(FORMAT, Locale.CHINA).parse(datetime).getTime();
            mTimeDiff = server - System.currentTimeMillis();
        } catch (ParseException e) {
            try {
                // the server may send epoch milliseconds
                mTimeDiff = Long.parseLong(datetime) - System.currentTimeMillis();
            } catch (NumberFormatException ignored) {
            }
        }
    }

    public static long getServerTimeMillis() {
        return System.currentTimeMillis() + mTimeDiff;
    }

    public static String getServerTime() {
        return new SimpleDateFormat(FORMAT, Locale.CHINA).format(new Date(getServerTimeMillis()));
    }
}
