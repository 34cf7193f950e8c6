/*
 * Holds connect and read timeout values as mutable static fields shared across the process.
 */
package com.jd.dh.base.http;

/**
 * 记录各个service定义的timeout时间
 *
 */
public class TimeoutConfig {
    public static int connectTimeout = 30;
    public static int readTimeout = 30;
}
