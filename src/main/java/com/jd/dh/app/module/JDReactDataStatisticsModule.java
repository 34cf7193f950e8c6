/*
 * Forwards analytics events sent from JavaScript to the statistics engine under the script-side
 * name DataStatisticsModule. Each call logs the event and tracks it with the application context,
 * so no current activity is needed.
 */
package com.jd.dh.app.module;

import android.text.TextUtils;
import android.util.Log;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.jd.dh.statistics.StatisticsEngine;

public class JDReactDataStatisticsModule extends ReactContextBaseJavaModule {

    public static final String TAG = "DataStatisticsModule";

    public JDReactDataStatisticsModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }


    @Override
    public String getName() {
        return "DataStatisticsModule";
    }

    @ReactMethod
    public void dataStatisticsEvent(String eventId, ReadableMap param) {
        if (!TextUtils.isEmpty(eventId)) {
            // A null param records a simple event; otherwise all param entries are converted to a
            // HashMap and tracked with the event.
            if (param == null) {
                Log.e(TAG, "Event ID : " + eventId);
                StatisticsEngine.trackSimpleEvent(getReactApplicationContext().getApplicationContext(), eventId);
            } else {
                Log.e(TAG, "Event ID : " + eventId + " | Param : " + param.toString());
                StatisticsEngine.trackEventByParam(getReactApplicationContext().getApplicationContext(), eventId, param.toHashMap());
            }
        } else {
            // A null or empty eventId is only logged, and nothing is tracked.
            Log.e(TAG, "Event is null");
        }
    }


}
