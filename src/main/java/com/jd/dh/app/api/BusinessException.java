package com.jd.dh.app.api;

/**
 * A response whose envelope came back with a code other than success: carries the server's code
 * and message to the error subscribers.
 */
public class BusinessException extends RuntimeException {

    public String mBusinessCode;
    public String mBusinessMsg;

    public BusinessException(String businessCode, String businessMsg) {
        // The message also goes to super, so getMessage() returns it; both fields may be null.
        super(businessMsg);
        this.mBusinessCode = businessCode;
        this.mBusinessMsg = businessMsg;
    }
}
