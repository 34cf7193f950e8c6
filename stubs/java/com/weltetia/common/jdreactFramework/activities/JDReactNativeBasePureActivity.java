/* Stand-in for the JD React framework host (not available): a screen that shows one React Native module. */
package com.weltetia.common.jdreactFramework.activities;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.facebook.react.ReactPackage;
import com.facebook.react.ReactRootView;
import com.weltetia.common.jdreactFramework.preload.JDReactModuleEntity;

public abstract class JDReactNativeBasePureActivity extends AppCompatActivity {

    private ReactRootView reactRootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout frame = new FrameLayout(this);
        setContentView(frame);
        if (!isHiden()) {
            setTitle(getRNTitle());
        }
        reactRootView = JDReactHost.start(this, getReactEntity(), getReactPackage(), getBundlePath());
        if (reactRootView != null) {
            frame.addView(reactRootView);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (reactRootView != null) {
            reactRootView.unmountReactApplication();
        }
    }

    protected abstract JDReactModuleEntity getReactEntity();

    public abstract boolean isDebug();

    public abstract String getRNTitle();

    public abstract boolean isHiden();

    public abstract boolean launchMpage(String url);

    public abstract boolean launchActivityWithOpenapp(String url);

    public abstract Fragment createMFragement(String fragmentName);

    public abstract boolean showLoading();

    public abstract void clearImageMemory();

    public abstract void enablePV(boolean enable);

    public abstract ReactPackage getReactPackage();

    public abstract String getBundlePath();
}
