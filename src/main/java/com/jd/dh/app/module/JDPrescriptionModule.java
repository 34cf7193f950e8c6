/*
 * Connects the prescription screens to JavaScript. Submit and reopen calls from scripts become
 * EventBus events. Requests to open the add-drug or edit-drug screens are handled natively, and
 * success is pushed back as a refreshRpList device event. Navigation happens only while a
 * PrescriptionPouchActivity is current, because PrescriptionManager takes that activity. Two
 * getters return the doctor's title id and the device id through Callbacks.
 */
package com.jd.dh.app.module;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableNativeMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.jd.dh.app.config.Contants;
import com.jd.dh.app.data.cache.RxDraftCache;
import com.jd.dh.app.ui.prescription.activity.PrescriptionPouchActivity;
import com.jd.dh.app.ui.prescription.common.PrescriptionManager;
import com.jd.dh.app.ui.prescription.common.RpAddListener;
import com.jd.dh.app.ui.prescription.common.RpEditListener;
import com.jd.dh.app.utils.DeviceUtil;
import com.jd.dh.app.utils.eventBus.PrescriptionReopenEvent;
import com.jd.dh.app.utils.eventBus.PrescriptionSubmitEvent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.UUID;

public class JDPrescriptionModule extends ReactContextBaseJavaModule {

    public JDPrescriptionModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "JDPrescriptionModule";
    }

    @ReactMethod
    public void submitPrescriptionSuccess(String patientId) {
        Activity activity = getCurrentActivity();
        if (activity != null) {
            // The patient's saved draft is cleared only when an activity exists to build the
            // cache. patientId must be numeric, or parseLong throws before the event is posted.
            RxDraftCache cache = new RxDraftCache(activity);
            cache.clearDraft(Long.parseLong(patientId));
        }
        // Posted whether or not a draft was cleared.
        EventBus.getDefault().post(new PrescriptionSubmitEvent(0));
    }

    @ReactMethod
    public void reopenPrescription(String rxId) {
        // An empty rxId is ignored, and a non-numeric one is caught and only printed, so no reopen
        // event is posted.
        if (!TextUtils.isEmpty(rxId)) {
            try {
                long id = Long.parseLong(rxId);
                EventBus.getDefault().post(new PrescriptionReopenEvent(id));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @ReactMethod
    public void navigateToMedicineSearchPage(final String rxId, @Nullable String diagnosisName, String doctorTitleId) {
        Activity activity = getCurrentActivity();
        if (activity instanceof PrescriptionPouchActivity) {
            // rxId and doctorTitleId arrive as strings and must be numeric, while diagnosisName
            // may be null.
            PrescriptionManager.getInstance().addRp((PrescriptionPouchActivity) activity, Long.parseLong(rxId), diagnosisName, Long.parseLong(doctorTitleId), new RpAddListener() {
                @Override
                public void onSucceed() {
                    // A new random UUID is sent each time, so consecutive refreshRpList events
                    // never carry the same value.
                    getReactApplicationContext()
                            .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                            .emit("refreshRpList", UUID.randomUUID().toString());
                }
            });
        }
    }

    @ReactMethod
    public void navigateToEditMedicinePage(ReadableMap rxInfoMap) {
        Activity activity = getCurrentActivity();
        if (activity instanceof PrescriptionPouchActivity) {
            ReadableNativeMap readableNativeMap = (ReadableNativeMap) rxInfoMap;
            // JavaScript numbers arrive as doubles, so rxId is read with getDouble and cast,
            // turning 99.0 into 99.
            final long rxIdLong = (long) readableNativeMap.getDouble("rxId");
            HashMap<String, Object> params = readableNativeMap.toHashMap();
            // toHashMap copies rxId as a Double, so it is replaced with its string form, "99",
            // before the map goes to editRp.
            params.put("rxId", rxIdLong + "");
            PrescriptionManager.getInstance().editRp((PrescriptionPouchActivity) activity, params, new RpEditListener() {
                @Override
                public void onSucceed() {
                    getReactApplicationContext()
                            .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                            .emit("refreshRpList", UUID.randomUUID().toString());
                }
            });
        }
    }

    @ReactMethod
    public void getDoctorTitleId(Callback callback) {
        // Returns the title id as a string, so Contants.docInfo must be set first or this throws
        // NullPointerException.
        callback.invoke(Contants.docInfo.titleId + "");
    }

    @ReactMethod
    public void getDeviceId(Callback callback) {
        callback.invoke(DeviceUtil.getDeviceId());
    }
}
