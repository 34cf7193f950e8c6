/* Stand-in for the JD React framework host (not available): a fragment that runs one React Native module. */
package com.weltetia.common.jdreactFramework.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.facebook.react.ReactPackage;
import com.facebook.react.ReactRootView;
import com.weltetia.common.jdreactFramework.preload.JDReactModuleEntity;

public abstract class JDReactNativeFragment extends Fragment {

    private ReactRootView reactRootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JDReactModuleEntity entity = getReactEntity();
        reactRootView = JDReactHost.start(getActivity(), entity, getReactPackage(), getBundlePath());
        if (reactRootView != null) {
            initView(reactRootView, "", true, entity.getModuleName(), entity.getBundleName());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (reactRootView != null) {
            reactRootView.unmountReactApplication();
        }
    }

    protected abstract JDReactModuleEntity getReactEntity();

    protected abstract Intent getCreateIntent();

    public abstract void initView(ReactRootView rootView, String title, boolean isHidden, String moduleName,
                                  String bundleName);

    public abstract ReactPackage getReactPackage();

    public abstract String getBundlePath();
}
