/* Stand-in for the JD React framework helper (not available): holds the application context the React Native screens run in and the app's callback. */
package com.weltetia.common.jdreactFramework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.collection.ArrayMap;

import com.facebook.react.bridge.ReadableMap;
import com.weltetia.common.jdreactFramework.download.JDReactHttpSetting;
import com.weltetia.common.jdreactFramework.helper.LocationHelper;

public class JDReactHelper {

    private static final JDReactHelper INSTANCE = new JDReactHelper();

    private Context applicationContext;

    private JDReactHelperCallback callback;

    private JDReactHelper() {
    }

    public static JDReactHelper newInstance() {
        return INSTANCE;
    }

    /**
     * Called by the app at its start: its context and the callback through which it serves the framework.
     */
    public void init(Context context, JDReactHelperCallback callback) {
        setApplicationContext(context);
        this.callback = callback;
    }

    /**
     * Set by the host when a React Native screen starts.
     */
    public void setApplicationContext(Context context) {
        applicationContext = context == null ? null : context.getApplicationContext();
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public JDReactHelperCallback getCallback() {
        return callback;
    }

    public interface JDReactLoginCallback {
    }

    /**
     * What the app gives the framework: its HTTP setting, error reports, toasts, navigation, settings per module.
     */
    public interface JDReactHelperCallback {
        JDReactHttpSetting.AbstractJDReactHttpSetting getJDreactHttpSetting();

        void postException(Exception e, ArrayMap arrayMap);

        void postException(Throwable e);

        void postException(String e);

        Activity getCurrentMyActivity();

        void showLongToast(String message);

        void showShortToast(String message);

        void jumptoWebPage(Context context, String url, Intent intent);

        void jumpWithOpenapp(String openAppUrl, Context context);

        void sendCommonData(String key, String value);

        boolean isDebug();

        String[] getLocation();

        int getSpace(String moduleName);

        int getType(String moduleName);

        String getVirtualHost(String host);

        int getEffect(String moduleName);

        int getCacheMode(String moduleName);

        boolean launchLogin(Context context, JDReactLoginCallback callback);

        boolean isBeta();

        View getLoadingLottieView();

        void recycleLoadingLottieView(View view);

        String getUnableAnimationKey();

        void startActivityInFrameWithNoNavigation(Intent intent, Context context);

        void showErrorRetryView(View.OnClickListener listener, ViewGroup container);

        LocationHelper getLocationHelper();

        void setExposureMta(ReadableMap readableMap, String str);
    }
}
