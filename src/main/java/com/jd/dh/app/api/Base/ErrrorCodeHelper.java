/*
 * Finds the ErrorCode whose code equals the given string, ignoring case; no match, null included,
 * yields SUCCESS.
 */
package com.jd.dh.app.api.Base;

public class ErrrorCodeHelper {

    public static ErrorCode convertCodeEnum(String code){
        ErrorCode codeResult = ErrorCode.SUCCESS;
        ErrorCode[] codes = ErrorCode.values();
        for (ErrorCode e : codes){
            if (e.code.equalsIgnoreCase(code)){
                codeResult = e;
                break;
            }
        }
        return codeResult;
    }
}
