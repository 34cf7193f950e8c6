package jd.cdyjy.jimcore.core.tcp;

import android.text.TextUtils;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Constants and switches of the IM core: the broadcast actions, the core mode and the default
 * access points.
 *
 * The TCP access point is a setting: the system property {@code dh.im.server} ("host:port", with
 * an optional "tcp://" (plain) or "ssl://" (TLS, the default) in front) points the core at that
 * server, e.g. {@code tcp://127.0.0.1:PORT} for the stand-in server.
 */
public class TcpConstant {

    public static final String BROADCAST_SERVICE_COMMAND = "jd.cdyjy.jimcore.BROADCAST_SERVICE_COMMAND";
    public static final String BROADCAST_PACKET_RECEIVED = "jd.cdyjy.jimcore.BROADCAST_PACKET_RECEIVED";
    public static final String BROADCAST_PACKET_SEND = "jd.cdyjy.jimcore.BROADCAST_PACKET_SEND";
    public static final String BROADCAST_SESSION_PILL = "jd.cdyjy.jimcore.BROADCAST_SESSION_PULL";

    public static final int SERVICE_COMMAND_RELOGIN = 128;

    /**
     * 2 timline, 3 lite, 7 inquire (this doctor app).
     */
    public static int CORE_MODE = 7;
    public static boolean IS_TIMLINE_MODE = true;

    public static boolean DO_ACTION_REQUEST_TRACKER = false;
    public static boolean DO_ACTION_LOGIN_TOKEN = false;

    public static final String SERVER_SETTING = "dh.im.server";

    public static String HTTP_DEFAULT = "ee1.chat.example";
    public static String TCP_DEFAULT = "ap1.ent.chat.example";
    public static int PORT_DEFAULT = 443;
    /**
     * Whether ssl access points are opened with TLS; "tcp://" in the setting turns it off.
     */
    public static boolean TCP_SSL = true;

    public static final AtomicInteger HTTP_CONNECT_INDEX = new AtomicInteger(0);

    static {
        // Read once, when the class loads; setting the property later does not parse it again.
        String server = System.getProperty(SERVER_SETTING);
        if (!TextUtils.isEmpty(server)) {
            if (server.startsWith("tcp://")) {
                TCP_SSL = false;
                server = server.substring("tcp://".length());
            } else if (server.startsWith("ssl://")) {
                server = server.substring("ssl://".length());
            }
            int colon = server.lastIndexOf(':');
            if (colon > 0) {
                TCP_DEFAULT = server.substring(0, colon);
                // A non-numeric port makes parseInt throw, and the class then fails to initialise.
                PORT_DEFAULT = Integer.parseInt(server.substring(colon + 1));
            } else {
                TCP_DEFAULT = server;
            }
        }
    }
}
