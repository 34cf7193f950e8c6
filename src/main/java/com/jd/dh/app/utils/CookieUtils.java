package com.jd.dh.app.utils;

import android.webkit.CookieManager;

/**
 * 设置h5 cookie 工具类
 */

public class CookieUtils {

    /**
     * Every cookie written through setCustomDomainCookie goes to all of these hosts.
     */
    public static final String[] DOMAINS = new String[]{

            "preview-m.health.example",        //测试
            "doctor.clinic.example",           //正式 医生端
            "patient.clinic.example"           //正式 患者端

    };


    /**
     * 修改额外的域名cookie
     *
     * @param key
     * @param value
     */
    public static void setCustomDomainCookie(String key, String value) {
        // With three domains, one call makes nine setCookie calls on the CookieManager.
        for (int i = 0; i < DOMAINS.length; i++)
            setCookie(DOMAINS[i], key, value);
    }

    /**
     * 修改cookie
     *
     * @param domain
     * @param key
     * @param value
     */
    private static void setCookie(String domain, String key, String value) {
        CookieManager cookieManager = CookieManager.getInstance();
        // The pair, the path and the domain go in as separate setCookie calls, each parsed by
        // CookieManager as its own cookie string.
        cookieManager.setCookie(domain, key + "=" + value);
        cookieManager.setCookie(domain, "PATH=/");
        cookieManager.setCookie(domain, "DOMAIN=" + domain);

    }

}
