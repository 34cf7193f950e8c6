/* Stand-in for the JD React framework host (not available): starts a React Native module from a local bundle file. */
package com.weltetia.common.jdreactFramework.activities;

import android.app.Activity;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.ReactRootView;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.shell.MainReactPackage;
import com.weltetia.common.jdreactFramework.JDReactHelper;
import com.weltetia.common.jdreactFramework.preload.JDReactModuleEntity;

import java.io.File;

final class JDReactHost {

    private JDReactHost() {
    }

    /**
     * A root view running the entity's module, or null when the bundle file is not on the device.
     */
    static ReactRootView start(Activity activity, JDReactModuleEntity entity, ReactPackage reactPackage,
                               String bundlePath) {
        if (activity == null || entity == null || bundlePath == null || !new File(bundlePath).isFile()) {
            return null;
        }
        JDReactHelper helper = JDReactHelper.newInstance();
        helper.setApplicationContext(activity);
        ReactInstanceManager manager = ReactInstanceManager.builder()
                .setApplication(activity.getApplication())
                .setCurrentActivity(activity)
                .setJSBundleFile(bundlePath)
                .addPackage(new MainReactPackage())
                .addPackage(reactPackage)
                .setUseDeveloperSupport(helper.getCallback() != null && helper.getCallback().isDebug())
                .setInitialLifecycleState(LifecycleState.RESUMED)
                .build();
        ReactRootView rootView = new ReactRootView(activity);
        rootView.startReactApplication(manager, entity.getModuleName(), entity.getParams());
        return rootView;
    }
}
