/*
 * Joins the sids of a list of inquiries into comma-separated, double-quoted SQL values. For
 * example, sids a and b"c become "a","b""c". A null list gives null, and an empty list gives an
 * empty string.
 */
package jd.cdyjy.inquire.util;

import com.jd.dh.app.api.Bean.InquireBean;

import java.util.List;
import java.util.Locale;

public class InquiryUtils {
    public static String inquiryIdsForSql(List<InquireBean> inquireList) {
        String ids = null;
        if (inquireList != null) {
            StringBuilder sb = new StringBuilder();
            for (InquireBean i : inquireList) {
                if (sb.length() > 0) {
                    sb.append(',');
                }

                // double embedded quotes so an id cannot break out of the quoted SQL value
                sb.append(String.format(Locale.CHINA, "\"%s\"", String.valueOf(i.getSid()).replace("\"", "\"\"")));
            }

            ids = sb.toString();
        }

        return ids;
    }
}
