/*
 * A settings screen whose rows, wired by ButterKnife.bind in init(), each open another screen,
 * show a notice dialog or sign the user out. Most navigation rows log a named statistics event
 * after navigating. Logout runs a fixed sequence: it clears stored doctor data for the current
 * pin, unbinds push, and logs out the session and messaging layers. It then wipes web cookies,
 * closes the task's activities and opens LoginActivity.
 */
package com.jd.dh.app.ui.mine.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.jd.dh.app.Navigater;
import com.jd.dh.app.data.DoctorInfoManager;
import com.jd.dh.app.dialog.MdDialogUtils;
import com.jd.dh.app.ui.BaseWhiteToolbarActivity;
import com.jd.dh.app.ui.login.LoginActivity;
import com.jd.dh.app.ui.login.LoginSession;
import com.jd.dh.statistics.StatisticsEngine;
import com.jd.push.lib.MixPushManager;
import com.jd.yz.R;
import com.weltetia.jdreact.plugin.network.Config;

import jd.cdyjy.inquire.util.IMUtils;
import jd.cdyjy.inquire.util.QiPaFactory;

/**
 * 设置
 */
public class SettingsActivity extends BaseWhiteToolbarActivity {

    /**
     * Held in a field so the dialog's own button listener can dismiss it; each tap on the security
     * row replaces it with a new dialog.
     */
    MaterialDialog materialDialog;

    @Override
    public int getLayoutContentId() {
        return R.layout.activity_settings;
    }

    @Override
    public void init(@Nullable Bundle savedInstanceState) {
        // Binding here attaches the click handlers in SettingsActivity_ViewBinding; without it
        // none of the rows respond.
        ButterKnife.bind(this);
    }

    /**
     * 标题栏
     */
    @Override
    protected boolean isCanGoBack() {
        return true;
    }

    @Override
    protected int toolbarTitleRes() {
        return R.string.title_settings;
    }


    /**
     * 提示前往京东主站修改密码或手机号
     */
    @OnClick(R.id.settings_anquan)
    public void gotoAuquan() {
        // The single confirm button only dismisses the dialog; nothing else happens on this path.
        materialDialog = MdDialogUtils.getCustomPnDialog(this, "如需更改密码或手机号，请前往京东主站操作", "", "", "确认", null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                materialDialog.dismiss();
            }
        });
        materialDialog.show();
    }

    /*
     * 京东认证
     */
    @OnClick(R.id.settings_certification)
    public void gotoJDCertification() {
        Navigater.gotoJDCertification(this);
    }

    /**
     * 服务条款
     */
    @OnClick(R.id.settings_fuwutiaokuan)
    public void gotoFuwutiaokuan() {
        Navigater.gotoFuWuTiaokuan(this);
        StatisticsEngine.trackSimpleEvent(this, "Setting_Serivice_Introduction");
    }

    @OnClick(R.id.settings_about)
    public void gotoAbout() {
        Navigater.gotoAboutActivity(this);
        StatisticsEngine.trackSimpleEvent(this, "Setting_About");
    }

    /***
     * 打开咚咚
     */
    @OnClick(R.id.settings_dongdong)
    public void gotoDongdong() {
        Navigater.gotoDongdong(this);
        StatisticsEngine.trackSimpleEvent(this, "Setting_Contact_Custom");
    }

    /**
     * 用户服务协议
     */
    @OnClick(R.id.settings_policy)
    public void gotoPolicy() {
        Navigater.gotoLoginAgreement1(this);
        StatisticsEngine.trackSimpleEvent(this, "WEBVIEW_LOGIN_AGREEMENT");
    }

    /**
     * 退出登录
     */
    @OnClick(R.id.settings_logout)
    public void gotoLogout() {
        // Any exception stops the remaining steps and is only printed, so the user stays on this
        // screen with logout partly done. For example, a null pin makes toLowerCase() throw before
        // the session is logged out.
        try {
            //退出登录时，清除医生信息和审核状态
            DoctorInfoManager.getInstance().setDoctorAudit(this,LoginSession.getPin(), null);
            DoctorInfoManager.getInstance().setDoctorInfo(this,LoginSession.getPin(), null);
            StatisticsEngine.trackSimpleEvent(this, "Setting_Logout");
            MixPushManager.unBindClientId(this, LoginSession.getPin().toLowerCase());
            QiPaFactory.sendLogoutMsg();
            LoginSession.logout();
            IMUtils.logout();
            Config.setPIN("");

            //再清除网页cookie
            CookieSyncManager.createInstance(this);
            CookieManager cookieManager = CookieManager.getInstance();
            // API 21 and later use the asynchronous removeAllCookies with no callback; older
            // versions fall back to the synchronous removeAllCookie.
            if (android.os.Build.VERSION.SDK_INT >= 21) {
                cookieManager.removeAllCookies(null);
            } else {
                cookieManager.removeAllCookie();
            }
            // finishAffinity() closes this activity and those below it in the task that share its
            // affinity, so Back from the login screen cannot return into signed-in screens.
            finishAffinity();
            Intent intent1 = new Intent(this, LoginActivity.class);
            intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent1);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
