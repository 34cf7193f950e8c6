/*
 * Signs the user out and then either shows a prompt or goes straight to the login screen.
 * startForceLogout puts an optional message and origin on the intent, and onCreate reads them
 * back. The modify-password origin skips the prompt and calls logoutToLogin. Every other origin
 * calls showLogoutDialog, which clears the session first and then waits for a button press. Both
 * paths end in finishLogout, which clears the user and cookies again, calls finishAffinity, and
 * opens LoginActivity only when toLogin is true.
 */
package com.jd.dh.app.login;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.jd.andcomm.permission.DialogUtils;
import com.jd.dh.model_common_ui.dialog.BaseSimpleDialog;
import com.jd.dh.app.ui.BaseFullScreenActivity;
import com.jd.dh.app.ui.login.LoginActivity;
import com.jd.dh.app.ui.login.LoginManager;
import com.jd.yz.R;

import jd.cdyjy.inquire.util.IMUtils;

public class ForceLogoutActivity extends BaseFullScreenActivity {

    public static final String TAG = "ForceLogoutActivity";
    public static final String EXTRA_MSG_KEY = "MSG_KEY";
    public static final String EXTRA_PAGE_FROM = "PAGE_FROM";
    public static final String PAGE_FROM_MODIFY_PASSWORD = "modifyPassword";

    Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String msg = getIntent().getStringExtra(EXTRA_MSG_KEY);
        String from = getIntent().getStringExtra(EXTRA_PAGE_FROM);
        // TextUtils.equals accepts null, so a missing origin extra simply falls through to the
        // dialog.
        if (TextUtils.equals(from, PAGE_FROM_MODIFY_PASSWORD)) {
            logoutToLogin();
            return;
        }
        showLogoutDialog(msg);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK allows the call from a context that is not an activity. An empty
     * origin or a null message is not added to the intent, so onCreate reads null for it.
     */
    public static void startForceLogout(Context context, String msg, String from) {
        Intent intent = new Intent(context, ForceLogoutActivity.class);
        if (!TextUtils.isEmpty(from)) {
            intent.putExtra(EXTRA_PAGE_FROM, from);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (msg != null) {
            intent.putExtra(EXTRA_MSG_KEY, msg);
        }
        context.startActivity(intent);
    }

    /**
     * Passes no origin, so this overload always leads to the dialog path.
     */
    public static void startForceLogout(Context context, String msg) {
        startForceLogout(context, msg, null);
    }

    public void logoutToLogin() {
        clearSession();
        dismissDialog(false);
        finishLogout(true);
    }

    /**
     * The session is cleared before the dialog appears, so the user is already signed out
     * whichever button is pressed. An empty or null msg falls back to the default relogin text.
     * The exit button finishes without opening login, and the relogin button opens LoginActivity.
     */
    public void showLogoutDialog(String msg){
        clearSession();
        DialogUtils.showDialog(this, R.string.logout_dialog_title, TextUtils.isEmpty(msg) ? getString(R.string.relogin_dialog_content): msg,
                R.string.relogin_dialog_btn_exit, R.string.relogin_dialog_btn_relogin, new BaseSimpleDialog.ButtonListener() {
                    @Override
                    public void onClick(BaseSimpleDialog dialog) {
                        dismissDialog(false);
                        finishLogout(false);
                    }
                }, new BaseSimpleDialog.ButtonListener() {
                    @Override
                    public void onClick(BaseSimpleDialog dialog) {
                        dismissDialog(false);
                        finishLogout(true);
                    }
                });
    }

    /**
     * Clears the stored user, the IM session and every WebView cookie. removeAllCookies exists
     * from Lollipop (API 21) on, and older platforms use removeAllCookie.
     */
    private void clearSession() {
        LoginManager.clearUser();
        //清除IM Session
        IMUtils.logout();
        CookieSyncManager.createInstance(getApplicationContext());
        CookieManager cookieManager = CookieManager.getInstance();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeAllCookies(null);
        } else {
            cookieManager.removeAllCookie();
        }
    }

    /**
     * Only drops the dialog reference; byUser is not read.
     */
    public void dismissDialog(boolean byUser) {
        dialog = null;
    }

    private void finishLogout(boolean toLogin) {
        LoginManager.clearUser();
        CookieSyncManager.createInstance(getApplicationContext());
        CookieManager cookieManager = CookieManager.getInstance();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeAllCookies(null);
        } else {
            cookieManager.removeAllCookie();
        }
        // finishAffinity closes this activity and the ones below it with the same affinity before
        // login is started.
        finishAffinity();
        if (toLogin){
            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
            // With CLEAR_TOP and SINGLE_TOP, a LoginActivity already on the back stack is reused
            // instead of a new one being stacked on top.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
    }
}
