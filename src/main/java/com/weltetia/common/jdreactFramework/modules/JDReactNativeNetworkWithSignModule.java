/*
 * Exposes a single fetch method to JavaScript under the module name returned by getName. It
 * converts the request map to a HashMap and hands it, with both callbacks, to the listener
 * supplied at construction. The listener alone decides when, and which, callback fires.
 */
package com.weltetia.common.jdreactFramework.modules;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

import java.util.HashMap;

public class JDReactNativeNetworkWithSignModule extends ReactContextBaseJavaModule {

    private static final String TAG = JDReactNativeNetworkWithSignModule.class.getSimpleName();
    private NativeNetworkWithSignListener mNativeNetworkWithSignListener;

    public JDReactNativeNetworkWithSignModule(ReactApplicationContext reactContext, NativeNetworkWithSignListener listener) {
        super(reactContext);
        this.mNativeNetworkWithSignListener = listener;
    }
    @Override
    public String getName() {
       return "JDReactNativeNetworkWithSignModule";
    }

    /**
     * Does nothing when no listener was given, so neither callback is invoked and the JavaScript
     * caller gets no reply at all.
     */
    @ReactMethod
    public void fetch(ReadableMap params, Callback successCB, Callback errorCB) {
        if (mNativeNetworkWithSignListener != null) {
            mNativeNetworkWithSignListener.fetch(params.toHashMap(), successCB, errorCB);
        }
    }

    public interface NativeNetworkWithSignListener {
        void fetch(HashMap params, Callback successCB, Callback errorCB);
    }
}
