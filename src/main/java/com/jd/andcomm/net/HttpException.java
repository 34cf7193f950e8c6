package com.jd.andcomm.net;

/**
 * A request that failed on the network or HTTP level: the status code and what went wrong.
 */
public class HttpException extends RuntimeException {

    private final int code;

    public HttpException(int code, Throwable cause) {
        // Takes the cause's message; a null cause leaves both the message and the cause null.
        super(cause == null ? null : cause.getMessage(), cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
