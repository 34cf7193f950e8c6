/*
 * Keeps the signed-in user as a JSON string in patient shared preferences, plus an in-memory copy
 * that is loaded lazily. isLoggedIn fills that copy from storage when it is empty, and each user
 * getter checks it first, so values survive a process restart without an explicit load. saveUser
 * and clearUser update both copies and then call LoginSession.init. The last used account is kept
 * under a separate key that clearUser leaves in place.
 */
package com.jd.dh.app.ui.login;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jd.andcomm.permission.SharedPrefs;
import com.jd.dh.app.ui.login.api.UserInfo;

/**
 * 登录管理器，可用于获取用户信息，判断登录状态等
 */

public class LoginManager {

    private final static String LOGIN_BEAN_KEY = "login_bean";
    private final static String LAST_LOGIN_ACCOUNT_KEY = "last_login_account";
    private static UserInfo currentUser;

    public synchronized static boolean isLoggedIn() {
        // A null copy triggers a read from preferences, so after clearUser this reads again and
        // finds nothing.
        if (currentUser == null) {
            loadUser();
        }
        return currentUser != null;
    }

    public synchronized static void loadUser() {
        currentUser = readUserFromCache();
    }

    private synchronized static UserInfo readUserFromCache() {
        UserInfo userInfo = null;
        String userInfoStr = SharedPrefs.patientPrefs().getString(LOGIN_BEAN_KEY);
        // Missing, empty or malformed JSON all yield null, which callers treat as logged out.
        if (!TextUtils.isEmpty(userInfoStr)) {
            try {
                userInfo = new Gson().fromJson(userInfoStr, UserInfo.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        return userInfo;
    }

    public synchronized static void saveUser(UserInfo user) {
        currentUser = user;
        String userJson = new Gson().toJson(currentUser);
        SharedPrefs.patientPrefs().putString(LOGIN_BEAN_KEY, userJson);
        LoginSession.init();
    }

    public static synchronized void clearUser() {
        currentUser = null;
        SharedPrefs.patientPrefs().removeKey(LOGIN_BEAN_KEY);
        LoginSession.init();
    }

    public static boolean isForceLogout() {
        synchronized (LoginManager.class) {
            return false;
        }
    }

    public static boolean isSessionInvalid() {
        synchronized (LoginManager.class) {
            return false;
        }
    }

    public  synchronized static String getToken() {
        if (!isLoggedIn()) {
            return null;
        }
        return currentUser.token;
    }

    public static synchronized String getPin() {
        if (!isLoggedIn()) {
            // Unlike the other string getters, a missing login gives an empty string here rather
            // than null.
            return "";
        }
        return currentUser.pin;
    }

    public static long getDoctorId(){
        if (!isLoggedIn()) {
            return 0;
        }
        return currentUser.doctorId;
    }

    public synchronized static String getRefreshToken() {
        if (!isLoggedIn()) {
            return null;
        }
        return currentUser.refreshToken;
    }

    public synchronized static String getAvatar() {
        if (!isLoggedIn()) {
            return null;
        }
        return currentUser.avatar;
    }

    public synchronized static String getName() {
        if (!isLoggedIn()) {
            return null;
        }
        return currentUser.name;
    }

    public synchronized static UserInfo getUserInfo() {
        if (!isLoggedIn()) {
            return null;
        }
        // Parses a fresh object from storage instead of returning currentUser, so changes to the
        // result do not affect the in-memory copy.
        return readUserFromCache();
    }

    public synchronized static String getLoginBeanJson() {
        return SharedPrefs.patientPrefs().getString(LOGIN_BEAN_KEY);
    }

    public synchronized static String getLastLoginAccount() {
        return SharedPrefs.patientPrefs().getString(LAST_LOGIN_ACCOUNT_KEY);
    }

    public synchronized static void saveLastLoginAccount(String account) {
        SharedPrefs.patientPrefs().putString(LAST_LOGIN_ACCOUNT_KEY, account);
    }
}
