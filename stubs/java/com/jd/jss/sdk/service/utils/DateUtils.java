/* Stand-in for the JD JSS storage SDK (not available): date helpers. */
package com.jd.jss.sdk.service.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateUtils {

    /** "yyyy-MM-dd HH:mm:ss" (local time) to milliseconds since 1970. */
    public static long convertDateTime2Msec(String dateTime) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(dateTime).getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException(dateTime, e);
        }
    }
}
