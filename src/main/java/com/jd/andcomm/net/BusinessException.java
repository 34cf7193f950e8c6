package com.jd.andcomm.net;

/**
 * A request answered with a business error code (not success): the code and the server's message.
 */
public class BusinessException extends RuntimeException {

    private final int code;

    public BusinessException(int code, Throwable cause) {
        // The message comes from the cause; with a null cause, message and cause are both null.
        super(cause == null ? null : cause.getMessage(), cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
