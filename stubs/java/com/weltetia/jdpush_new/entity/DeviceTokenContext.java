/* Stand-in for the JD push SDK (not available): state of one channel's device token: registration result, last try, retries and the dt-clientId binding in progress. */
package com.weltetia.jdpush_new.entity;

public class DeviceTokenContext {

    private volatile String deviceToken;
    private volatile boolean registerDtSuccess;
    private volatile long lastTryRegisterTimeMillis;
    private volatile String bindingDtAndClientId = "";
    private int retryRegisterDtTimes;

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public boolean isRegisterDtSuccess() {
        return registerDtSuccess;
    }

    public void setRegisterDtSuccess(boolean registerDtSuccess) {
        this.registerDtSuccess = registerDtSuccess;
    }

    public long getLastTryRegisterTimeMillis() {
        return lastTryRegisterTimeMillis;
    }

    public void setLastTryRegisterTimeMillis(long lastTryRegisterTimeMillis) {
        this.lastTryRegisterTimeMillis = lastTryRegisterTimeMillis;
    }

    public String getBindingDtAndClientId() {
        return bindingDtAndClientId;
    }

    public void setBindingDtAndClientId(String bindingDtAndClientId) {
        this.bindingDtAndClientId = bindingDtAndClientId;
    }

    public synchronized int getRetryRegisterDtTimes() {
        return retryRegisterDtTimes;
    }

    public synchronized void setRetryRegisterDtTimes(int retryRegisterDtTimes) {
        this.retryRegisterDtTimes = retryRegisterDtTimes;
    }

    public synchronized int incRetryRegisterDtTimes() {
        return ++retryRegisterDtTimes;
    }
}
