package com.jd.dh.app.api;

/**
 * The gateway envelope: {"code": "0000", "msg": "...", "data": ...}; code "0000" means success.
 */
public class BaseGatewayResponse<T> {
    /**
     * Compared as a string; a null code is not success, so unwrap throws.
     */
    public String code;
    public String msg;
    public T data;
}
