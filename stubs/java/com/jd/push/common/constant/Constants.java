/* Stand-in for the JD push SDK (not available): shared state: heartbeats sent and not yet answered. */
package com.jd.push.common.constant;

public class Constants {

    public static volatile int JD_PUSH_HEART_TIME = 0;
}
