/*
 * Maps a response code string to its StatusCode constant by a case-insensitive scan over all
 * constants, falling back to FAILED.
 */
package com.jd.dh.base.http;

/**
 * @description {@link StatusCode#code} 到 {@link StatusCode} 的转换
 */
public class StatusCodeHelper {

    //如果转换不了就是失败状态码给出
    public static StatusCode convertCodeEnum(String code) {
        StatusCode result = StatusCode.FAILED;
        for (StatusCode statusCode : StatusCode.values()) {
            // A null code matches nothing, because equalsIgnoreCase returns false for null, so it
            // yields FAILED; the first matching constant in declaration order wins.
            if (statusCode.code.equalsIgnoreCase(code)) {
                result = statusCode;
                break;
            }
        }
        return result;
    }
}
