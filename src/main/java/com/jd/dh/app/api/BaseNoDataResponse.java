package com.jd.dh.app.api;

/**
 * An envelope without data: {"code": "0000", "msg": "..."}.
 */
public class BaseNoDataResponse {
    /**
     * A null code fails the success check, so the exception carries a null code.
     */
    public String code;
    public String msg;
}
