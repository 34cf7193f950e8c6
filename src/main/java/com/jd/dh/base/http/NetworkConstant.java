/*
 * Holds the default HTTP connect and read timeouts as mutable static values in seconds.
 */
package com.jd.dh.base.http;

public class NetworkConstant {
    //连接超时-(s
    public static int DEFAULT_HTTP_CONN_TIMEOUT = 30;
    //读取超时-(s
    public static int DEFAULT_HTTP_READ_TIMEOUT = 30;
}
