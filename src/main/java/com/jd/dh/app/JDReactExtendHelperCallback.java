/*
 * Answers every JDReact framework callback with a fixed default, so the framework gets data or
 * actions only where the code supplies them. Apart from the HTTP setting, every method returns
 * null, false, zero, an empty string or a blank array, or does nothing. Exceptions, toasts, page
 * jumps, data reports and exposure events sent here are dropped, so changing framework behaviour
 * means filling in the matching method.
 */
package com.jd.dh.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import androidx.collection.ArrayMap;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.bridge.ReadableMap;
import com.weltetia.common.jdreactFramework.JDReactHelper;
import com.weltetia.common.jdreactFramework.download.JDReactHttpSetting;
import com.weltetia.common.jdreactFramework.helper.LocationHelper;
import com.weltetia.jdreact.plugin.network.OKHttpJDReactHttpSetting;

/**
 * JDReact 辅助实现,外部实现可通过此方式进行给JDReact提供实现或数据
 */
public class JDReactExtendHelperCallback implements JDReactHelper.JDReactHelperCallback {

    @Override
    public JDReactHttpSetting.AbstractJDReactHttpSetting getJDreactHttpSetting() {
        // Builds a new OkHttp-based setting on every call instead of reusing one.
        return new OKHttpJDReactHttpSetting();
    }

    @Override
    public void postException(Exception e, ArrayMap arrayMap) {

    }

    @Override
    public void postException(Throwable e) {

    }
    @Override
    public void postException(String e) {

    }

    @Override
    public Activity getCurrentMyActivity() {
        // Callers always get null here, so they cannot reach an activity through this callback.
        return null;
    }


    @Override
    public void showLongToast(String message) {

    }

    @Override
    public void showShortToast(String message) {

    }


    @Override
    public void jumptoWebPage(Context context, String url, Intent intent) {

    }

    @Override
    public void jumpWithOpenapp(String openAppUrl, Context context) {

    }

    @Override
    public void sendCommonData(String key, String value) {

    }

    @Override
    public boolean isDebug() {
        return false;
    }

    @Override
    public String[] getLocation() {
        // Returns a two-slot array whose entries are both null.
        return new String[2];
    }

    @Override
    public int getSpace(String moduleName) {
        // Space, type, effect and cache mode are zero for any module name.
        return 0;
    }

    @Override
    public int getType(String moduleName) {
        return 0;
    }

    @Override
    public String getVirtualHost(String host) {
        return "";
    }

    @Override
    public int getEffect(String moduleName) {
        return 0;
    }

    @Override
    public int getCacheMode(String moduleName) {
        return 0;
    }

    @Override
    public boolean launchLogin(Context context, JDReactHelper.JDReactLoginCallback callback) {
        // Returns false without starting a login, and the callback is never invoked.
        return false;
    }

    @Override
    public boolean isBeta(){return false;}

    @Override
    public View getLoadingLottieView() {
        // No loading view is supplied, so recycling one below does nothing.
        return null;
    }

    @Override
    public void recycleLoadingLottieView(View view) {

    }

    @Override
    public String getUnableAnimationKey() {
        return "";
    }

    @Override
    public void startActivityInFrameWithNoNavigation(Intent intent, Context context) {

    }

    @Override
    public void showErrorRetryView(View.OnClickListener listener, ViewGroup container) {

    }

    @Override
    public LocationHelper getLocationHelper() {
        return null;
    }

    @Override
    public void setExposureMta(ReadableMap readableMap, String str) {

    }
}
