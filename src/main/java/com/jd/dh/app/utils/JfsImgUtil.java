package com.jd.dh.app.utils;

import android.net.Uri;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JfsImgUtil {
    /**
     * 从图片路径中的 s320x480_jfs 形式读取宽高比
     */
    public static float getRatio(String jfsUrl) {
        // Example: "s320x480_jfs" yields 320 and 480 and returns about 0.667. When a pattern
        // matches several times the last match wins, and a missing or non-positive value gives 1.
        // jfsUrl must not be null.
        String xValue = null, yValue = null;
        final Pattern patternx = Pattern.compile("s(\\d+)x");
        final Matcher matcherx = patternx.matcher(jfsUrl);
        while (matcherx.find()) {
            xValue = matcherx.group(1);
        }
        final Pattern patterny = Pattern.compile("x(\\d+)_jfs");
        final Matcher matchery = patterny.matcher(jfsUrl);
        while (matchery.find()) {
            yValue = matchery.group(1);
        }
        float x = 1, y = 1;
        if (TextUtils.isEmpty(xValue) || TextUtils.isEmpty(yValue)) {
            return 1f;
        } else {
            try {
                x = Float.parseFloat(xValue);
                y = Float.parseFloat(yValue);
                if (x <= 0 || y <= 0) {
                    return 1f;
                }
                return (float) x / y;
            } catch (Exception e) {
                e.printStackTrace();
                return 1f;
            }
        }
    }

    // 没有scheme的图片路径补全为http地址
    public static String getHttpUrl(String url) {
        // Null or empty input, and any URL that has a scheme, are returned unchanged.
        if (!TextUtils.isEmpty(url) && TextUtils.isEmpty(Uri.parse(url).getScheme())) {
            return "https://img.cdn.example/images/" + url;
        }

        return url;
    }

    // 网页浏览一些上传图片转换http访问图片 使用file 路径
    public static String getLocalUrl(String url) {
        if (!TextUtils.isEmpty(url) && url.startsWith("file://")) {
            return url;
        }
        return "file://" + url;
    }
}
