package com.jd.dh.app.api;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds process-wide request settings as public static fields that any code can reassign, such as
 * the base URLs, the common parameters and the cookie key.
 */
public class DoctorHelperApi {
    public static final String H5_JD_CERTIFICATION="https://promo.example/mall/active/2Wd7rWEAjqo2yJGCq9ztpygWfgaM/index.html";
    public static final String H5_JD_DOCTOR_ANNUAL_KEY = "annual";
    public static final String H5_LOGIN_AGREEMENT="https://articles.example/my/articleDetail?articleId=204551";
    //服务地址
    public static String BASE_URL = "https://app-gw.example";
    //H5服务地址
    public static String H5_CALLBACK_URL = "https://callback.example";
    //公共参数
    public static Map<String, String> commonParams = new HashMap<>();
    //登录后cookies的key值
    public static String cookiesKey = "";

    /**
     * 获取空的body参数Map
     */
    public static HashMap<String, String> getBaseBodyDataMap() {
        // Returns a new mutable map on each call, so callers can fill it without touching any
        // shared state.
        return new HashMap<>();
    }
    /**
     * 获取公共参数
     */
    public static Map<String, String> getBaseMap() {
        // Copies commonParams into a new map, so the per-request fields added below never reach
        // the shared map. Any common entries named timestamp or requestId are overwritten.
        Map<String, String> bodyDataMap =  new HashMap<>();
        for (String key : commonParams.keySet()) {
            bodyDataMap.put(key, commonParams.get(key));
        }
        bodyDataMap.put("timestamp", String.valueOf(System.currentTimeMillis()));
        // Concatenates the "uuid" common parameter with a second clock read, which can differ from
        // the timestamp by a millisecond. For example, uuid "ab" at 1000 gives "ab1000", and a
        // missing uuid gives a "null" prefix.
        bodyDataMap.put("requestId", bodyDataMap.get("uuid") + String.valueOf(System.currentTimeMillis()));
        return bodyDataMap;
    }
}
