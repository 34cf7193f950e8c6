/*
 * Tracks the signed-in user as a static UserInfo cache backed by a JSON string under one key in
 * the default SpHelper store. login writes both the cache and the store, then posts EvLogin
 * followed by EvLoginOrOut on the default EventBus; logout clears both and posts EvLogout followed
 * by EvLoginOrOut. The getters go through isLogin, which reloads the cache from the store whenever
 * it is null, so a saved login survives a process restart without an explicit init call. Every
 * method is static synchronized, so all of them lock on the class.
 */
package com.jd.dh.app.ui.login;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jd.dh.app.ui.login.api.UserInfo;
import com.jd.dh.app.ui.login.ev.EvLogin;
import com.jd.dh.app.ui.login.ev.EvLoginOrOut;
import com.jd.dh.app.ui.login.ev.EvLogout;
import com.jd.dh.app.utils.SpHelper;

import de.greenrobot.event.EventBus;

public class LoginSession {

    /**
     * Stored under its own key, so logout, which clears only the login bean, leaves the last
     * account in place.
     */
    private static final String LAST_LOGIN_ACCOUNT = "last_login_account";

    /**
     * A null value means either logged out or not yet loaded; isLogin cannot tell these apart and
     * retries the load each time.
     */
    private static UserInfo userInfo;

    private static final String LOGIN_BEAN = "login_bean";

    /**
     * While logged out, every call reads and parses the store again, because the cache stays null.
     */
    public static synchronized boolean isLogin() {
        if (userInfo == null) {
            init();
        }
        return userInfo != null;
    }

    public static synchronized void init() {
        userInfo = getUserInfoFromSp();
    }

    /**
     * Yields null for a missing or empty string and for malformed JSON; the JsonSyntaxException is
     * printed and swallowed, so a corrupt bean reads as logged out.
     */
    private synchronized static UserInfo getUserInfoFromSp() {
        String info = SpHelper.defaultSp().getString(LOGIN_BEAN);
        UserInfo ui = null;
        if (!TextUtils.isEmpty(info)) {
            try {
                ui = new Gson().fromJson(info, UserInfo.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        return ui;
    }


    /**
     * The cache and the store are updated before the events are posted, so any subscriber that
     * reads LoginSession sees the new user.
     */
    public static synchronized void login(UserInfo user) {
        userInfo = user;
        String infoStr = new Gson().toJson(user);
        SpHelper.defaultSp().putString(LOGIN_BEAN, infoStr);
        EventBus.getDefault().post(new EvLogin());
        EventBus.getDefault().post(new EvLoginOrOut());
    }


    /**
     * Clears the cache before the stored key; if the key stayed, the next isLogin would reload the
     * old user.
     */
    public static synchronized void logout() {
        userInfo = null;
        SpHelper.defaultSp().clearKey(LOGIN_BEAN);
        EventBus.getDefault().post(new EvLogout());
        EventBus.getDefault().post(new EvLoginOrOut());
    }

    public synchronized static boolean isTokenAvailable() {
        return false;
    }


    public synchronized static boolean isRefreshTokenAvailable() {
        return false;
    }


    /**
     * Like the other getters below, this returns null when no user is loaded, except getPin, which
     * returns an empty string.
     */
    public synchronized static String getToken() {
        return isLogin() ? userInfo.token : null;
    }

    public synchronized static String getPin() {
        return isLogin() ? userInfo.pin : "";
    }

    public synchronized static String getRefreshToken() {
        return isLogin() ? userInfo.refreshToken : null;
    }


    public synchronized static String getUserAvatar() {
        return isLogin() ? userInfo.avatar : null;
    }

    public synchronized static String getUserName() {
        return isLogin() ? userInfo.name : null;
    }

    /**
     * Parses a new object from the store on each call instead of returning the cached instance, so
     * edits to the result do not reach the cache.
     */
    public synchronized static UserInfo userInfo() {
        return isLogin() ? getUserInfoFromSp() : null;
    }

    /**
     * Reads the store directly without checking the login state or the cache.
     */
    public synchronized static String userInfoStr() {
        return SpHelper.defaultSp().getString(LOGIN_BEAN);
    }

    public synchronized static String getLastLoginAccount() {
        return SpHelper.defaultSp().getString(LAST_LOGIN_ACCOUNT);
    }

    public synchronized static void setLastLoginAccount(String account) {
        SpHelper.defaultSp().putString(LAST_LOGIN_ACCOUNT, account);
    }

}
