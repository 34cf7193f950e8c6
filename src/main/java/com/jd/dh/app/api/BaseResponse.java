package com.jd.dh.app.api;

/**
 * The service's own envelope that some gateway calls carry inside BaseGatewayResponse.data:
 * {"code": "0000", "msg": "...", "data": ...}.
 */
public class BaseResponse<T> {
    /**
     * Checked only in transform, after the gateway code; null counts as failure.
     */
    public String code;
    public String msg;
    public T data;
}
