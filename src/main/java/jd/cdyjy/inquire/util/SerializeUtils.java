package jd.cdyjy.inquire.util;

import com.google.gson.Gson;

/**
 * Writes an object as text, for logs and crash reports.
 */
public class SerializeUtils {

    public static String serialize(Object obj) {
        try {
            return new Gson().toJson(obj);
        } catch (Exception e) {
            return String.valueOf(obj);
        }
    }
}
