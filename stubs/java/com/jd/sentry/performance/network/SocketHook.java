/* Stand-in for the JD Sentry ("Shooter") APM SDK (not available): socket hooking (raw socket timing) cannot be installed in this runtime; the request is only logged. */
package com.jd.sentry.performance.network;

import com.jd.sentry.util.Log;

public class SocketHook {

    public static void install() {
        if (Log.LOGSWITCH && Log.LOGSWICTH_SOCKET) {
            Log.d("SocketHook", "socket hook not available, raw sockets are not monitored");
        }
    }
}
