/*
 * Registers the app's native bridge modules with React Native and adds no custom views. Each
 * createNativeModules call builds new instances of the four modules, all bound to the given
 * context.
 */
package com.jd.dh.app.module;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The app's own React Native package: hands the app's bridge modules to the React Native screens.
 */
public class JDReactPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // A fresh list per call, in registration order.
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new JDApplicationModule(reactContext));
        modules.add(new JDPhotoModule(reactContext));
        modules.add(new JDPrescriptionModule(reactContext));
        modules.add(new JDReactDataStatisticsModule(reactContext));
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // An empty, immutable list: the package contributes no view managers.
        return Collections.emptyList();
    }
}
