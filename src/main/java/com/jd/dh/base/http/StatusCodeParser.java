/*
 * Looks up the StatusCode constant whose code matches a server string, falling back to FAILED when
 * nothing matches.
 */
package com.jd.dh.base.http;

/**
 * 返回值code 的转换器
 *
 */
public class StatusCodeParser {
    /**
     * 把返回值转换为定义的code枚举类型，如果没有匹配的返回FAILED
     */
    public static StatusCode fromCode(String code){
        StatusCode statusCode = StatusCode.FAILED;
        for (StatusCode c : StatusCode.values()
                ) {
            // equalsIgnoreCase returns false for null, so a null code also yields FAILED.
            // Constants are scanned in declaration order and the first match wins.
            if(c.code.equalsIgnoreCase(code)) {
                statusCode = c;
                break;
            }
        }
        return statusCode;
    }
}
