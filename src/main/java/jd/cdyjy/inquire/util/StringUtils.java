/*
 * Static string helpers: blank checks and empty-text fallbacks, gender and unread-count labels,
 * file URL prefixing, stripping entity fragments from voice URLs, reading a process name from
 * /proc, random UUIDs and smiley span parsing. The methods share no state apart from the log tag
 * and can be called in any order.
 */
package jd.cdyjy.inquire.util;

import android.content.Context;
import android.text.TextUtils;

import com.jd.dh.app.utils.LogUtils;
import com.jd.yz.R;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.UUID;

public class StringUtils {
    private static String TAG = StringUtils.class.getSimpleName();


    public static boolean isBlank(CharSequence text) {
        int strLen;
        if (text == null || (strLen = text.length()) == 0) {
            return true;

        }

        for (int i = 0; i < strLen; i++) {
            if ((!Character.isWhitespace(text.charAt(i)))) {
                return false;
            }

        }
        return true;

    }

    public static String handleVoiceFileUrl(String voiceUrl) {

        if (TextUtils.isEmpty(voiceUrl)) {
            LogUtils.log(TAG, "url is null");
            return null;
        }
        // Removes leftover HTML entity text so "&amp;" becomes "&" and "&#x26;" becomes "&".
        voiceUrl = voiceUrl.replaceAll("amp;", "");
        // Both replacements are regular expressions applied to every occurrence, in this order, so
        // a double-encoded "&amp;#x26;" first becomes "&#x26;" and then "&".
        voiceUrl = voiceUrl.replaceAll("#x26;", "");
        return voiceUrl;

    }

    public static String handleMsgEmptyTip(String content, String tip) {

        // Only null or empty content is replaced; whitespace-only content is returned as is.
        return TextUtils.isEmpty(content) ? tip : content;

    }

    public static String getGenderString(Context context, int gender, String defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        // Codes 1 and 2 map to the male and female strings; 0, negative and any other values give
        // defaultValue.
        if (gender == 1) {
            return context.getString(R.string.app_gender_male);
        } else if (gender == 2) {
            return context.getString(R.string.app_gender_female);
        } else
            return defaultValue;
    }

    public static String formatMsgCountMore99(int unreadMsgs) {
        // 100 gives "99+" and 99 gives "99"; zero and negative counts are printed unchanged.
        if (unreadMsgs > 99) {
            return "99+";

        } else {
            return String.valueOf(unreadMsgs);

        }
    }

    public static String getLocalUrl(String path) {

        if (!TextUtils.isEmpty(path) && path.startsWith("file://")) {
            return path;
        } else {
            return "file://" + path;
        }

    }

    public static String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            // cmdline holds the arguments separated by NUL characters; readLine returns everything
            // up to the first line break, and trim strips trailing NULs because they fall below
            // U+0020. The method returns null if the file is empty, cannot be read or the pid does
            // not exist, and the reader is closed in every case.
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return null;
    }


    /**
     * 生成36位uuid
     */
    public static String get36UUID() {
        // toString yields 32 hex digits in 8-4-4-4-12 groups joined by four hyphens, 36 characters
        // in total.
        return UUID.randomUUID().toString();
    }


    /** 表情码换成表情图 */
    public static CharSequence parseSmily(String content) {
        // Null or empty content comes back unchanged; anything else goes to the shared
        // SmileyParser instance, which builds the spans.
        return TextUtils.isEmpty(content) ? content : jd.cdyjy.inquire.ui.util.SmileyParser.getInstance().addSmileySpans(content);
    }
}
