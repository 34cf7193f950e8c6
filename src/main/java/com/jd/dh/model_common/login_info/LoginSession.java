/*
 * Keeps the signed-in doctor's UserInfo in one static field, backed by a JSON copy stored in the
 * default preferences under a single key. Every getter first calls isLogin, which reloads the
 * field from preferences when it is null, so reads work after a process restart without an
 * explicit init. login writes both the field and the JSON, and logout clears both. The last login
 * account is kept under a separate key that logout leaves in place.
 */
package com.jd.dh.model_common.login_info;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jd.dh.model_util.GsonHelper;
import com.jd.dh.model_util.prefs.PrefsHelper;

/**
 * 通常的用户登录信息获取
 * 如: pin, token, doctorId等
 * 如果是其他model特有的信息, 则建议model使用自己的サービス获取
 */
public class LoginSession {
    /**
     * Null means either logged out or not yet loaded, and isLogin cannot tell these apart, so it
     * re-reads preferences on every call while nothing is stored.
     */
    private static UserInfo userInfo;
    private static final String LOGIN_BEAN = "login_bean";
    private static final String LAST_LOGIN_ACCOUNT = "last_login_account";

    /**
     * @return 是否真的登录了
     */
    public synchronized static boolean isLogin(Context context) {
        if (userInfo == null) {
            init(context);
        }
        return userInfo != null;
    }

    public synchronized static void init(Context context) {
        userInfo = getUserInfoFromSp(context);
    }

    /**
     * Returns null for missing or empty JSON and for JSON that Gson cannot parse, so a corrupt
     * stored value reads as logged out instead of throwing.
     */
    private synchronized static UserInfo getUserInfoFromSp(Context context) {
        String userJson = PrefsHelper.ofDefault(context).getString(LOGIN_BEAN);
        if (!TextUtils.isEmpty(userJson)) {
            try {
                return GsonHelper.getInstance().fromJson(userJson, UserInfo.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public synchronized static void login(UserInfo userInfo, Context context) {
        LoginSession.userInfo = userInfo;
        Gson gson = new Gson();
        String jsonUser = gson.toJson(userInfo);
        PrefsHelper.ofDefault(context).putString(LOGIN_BEAN, jsonUser);
    }

    public synchronized static void logout(Context context) {
        userInfo = null;
        // Only the session key is removed; the value under LAST_LOGIN_ACCOUNT survives logout.
        PrefsHelper.ofDefault(context).remove(LOGIN_BEAN);
    }

    public synchronized static String getToken(Context context) {
        if (isLogin(context)) {
            return userInfo.token;
        }
        return null;
    }

    public synchronized static String getPin(Context context) {
        if (isLogin(context)) {
            return userInfo.pin;
        }
        // When logged out this returns an empty string, unlike the null from getToken and the
        // other string getters.
        return "";
    }

    public static long getDoctorId(Context context) {
        if (isLogin(context)) {
            return userInfo.doctorId;
        }
        // When logged out this returns 0 instead of a doctor id.
        return 0;
    }

    public synchronized static String getRefreshToken(Context context) {
        if (isLogin(context)) {
            return userInfo.refreshToken;
        }
        return null;
    }


    /**
     * @return 医生头像url
     */
    public synchronized static String getUserAvatar(Context context) {
        if (isLogin(context)) {
            return userInfo.avatar;
        }
        return null;
    }

    /**
     * @return 获取用户真实姓名
     */
    public synchronized static String getUserName(Context context) {
        if (isLogin(context)) {
            return userInfo.name;
        }
        return null;
    }

    public synchronized static UserInfo userInfo(Context context) {
        if (isLogin(context)) {
            // Parses a fresh object from preferences instead of returning the cached field, so
            // each call yields a separate instance and changing it does not touch the session.
            return getUserInfoFromSp(context);
        }
        return null;
    }

    public synchronized static String userInfoStr(Context context) {
        return PrefsHelper.ofDefault(context).getString(LOGIN_BEAN);
    }

    public static synchronized String getLastLoginAccount(Context context) {
        return PrefsHelper.ofDefault(context).getString(LAST_LOGIN_ACCOUNT);
    }

    public static synchronized void setLastLoginAccount(String lastAccount, Context context) {
        PrefsHelper.ofDefault(context).putString(LAST_LOGIN_ACCOUNT, lastAccount);
    }
}
