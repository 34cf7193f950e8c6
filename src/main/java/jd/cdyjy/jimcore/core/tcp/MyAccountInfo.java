/*
 * Converts the account between the in-memory UserInfo and the database TbUserInfo row through
 * DbHelper and keeps no copy itself, so each get reads the database. put copies the fields one
 * way, and get copies them back only when a pin is stored. The two checks decide whether enough
 * credentials are present.
 */
package jd.cdyjy.jimcore.core.tcp;

import android.text.TextUtils;
import android.util.Log;

import jd.cdyjy.jimcore.core.dblib.entity.TbUserInfo;
import jd.cdyjy.jimcore.core.utils.LogUtils;
import jd.cdyjy.jimcore.db.DbHelper;
import jd.cdyjy.jimcore.tools.GlobalUtils;

/**
 * 用户账户信息，缓存主要
 *
 */
public class MyAccountInfo {
  public static final String TAG = "MyAccountInfo";

  public static void clear() {
    DbHelper.deleteUserInfo();
  }
  public static void clearWithoutPin() {
    DbHelper.removeInfoWithOutPin();
    GlobalUtils.removeHeartbeatAckTime();
  }

  public static boolean hasMyInfo() {
    boolean has = false;
    TbUserInfo userInfo = DbHelper.getUserInfo();
    // Requires a pin plus either a token or an aid; a row that has only a pin gives false.
    if (userInfo != null && !TextUtils.isEmpty(userInfo.pin)
            && (!TextUtils.isEmpty(userInfo.jdme_token) || !TextUtils.isEmpty(userInfo.aid))) {
      has = true;
    }
    return has;
  }

  public static void put(final UserInfo user) {
    // tokens are not logged, only the pin
    Log.e(TAG,"-------->>put: "+ (user == null ? null : user.pin));
    // A null user makes the first field access throw; the catch logs it and nothing is saved.
    try {
        TbUserInfo userInfo = new TbUserInfo();
        userInfo.pin = user.pin;
        userInfo.aid = user.aid;
        userInfo.jdme_token = user.sstoken;
        userInfo.switch_app = user.switchApp;
        userInfo.otherPin = user.otherPin;
        userInfo.dongDongToken = user.dongDongToken;
        userInfo.nonce = user.nonce;
        DbHelper.saveUserInfo(userInfo);
    } catch (Exception e) {
        LogUtils.e("Exception:MyAccountInfo.put" + e.toString());
    }
  }
  public static UserInfo get() {
    UserInfo user = null;
    TbUserInfo userInfo = DbHelper.getUserInfo();
    // Without a stored pin the result is null, even if the other fields are filled.
    if (userInfo != null && !TextUtils.isEmpty(userInfo.pin)) {
      user = new UserInfo();
      user.pin = userInfo.pin;
      user.aid = userInfo.aid;
      user.sstoken = userInfo.jdme_token;
      user.switchApp = userInfo.switch_app;
      user.otherPin = userInfo.otherPin;
      user.dongDongToken  = userInfo.dongDongToken;
      user.nonce  = userInfo.nonce;
    }
   Log.e(TAG,"-------->>get: "+ (user == null ? null : user.pin));
    return user;
  }

  public static boolean isValid() {
    UserInfo user = get();
    // Unlike hasMyInfo, the token does not count here: a pin with a token but no aid passes only
    // if pwd is non-empty, and get never sets pwd.
    return user != null && !TextUtils.isEmpty(user.pin) && (!TextUtils.isEmpty(user.aid) || !TextUtils.isEmpty(user.pwd));
  }
}
