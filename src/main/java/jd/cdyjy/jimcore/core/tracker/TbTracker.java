/*
 * Holds one connection endpoint stored as a database row: host, port, TLS or HTTPS flag, the
 * source kind in type and the server variant in coretype, with the type and coretype constants
 * that HostTracePools uses to split, order and filter its pools.
 */
package jd.cdyjy.jimcore.core.tracker;

import android.text.TextUtils;

import jd.cdyjy.jimcore.core.dblib.entity.TbBase;

public class TbTracker extends TbBase {

    //小于此值为TCP 节点
    public static int TheBorderOfTwoOpposingPowers = 100;

    //多 APN 接入
    public static int TCP_LOCAL = 2;
    public static int HTTP_LOCAL = 122;

    //TCP 默认接入
    public static int TCP_DEFAULT = 3;
    public static int HTTP_DEFAULT = 123;

    //TCP 多 TRACKER 接入
    public static int TCP_TRACKER = 4;
    public static int HTTP_TRACKER = 124;

    //TCP 节点
    public static int TCP_REACHABLE = 5;
    public static int HTTP_REACHABLE = 125;

    //测试节点
    public static int TCP_TEST = 6;
    public static int HTTP_TEST = 126;

    /**
     * HostTracePools maps TcpConstant.CORE_MODE 2 and 3 to the values 1 and 2; anything else gives
     * 0.
     */
    public static final int HTTP_DEFAULT_MODE = 0;
    public static final int HTTP_TIMLINE_MODE = 1;
    public static final int HTTP_LITE_MODE = 2;

    //地址
    public String address;

    //节点  ip 或 域名
    public String host;

    //端口，http :80 ，https : 443 ，tcp : ...
    public int port;

    //节点类别
    public int type = 0;

    //0: http  1:https
    public int https = 0;

    //0: tcp  1:stcp(TLS加密)
    public int ssl = 1;

    //节点类型（HTTP_DEFAULT_MODE ：默认 ，HTTP_TIMLINE_MODE ：采用旧版主站，HTTP_LITE_MODE：Lite版）
    public int coretype = 0;


    /**
     * Overloads equals(Object) rather than overriding it, so it is picked only where the
     * argument's static type is TbTracker; it compares all seven fields and throws on a null
     * argument.
     */
    public boolean equals(TbTracker tracker) {
        if (!TextUtils.equals(tracker.host, host)) {
            return false;
        }

        if (!TextUtils.equals(tracker.address, address)) {
            return false;
        }

        if (tracker.port != port) {
            return false;
        }

        if (tracker.type != type) {
            return false;
        }

        if (tracker.https != https) {
            return false;
        }

        if (tracker.ssl != ssl) {
            return false;
        }

        if (tracker.coretype != coretype) {
            return false;
        }

        return true;
    }

    @Override
    public String toString() {
        return String.format("host=[%s] # address=[%s] # port=[%d] # type=[%d] # coretype=[%d]", host, address, port, type, coretype);
    }
}
