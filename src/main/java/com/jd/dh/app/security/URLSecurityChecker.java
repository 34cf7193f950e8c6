/*
 * Decides whether a URL is allowed and reports the answer through a callback rather than a return
 * value. A URL passes only when okhttp can parse it, its scheme is http or https, and its host
 * ends with one of the listed suffixes. Every other case reports false.
 */
package com.jd.dh.app.security;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Locale;

import okhttp3.HttpUrl;

/**
 * URL安全性检测
 */
public class URLSecurityChecker {

    /* URL合法化 */
    public static final String SCHEMA_HTTP = "http";
    public static final String SCHEMA_HTTPS = "https";
    //BASE HOST 后面的允许白名单存在多个
    private static final String[] BASE_HOST_WHITE_LIST = {
            ".jd.com"
            ,".healthjd.com"
            ,".yiyaojd.com"
            ,".360buyimg.com"
    };

    public static void checkUrlSecurity(@NonNull String url, @Nullable URLSecurityCheckListener l) {
        boolean securityCheck = false;
        // HttpUrl.parse returns null for input it cannot parse, which leaves securityCheck false.
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl != null) {
            String schema = httpUrl.scheme();
            boolean legalSchema = ((schema != null) && (schema.toLowerCase(Locale.CHINA).equals(SCHEMA_HTTP) || schema.toLowerCase(Locale.CHINA).equals
                    (SCHEMA_HTTPS)));
            if (legalSchema && httpUrl.host() != null) {
                for (String baseHost : BASE_HOST_WHITE_LIST) {
                    if (httpUrl.host().endsWith(baseHost)) {
                        securityCheck = true;
                        break;
                    }
                }

            }
        }
        // With a null listener the check still runs, but its result is discarded.
        if (l != null) {
            l.onSecurityCheckResult(url,securityCheck);
        }
    }

    public interface URLSecurityCheckListener {
        void onSecurityCheckResult(String url, boolean secured);
    }
}
