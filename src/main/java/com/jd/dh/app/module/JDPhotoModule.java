/*
 * Lets JavaScript ask the patient-management page to pick and upload a picture, returning the
 * uploaded URL or an error through two Callbacks. The request goes to
 * PatientManageOtherPageActivity with a PictureCallback, whose two methods map one-to-one onto the
 * success and error Callbacks.
 */
package com.jd.dh.app.module;

import android.app.Activity;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.jd.dh.app.ui.patient.activity.PatientManageOtherPageActivity;

public class JDPhotoModule extends ReactContextBaseJavaModule {


    public JDPhotoModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "JDPhotoModule";
    }

    @ReactMethod
    public void pickPhoto(ReadableMap map, final Callback successCallback, final Callback errorCallback) {
        Activity activity = getCurrentActivity();
        // With any other activity in front neither callback is invoked, so the script gets no
        // reply.
        if (activity instanceof PatientManageOtherPageActivity) {
            // The "source" entry is read as an integer and passed unchanged as the picture source
            // type.
            int sourceType = map.getInt("source");
            ((PatientManageOtherPageActivity) activity).uploadPicture(sourceType, new PictureCallback() {
                @Override
                public void onSuccess(String url) {
                    successCallback.invoke(url);
                }

                @Override
                public void onError(int code, String message) {
                    errorCallback.invoke(code, message);
                }
            });
        }
    }

    /**
     * Contract the activity uses to report an upload. Only one of the two methods should be called
     * per request, because a React Native Callback may be invoked only once.
     */
    public interface PictureCallback {
        void onSuccess(String picUrl);

        void onError(int errorCode, String message);
    }
}
