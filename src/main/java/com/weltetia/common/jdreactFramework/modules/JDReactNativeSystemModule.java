/*
 * Bridges system, payment, address and screen requests from JavaScript to a host-supplied
 * NativeSystemListener. Most methods just forward their callbacks, with any ReadableMap argument
 * converted to a HashMap, and leave replying to the listener. doPay, jumpPay, desDecode and
 * desEncode instead get a plain return value from the listener and turn it into a callback here.
 * setBarMode and setInputMode also pass along the activity that is current at call time, read from
 * the React context.
 */
package com.weltetia.common.jdreactFramework.modules;

import android.app.Activity;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

import java.util.HashMap;

public class JDReactNativeSystemModule extends ReactContextBaseJavaModule {

    private static final String TAG = JDReactNativeSystemModule.class.getSimpleName();
    /**
     * Set once by the constructor. When it is null, every callback-forwarding method returns
     * without invoking either callback, while the four value-returning methods call errorCB
     * instead.
     */
    private NativeSystemListener mNativeSystemListener;

    public JDReactNativeSystemModule(ReactApplicationContext reactContext, NativeSystemListener listener) {
        super(reactContext);
        this.mNativeSystemListener = listener;
    }
    @Override
    public String getName() {
       return "JDReactNativeSystemModule";
    }

    /**
     * Pure pass-through, like the other callback-style methods below: nothing is replied from
     * here, even when the listener is present.
     */
    @ReactMethod
    public void getCartUUID(Callback successCB, Callback errorCB) {
        if (mNativeSystemListener != null) {
            mNativeSystemListener.getCartUUID(successCB, errorCB);
        }
    }

    @ReactMethod
    public void getDeviceID(Callback successCB, Callback errorCB) {
        if (mNativeSystemListener != null) {
            mNativeSystemListener.getDeviceID(successCB, errorCB);
        }
    }

    @ReactMethod
    public void getDeviceInfo(Callback successCB, Callback errorCB) {
        if (mNativeSystemListener != null) {
            mNativeSystemListener.getDeviceInfo(successCB, errorCB);
        }
    }

    @ReactMethod
    public void isAppDebug(Callback successCB, Callback errorCB) {
        if (mNativeSystemListener != null) {
            mNativeSystemListener.isAppDebug(successCB, errorCB);
        }
    }

    @ReactMethod
    public void changeStausBarColor(String color, Callback successCB, Callback errorCB) {
        if (mNativeSystemListener != null) {
            mNativeSystemListener.changeStausBarColor(color, successCB, errorCB);
        }
    }

    /**
     * The params map is converted into a HashMap before forwarding, so the listener works with
     * plain Java values rather than the bridge type.
     */
    @ReactMethod
    public void payOutOrder(ReadableMap params, Callback successCB, Callback errorCB) {
        if (mNativeSystemListener != null) {
            mNativeSystemListener.payOutOrder(params.toHashMap(), successCB, errorCB);
        }
    }

    /**
     * Only failure is reported from here: a false result or a missing listener invokes errorCB
     * with no arguments. successCB is never called by this method, so on a true result the
     * JavaScript caller gets no reply from it.
     */
    @ReactMethod
    public void doPay(ReadableMap payParams, Callback successCB, Callback errorCB) {
        if (mNativeSystemListener != null) {
            boolean result = mNativeSystemListener.doPay(payParams.toHashMap());
            if (!result) {
                errorCB.invoke();
            }
        } else {
            errorCB.invoke();
        }
    }

    /**
     * Same reporting as doPay: errorCB on a false result or with no listener, and no call to
     * successCB on true.
     */
    @ReactMethod
    public void jumpPay(ReadableMap payParams, Callback successCB, Callback errorCB) {
        if (mNativeSystemListener != null) {
            boolean result = mNativeSystemListener.jumpPay(payParams.toHashMap());
            if (!result) {
                errorCB.invoke();
            }
        } else {
            errorCB.invoke();
        }
    }

    /**
     * A non-null result goes to successCB as its single argument. A null result, or a missing
     * successCB, falls through to errorCB if one was passed. For example, a null result with both
     * callbacks present invokes errorCB().
     */
    @ReactMethod
    public void desDecode(ReadableMap params, Callback successCB, Callback errorCB) {
        if (mNativeSystemListener != null) {
            String result = mNativeSystemListener.desDecode(params.toHashMap());
            if (result != null && successCB != null) {
                successCB.invoke(result);
            } else if (errorCB != null) {
                errorCB.invoke();
            }
        } else {
            errorCB.invoke();
        }
    }

    /**
     * Mirrors desDecode: the listener's string result decides between successCB(result) and
     * errorCB().
     */
    @ReactMethod
    public void desEncode(ReadableMap params, Callback successCB, Callback errorCB) {
        if (mNativeSystemListener != null) {
            String result = mNativeSystemListener.desEncode(params.toHashMap());

            if (result != null && successCB != null) {
                successCB.invoke(result);
            } else if (errorCB != null) {
                errorCB.invoke();
            }
        } else {
            errorCB.invoke();
        }
    }

    @ReactMethod
    public void getCurrentAddress(Callback successCB, Callback errorCB) {
        if (mNativeSystemListener != null) {
            mNativeSystemListener.getCurrentAddress(successCB, errorCB);
        }
    }

    @ReactMethod
    public void setCacheAddress(ReadableMap params, Callback successCB, Callback errorCB) {
        if (mNativeSystemListener != null) {
            mNativeSystemListener.setCacheAddress(params.toHashMap(), successCB, errorCB);
        }
    }

    @ReactMethod
    public void getCacheAddress(Callback successCB, Callback errorCB) {
        if (mNativeSystemListener != null) {
            mNativeSystemListener.getCacheAddress(successCB, errorCB);
        }
    }

    @ReactMethod
    public void isDebugMode(Callback successCB, Callback errorCB) {
        if (mNativeSystemListener != null) {
            mNativeSystemListener.isDebugMode(successCB, errorCB);
        }
    }

    @ReactMethod
    public void isWifiVideoAutoPlay(Callback successCB, Callback errorCB) {
        if (mNativeSystemListener != null) {
            mNativeSystemListener.isWifiVideoAutoPlay(successCB, errorCB);
        }
    }

    /**
     * The activity is looked up through the React context at call time rather than stored, so the
     * listener acts on whichever activity is current then.
     */
    @ReactMethod
    public void setBarMode(boolean isLightMode, Callback successCB, Callback errorCB) {
        if (mNativeSystemListener != null) {
            mNativeSystemListener.setBarMode(getCurrentActivity(), isLightMode, successCB, errorCB);
        }
    }

    /**
     * Like setBarMode, passes the current activity along with the mode string unchanged.
     */
    @ReactMethod
    public void setInputMode(String mode, Callback successCB, Callback errorCB) {
        if (mNativeSystemListener != null) {
            mNativeSystemListener.setInputMode(getCurrentActivity(), mode, successCB, errorCB);
        }
    }

    /**
     * Implemented by the host app. Callback-style methods produce a reply only if the
     * implementation invokes successCB or errorCB itself, while doPay, jumpPay, desDecode and
     * desEncode reply by return value, with false or null treated as failure.
     */
    public interface NativeSystemListener {
        void getCartUUID(Callback successCB, Callback errorCB);

        void getDeviceID(Callback successCB, Callback errorCB);

        void getDeviceInfo(Callback successCB, Callback errorCB);

        void isAppDebug(Callback successCB, Callback errorCB);

        void changeStausBarColor(String jsonString, Callback successCB, Callback errorCB);

        void payOutOrder(HashMap params, Callback successCB, Callback errorCB);

        boolean doPay(HashMap payParams);

        boolean jumpPay(HashMap payParams);

        String desDecode(HashMap params);

        String desEncode(HashMap params);

        void getCurrentAddress(Callback successCB, Callback errorCB);

        void setCacheAddress(HashMap params, Callback successCB, Callback errorCB);

        void getCacheAddress(Callback successCB, Callback errorCB);

        void isDebugMode(Callback successCB, Callback errorCB);

        void isWifiVideoAutoPlay(Callback successCB, Callback errorCB);

        void setBarMode(Activity activity, boolean isLightMode, Callback successCB, Callback errorCB);

        void setInputMode(Activity activity, String mode, Callback successCB, Callback errorCB);
    }
}
