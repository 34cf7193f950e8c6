/*
 * Serializable holder for the link, title, content and icon URL used for sharing, with a helper
 * that turns the icon reference into an HTTP URL.
 */
package com.jd.dh.app.login.web;

import android.text.TextUtils;

import com.jd.dh.app.utils.JfsImgUtil;

import java.io.Serializable;

public class WxSharedData implements Serializable {
    public String sharedTitle;
    public String sharedContent;
    public String sharedIconUrl;
    public String sharedLink;

    public WxSharedData(String link, String title, String content, String iconurl) {
        this.sharedLink = link;
        this.sharedTitle = title;
        this.sharedContent = content;
        this.sharedIconUrl = iconurl;
    }

    public String getSharedIconFullUrl() {
        // Null or empty icon values skip conversion and are returned unchanged.
        if (!TextUtils.isEmpty(sharedIconUrl)) {
            return JfsImgUtil.getHttpUrl(sharedIconUrl);
        }
        return sharedIconUrl;
    }
}
