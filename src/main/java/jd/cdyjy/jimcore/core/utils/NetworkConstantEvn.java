/*
 * Holds the HTTP and TCP timeouts as mutable statics that other code reads directly, and retunes
 * them to the current network. adjustNetworkEvnParameter asks NetworkUtils for the network class
 * and passes one timeout to adjust, which writes it into the four connect and request fields. The
 * heartbeat-derived values are never changed by these methods.
 */
package jd.cdyjy.jimcore.core.utils;

import android.content.Context;

/**
 * 网络常量约定<br>
 * 长短连接因为涉及到客户端的请求场景，会持续处于请求不同地址的状态，因此需要在网络环境变化时，保持连接状态的重置<br>
 * 长连接的超时相关参数是在代码中细化的。<br>
 * 短连接相关的参数是在代码中统一设置的。<br>
 * 目前约定的参数比较简单，就直接在此类中维护<br>
 */

public class NetworkConstantEvn {

    private static String TAG = "NetworkConstantEvn";

    // 接口请求（Http短连接）的超时相关参数约定
    private final static int TIMEOUT_VAL_2G = 15*1000;// 2G连接时的超时时间 15秒
    private final static int TIMEOUT_VAL_3G = 10*1000;// 3G连接时的超时时间
    private final static int TIMEOUT_VAL_4G = 7*1000;// 4G连接时的超时时间
    private final static int TIMEOUT_VAL_WIFI = 5*1000;// Wifi连接时的超时时间

    public static int HEARTBEAT_INTERVAL_SEND = 60 * 1000;   // 客户端心跳包发送间隔 默认1分钟
    // 长连接会话（Socket TCP长连接）超时相关参数约定
    public static int TCP_SOCKET_SO_TIMEOUT = HEARTBEAT_INTERVAL_SEND * 2;   // TCP连接中Socket的超时时间,默认是2min
    public static int RECEIVED_PACKET_TIMEOUT = HEARTBEAT_INTERVAL_SEND * 3; //接收数据包超时时间,默认是3min
    public static int TCP_CONNECT_TIMEOUT = 7 * 1000; // TCP连接超时时间,默认是7s
    public static int TCP_PROTOCOL_REQUEST_TIMEOUT = 7 * 1000;    // TCP（长连接）请求的超时时间
    // Http短连接会话超时相关参数约定
    public static int HTTP_CONNECTION_TIMEOUT = 7 * 1000;
    public static int HTTP_READ_TIMEOUT = 7 * 1000;

    public static void resetWifiEvn(int wifiLevel) {

        LogUtils.d(TAG, "resetWifiEvn.level=" + wifiLevel);
        // Each signal level below 4 adds 3 seconds to the 5-second Wi-Fi base. Level 4 gives 5000
        // ms, level 2 gives 11000 ms, and level 0 gives 17000 ms.
        int adjustVal = TIMEOUT_VAL_WIFI + (4 - wifiLevel) * 3 * 1000;
        adjust(adjustVal);
    }

    /**
     * 重新调整相关请求超时时间
     * @param val  超时毫秒值
     */
    private static void adjust(int val) {

        LogUtils.d(TAG, "adjust.timeout=" + val);
        HTTP_CONNECTION_TIMEOUT = val;
        HTTP_READ_TIMEOUT = val;
        TCP_CONNECT_TIMEOUT = val;
        TCP_PROTOCOL_REQUEST_TIMEOUT = val;
    }

    /**
     * 调整网络环境超时时间
     * @param context
     */
    public static void adjustNetworkEvnParameter(Context context) {

        String netClass = NetworkUtils.getNetworkClass(context);
        if (netClass.equals("ACCESS_TYPE_WIFI")) {
            resetWifiEvn(NetworkUtils.getWifiSignalLevel(context));
        } else if (netClass.equals("ACCESS_TYPE_2G")) {
            adjust(TIMEOUT_VAL_2G);
        } else if (netClass.equals("ACCESS_TYPE_3G")) {
            adjust(TIMEOUT_VAL_3G);
        } else if (netClass.equals("ACCESS_TYPE_4G")) {
            adjust(TIMEOUT_VAL_4G);
        } else {
            // Any network class other than the four named ones gets the 3G value of 10 seconds.
            adjust(TIMEOUT_VAL_3G);
        }
    }
}
