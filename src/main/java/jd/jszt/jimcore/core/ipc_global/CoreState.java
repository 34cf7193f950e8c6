/*
 * Holds process-wide connection status in static fields: a volatile State snapshot pairing an
 * integer code with a description, plus an int counter and a screen-on flag that
 * BroadcastReceiverCenter flips on screen broadcasts. currentState and setState log every read and
 * write, then return or replace the shared reference. State and ExceptionInfo are Serializable
 * beans whose fields carry Gson @Expose and @SerializedName keys, and ConnectExceptionEnum groups
 * string labels for socket connection steps.
 */
package jd.jszt.jimcore.core.ipc_global;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import foundation.base.im.common.Logger;

import java.io.Serializable;

public class CoreState implements Serializable {
    /**
     * The eight codes are distinct ints from 1 to 8 meant for State.state; a freshly built State
     * holds 0, which matches none of them.
     */
    public static final int AUTHENTICATED = 8;
    public static final int AUTHENTICATED_FAILED = 7;
    public static final int AUTHING = 6;
    public static final int CONNECTING = 2;
    public static final int CONNECTION_FAILED = 3;
    public static final int CONNECTION_SUCCEEDED = 5;
    public static final int DISCONNECT = 4;
    public static final int TRACKING = 1;
    private static final String TAG = "CoreState";
    /**
     * Volatile makes a reference stored by setState on one thread visible to readers on others,
     * but State's setters mutate the shared object in place without going through setState or its
     * log.
     */
    public static volatile State sState = new State();
    public static int mConnectErrorTime = 0;
    /**
     * Starts true; BroadcastReceiverCenter sets it false on ACTION_SCREEN_OFF and true on
     * ACTION_SCREEN_ON.
     */
    public static boolean mWasScreenOn = true;


    public static State currentState() {
        Logger.debug(TAG, "currentState：" + sState.toString());
        return sState;
    }

    public static void setState(State state) {
        // Calling toString here means setState(null) throws before the assignment, so sState keeps
        // its previous non-null value.
        Logger.debug(TAG, "setState：" + state.toString());
        CoreState.sState = state;
    }

    /**
     * Setters return this so calls chain, e.g. new
     * State().setState(CoreState.AUTHENTICATED).setDes("ok") yields toString "State{state=8,
     * des='ok'}"; the annotations fix the JSON keys to "des" and "state".
     */
    public static class State implements Serializable {
        @Expose
        @SerializedName("des")
        String des;
        @Expose
        @SerializedName("state")
        int state;

        public String getDes() {
            return des;
        }

        public int getState() {
            return state;
        }

        public State setDes(String des) {
            this.des = des;
            return this;
        }

        public State setState(int state) {
            this.state = state;
            return this;
        }

        @Override
        public String toString() {
            return "State{" +
                    "state=" + state +
                    ", des='" + des + '\'' +
                    '}';
        }
    }

    /**
     * Unlike State, these setters return void and cannot be chained; an unset timestamp stays 0
     * and unset strings print as null in toString.
     */
    public static class ExceptionInfo implements Serializable {

        @Expose
        @SerializedName("exception")
        String exception;
        @Expose
        @SerializedName("extra")
        String extra;
        @Expose
        @SerializedName("formatTime")
        String formatTime;
        @Expose
        @SerializedName("method")
        String method;
        @Expose
        @SerializedName("pin")
        String pin;
        @Expose
        @SerializedName("timestamp")
        long timestamp;

        public String getException() {
            return exception;
        }

        public String getExtra() {
            return extra;
        }

        public String getFormatTime() {
            return formatTime;
        }

        public String getMethod() {
            return method;
        }

        public String getPin() {
            return pin;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public void setException(String e) {
            exception = e;
        }

        public void setExtra(String extra) {
            this.extra = extra;
        }

        public void setFormatTime(String formatTime) {
            this.formatTime = formatTime;
        }

        public void setMethod(String method) {
            this.method = method;
        }

        public void setPin(String pin) {
            this.pin = pin;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        @Override
        public String toString() {
            return "ExceptionInfo{" +
                    "pin='" + pin + '\'' +
                    ", method='" + method + '\'' +
                    ", exception='" + exception + '\'' +
                    ", extra='" + extra + '\'' +
                    ", timestamp=" + timestamp +
                    ", formatTime='" + formatTime + '\'' +
                    '}';
        }
    }

    /**
     * Interface fields are implicitly public static final, so these are compile-time String
     * constants that implementing classes also inherit.
     */
    public interface ConnectExceptionEnum {
        String INET_ADDRESS_GET_BY_NAME = "inetAddressGetByName";
        String CREATE_SOCKET = "createSocket";
        String SET_KEEP_ALIVE = "setKeepAlive";
        String SET_SO_TIMEOUT = "setSoTimeout";
        String CONNECT = "connect";
        String START_HANDSHAKE = "startHandshake";
        String GET_INPUT_STREAM_OR_GET_OUTPUT_STREAM = "getInputStreamOrGetOutputStream";
    }

}
