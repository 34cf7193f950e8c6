/*
 * Serializable description of a web page to open: the URL, title and tool bar choice come from the
 * constructor, alongside flags for closing, login, sharing and a fixed title, an optional share
 * payload and a target activity name. Other code sets these values through the constructor and
 * setters and reads them back through getters; the shown code attaches no further behaviour to
 * them.
 */
package com.jd.dh.app.login.web;

import android.support.annotation.Nullable;

import java.io.Serializable;

public class WebDesc implements Serializable {
    /**
     * Public constant string; nothing inside this class reads it.
     */
    public final static String WEB_DESC = "mWebDesc";
    /**
     * Starts true, unlike every other boolean field here, which starts false.
     */
    private boolean isNeedClose = true;
    private boolean isNeedLogin;
    private String url;
    private String tag;
    private String title;
    private boolean isShare = false;
    private boolean showToolBar;
    private boolean fixedTitle = false;  //是否需要固定title

    /**
     * Stays null until setSharedData is called; WxSharedData is itself Serializable, so it travels
     * with this object.
     */
    private WxSharedData sharedData;
    private String targetActivityName;

    public WebDesc(String url, String title, boolean showToolBar) {
        this.url = url;
        this.title = title;
        this.showToolBar = showToolBar;
    }

    public boolean isNeedClose() {
        return isNeedClose;
    }

    public void setNeedClose(boolean needClose) {
        isNeedClose = needClose;
    }

    public void setNeedLogin(boolean needLogin) {
        isNeedLogin = needLogin;
    }

    public boolean isNeedLogin() {
        return isNeedLogin;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * No setter exists, so this returns whatever title the constructor received, including null.
     */
    @Nullable
    public String getTitle() {
        return title;
    }

    public boolean isShare() {
        return isShare;
    }

    public void setShare(boolean share) {
        isShare = share;
    }

    public boolean getShowToolBar() {return showToolBar;}

    public void setSharedData(WxSharedData sharedData) {
        this.sharedData = sharedData;
    }

    public String getTargetActivityName() {
        return targetActivityName;
    }

    public void setTargetActivityName(String targetActivityName) {
        this.targetActivityName = targetActivityName;
    }

    public WxSharedData getSharedData() {
        return sharedData;
    }

    public boolean isFixedTitle() {
        return fixedTitle;
    }

    public void setFixedTitle(boolean fixedTitle) {
        this.fixedTitle = fixedTitle;
    }
}
