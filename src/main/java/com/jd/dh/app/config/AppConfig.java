package com.jd.dh.app.config;

import com.jd.andcomm.permission.AppContextHolder;
import com.jd.andcomm.permission.SharedPrefs;
import com.jd.dh.app.api.mine.DocInfoEntity;

import okhttp3.HttpUrl;

/**
 * The app's hosts and the doctor info kept for the running process.
 * The keys name the values that the debug screen saves in the settings preferences; they are read
 * when this class loads (the debug screen ends the process after saving).
 * The system property "dh.server" (for example http://127.0.0.1:8080) is the setting that points
 * the app at one server: when set, every request of the app's HTTP clients goes there (see
 * HeaderInterceptor) and the hosts below default to it.
 */
public class AppConfig {

    public static final String SERVER_PROPERTY = "dh.server";

    public static final String baseUrlKey = "baseUrl";
    public static final String patientUrlKey = "patientUrl";
    public static final String doctorUrlKey = "doctorUrl";
    public static final String grayUrlKey = "gray";

    /**
     * Static fields initialize in textual order, and the copies below read these values, so the
     * settings must stay above them. A value saved in the settings wins over dh.server.
     */
    public static String baseUrl = setting(baseUrlKey, host("https://api.clinic.example"));
    public static String apiBaseUrl = baseUrl;
    public static String doctorUrl = setting(doctorUrlKey, host("https://doctor.example"));
    public static String doctorBaseUrl = doctorUrl;
    public static String patientUrl = setting(patientUrlKey, host("https://m.health.example"));
    public static String h5Host = host("https://followup.example");
    public static String h5BaseUrl = patientUrl;
    public static String grayValue = setting(grayUrlKey, "");
    public static String appVersion = "1.0.0";

    //医生个人信息
    public static DocInfoEntity docInfo;
    public static DocInfoEntity doctorInfo;
    public static DocInfoEntity currentDoctorInfo;

    /**
     * The server that the "dh.server" property names, or null when it is not set.
     */
    public static HttpUrl server() {
        String server = System.getProperty(SERVER_PROPERTY);
        // HttpUrl.parse returns null for a malformed value, so that is treated like no value.
        return server == null || server.isEmpty() ? null : HttpUrl.parse(server);
    }

    private static String setting(String key, String defaultValue) {
        // Without a context the preferences can't be read. The default then stays for the whole
        // process, because these fields are set only once.
        if (AppContextHolder.appContext == null) {
            return defaultValue;
        }
        String value = SharedPrefs.settingPrefs().getString(key, defaultValue);
        // An empty saved value counts as unset.
        return value == null || value.isEmpty() ? defaultValue : value;
    }

    private static String host(String defaultHost) {
        String server = System.getProperty(SERVER_PROPERTY);
        return server == null || server.isEmpty() ? defaultHost : server.replaceAll("/+$", "");
    }
}
