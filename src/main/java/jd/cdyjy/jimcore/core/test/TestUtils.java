/*
 * Network diagnostics that only write their results to the Android log: DNS lookups timed under a
 * chosen address-cache TTL, reachability checks per network interface, and timed TCP connects to
 * host:port endpoints. testHostTTL and NetworkHelper.test do their work on a new thread and return
 * at once. isReachNetworkInterfaces calls isReachable for each local address, and testReach and
 * isReachable both get their socket from createSocket and close it in a finally block. The only
 * shared state is TAG and the static defaultConnectPoint list, which test walks in order.
 */
package jd.cdyjy.jimcore.core.test;

import android.util.Log;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.UnknownHostException;
import java.security.Security;
import java.util.Enumeration;

import jd.cdyjy.jimcore.core.tcp.core.DefaultSSLSocketFactory;

/**
 * 测试套件
 */
public class TestUtils {
    /**
     * Log tag for every call in the class, including the nested NetworkHelper.
     */
    public static final String TAG = "TestUtils";

    /**
     * Expects a connected socket, because getInetAddress and getRemoteSocketAddress return null on
     * an unconnected one. All fields are gathered into one string so they reach the log as a
     * single entry.
     */
    public static void printSocketInfo(final Socket socket) {
        final InetAddress inetAddress = socket.getInetAddress();
        final StringBuffer sb = new StringBuffer();
        sb.append(TAG).append("#TestUtils.printSocketInfo");
        sb.append("\n#getHostName=").append(inetAddress.getHostName());
        sb.append("\n#getHostAddress=").append(inetAddress.getHostAddress());
        sb.append("\n#getAddress=").append(inetAddress.getAddress());

        final SocketAddress socketAddress = socket.getRemoteSocketAddress();
        sb.append("\n#socketAddress.toString=").append(socketAddress.toString());

        Log.d(TAG, sb.toString());
    }

    /**
     * 测试 服务器变更时 从新解析
     * @param host 指定host 域名
     * @param ttl 设置hosts 缓存时间
     */
    public static void testHostTTL(final String host, final String ttl) {
        Log.d(TAG, "#host=" + host + " # ttl=" + ttl);
        // DNS lookups block, so they run on a fresh thread; the caller returns at once and sees
        // the outcome only in the log.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // This security property is JVM-wide and is read as seconds, so it changes caching
                // for every later lookup in the process, not only this host. For example, "0"
                // disables positive caching and "-1" caches forever.
                Security.setProperty("networkaddress.cache.ttl", ttl);
                long sp = System.currentTimeMillis();
                // Starting from an empty array means the loop below logs nothing when the lookup
                // throws.
                InetAddress[] addresses = new InetAddress[]{};
                try {
                    addresses = InetAddress.getAllByName(host);
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                    Log.d(TAG, "#exception1#" + e.toString());
                }
                Log.d(TAG, "#addresses1:   " + String.valueOf(System.currentTimeMillis() - sp) + "毫秒");
                for (InetAddress ia : addresses
                        ) {
                    Log.d(TAG, "#" + ia);
                }

                // The second lookup repeats the first and is timed on its own. Comparing the two
                // times shows whether the cache answered, e.g. 120 ms and then 0 ms when the TTL
                // keeps entries.
                sp = System.currentTimeMillis();

                addresses = new InetAddress[]{};
                try {
                    addresses = InetAddress.getAllByName(host);
                } catch (UnknownHostException e) {
                    Log.d(TAG, "#exception2#" + e.toString());
                }
                Log.d(TAG, "#addresses2:   " + String.valueOf(System.currentTimeMillis() - sp) + "毫秒");
                for (InetAddress ia : addresses
                        ) {
                    Log.d(TAG, "#" + ia);
                }

                // getByName gives just the first address of the same resolution, logged with its
                // own timing.
                InetAddress address = null;
                try {
                    sp = System.currentTimeMillis();
                    address = InetAddress.getByName(host);
                    Log.d(TAG, "#addresses3:   " + String.valueOf(System.currentTimeMillis() - sp) + "毫秒");
                    Log.d(TAG, "#getHostAddress=" + address.getHostAddress());
                    Log.d(TAG, "#getHostName=" + address.getHostName());
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                }
                Log.d(TAG, "#-------------------------------------------------------------------------------");
            }
        }).start();
    }

    /**
     * 测试服务器可达性,及在各个网络口的可达性
     */
    public static class NetworkHelper {

        /**
         * Resolves host, pings it once with no interface, then pings it again through each local
         * interface, and tries a TCP connect to port 443 from each address of that interface.
         * Every ping overwrites isReach, so the value returned is that of the last ping made. The
         * TCP probes only log.
         */
        public static boolean isReachNetworkInterfaces(String host) {
            boolean isReach = false;
            try {
                InetAddress remoteAddr = InetAddress.getByName(host);
                if (remoteAddr instanceof Inet4Address) {
                    Log.d(TAG, host + " is ipv4 address");
                } else if (remoteAddr instanceof Inet6Address) {
                    Log.d(TAG, host + " is ipv6 address");
                } else {
                    Log.d(TAG, host + " is unrecongized");
                }
                //try ICMP PING
                if (remoteAddr.isReachable(5000)) {
                    Log.d(TAG, "SUCCESS - ping " + host + " with no interface specified");
                    isReach = true;
                } else {
                    Log.d(TAG, "FAILURE - ping " + host + " with no interface specified");
                    isReach = false;
                }


                Log.d(TAG, "-------Trying different interfaces--------");
                Enumeration<NetworkInterface> netInterfaces = NetworkInterface.getNetworkInterfaces();
                while (netInterfaces.hasMoreElements()) {
                    NetworkInterface netInterface = netInterfaces.nextElement();
                    Log.d(TAG,"@@@Interface=" +netInterface.toString());
                    Log.d(TAG, "Checking interface, DisplayName:" + netInterface.getDisplayName()
                            + ", Name:" + netInterface.getName());

                    // A TTL argument of 0 means the default hop limit, and 5000 is the timeout in
                    // milliseconds.
                    if (remoteAddr.isReachable(netInterface, 0, 5000)) {
                        Log.d(TAG, "SUCCESS - remoteAddr.ping " + host);
                        isReach = true;
                    } else {
                        Log.d(TAG, "FAILURE - remoteAddr.ping " + host);
                        isReach = false;
                    }
                    Enumeration<InetAddress> inetAddresses = netInterface.getInetAddresses();
                    while (inetAddresses.hasMoreElements()) {
                        InetAddress localAddr = inetAddresses.nextElement();
                        Log.d(TAG, "localAddr.IP: " + localAddr.getHostAddress());
                        // Stops at the first local address whose connect succeeds; the remaining
                        // addresses of this interface are not tried.
                        if (isReachable(localAddr, remoteAddr, 443, 5000)) {
                            break;
                        }
                    }
                    Log.d(TAG,"-----------------check now NetworkInterface is done--------------------------");
                }
            } catch (Exception ex) {
                // Any exception, including an unresolvable host, ends the whole scan. The method
                // then returns isReach as it stood, which is false if no ping had finished.
                Log.d(TAG, "error occurs:" + ex.getMessage());
            }
            return isReach;
        }

        /**
         * When useSsl is true, asks DefaultSSLSocketFactory for an unconnected socket; if that
         * throws, a plain Socket is returned instead.
         */
        static Socket createSocket(boolean useSsl){
            if(useSsl){
                try {
                    return DefaultSSLSocketFactory.getSocketFactory().createSocket();
                }catch (Exception ex){
                    //fall back to a plain socket
                }
            }

            return new Socket();
        }

        /**
         * Times one TCP connect to remoteAddr:remotePort, with timeoutMills as the connect
         * timeout. It returns true only if connect completes; any IOException, including a
         * timeout, yields false. localInterface appears only in the log text.
         */
        public static boolean isReachable(InetAddress localInterface, InetAddress remoteAddr, int remotePort, int timeoutMills) {
            Log.d(TAG, "#-------------------------------------------------------------------------------");
            boolean isReach = false;
            Socket socket = null;
            try {
                socket = createSocket(false);
                SocketAddress remoteSocketAddr = new InetSocketAddress(remoteAddr,
                        remotePort);
                long sp = System.currentTimeMillis();
                socket.connect(remoteSocketAddr, timeoutMills);
                long spend = System.currentTimeMillis() - sp;
                Log.d(TAG, "SUCCESS - connection established! Local: "
                        + localInterface.getHostAddress() + " remote: "
                        + remoteAddr.getHostAddress() + " port:" + remotePort + " spend: " + spend); //$NON-NLS-1$
                isReach = true;
            } catch (IOException e) {
                Log.d(TAG, "FAILRE - CAN not connect! Local: "
                        + localInterface.getHostAddress() + " remote: "
                        + remoteAddr.getHostAddress() + " port" + remotePort); //$NON-NLS-1$
            } finally {
                // Closing in finally releases the socket on success and on failure alike. A failed
                // close is only logged and does not change the result.
                if (socket != null) {
                    try {
                        socket.close();
                    } catch (IOException e) {
                        Log.d(TAG, "Error occurred while closing socket:" + e.getMessage());
                    }
                }
            }

            return isReach;
        }

        /**
         * @param host 域名
         * @param port 远端端口
         * @param timeoutMillis 超时值
         * @return 是否可连接
         */
        public static boolean testReach(String host, int port, int timeoutMillis) {
            // Resolves host and then times a TCP connect to it. An UnknownHostException skips the
            // connect and leaves the result false.
            boolean isReach = false;
            try {
                InetAddress address = InetAddress.getByName(host);
                if (address != null) {
                    Log.d(TAG, "testReach.the host address:" + address.getHostAddress());
                    Socket socket = null;
                    // spend is set only after connect returns, so a failed attempt logs a spend of
                    // 0.
                    long spend = 0;
                    try {
                        socket = createSocket(false);
                        SocketAddress remoteSocketAddr = new InetSocketAddress(address,
                                port);
                        long sp = System.currentTimeMillis();
                        socket.connect(remoteSocketAddr, timeoutMillis);
                        spend = System.currentTimeMillis() - sp;
                        // After the connect, address takes the socket's remote address, so the log
                        // shows the peer actually connected to.
                        address = socket.getInetAddress();
                        Log.d(TAG, "SUCCESS - connection established! Local: "
                                + socket.getLocalAddress()
                                + " remote: " + address.getHostAddress() + " port:" + port + " spend: " + spend); //$NON-NLS-1$
                        isReach = true;
                    } catch (IOException e) {
                        Log.d(TAG, "FAILURE - CAN not connect! Local: "
                                + e.toString() + "  spend: " + spend); //$NON-NLS-1$
                    } finally {
                        // The socket is closed here whether or not the connect succeeded.
                        if (socket != null) {
                            try {
                                socket.close();
                            } catch (IOException e) {
                                Log.d(TAG, "Error occurred while closing socket:" + e.getMessage());
                            }
                        }
                    }

                } else {
                    Log.d(TAG, "the remote can not resolution" + host);
                }
            } catch (UnknownHostException e) {
                e.printStackTrace();
            }

            return isReach;
        }


        /**
         * Probes every entry of defaultConnectPoint one after another on a single background
         * thread, each with a 5000 ms timeout. Thirteen entries that all time out take about 65
         * seconds plus DNS time.
         */
        public static void test(){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (String ss : defaultConnectPoint
                            ) {
                        Log.d(TAG,"#--------------------  >>>" + ss +"   <<<-------------------------------------\n");
                        // Splitting on ":" turns "host:443" into two parts. Any entry that does
                        // not split into exactly two parts, such as an IPv6 literal, is skipped.
                        String[] items = ss.split(":");
                        if (items != null && items.length == 2) {
                            testReach(items[0], Integer.valueOf(items[1]), 5000);
                        }
                    }
                }
            }).start();
        }
    }



    /**
     * 连接点
     */
    static String defaultConnectPoint[] = new String[]{
            "ap1.im.example:443",
            "203.0.113.1:443",
            "203.0.113.2:443",
            "203.0.113.3:443",
            "ap2.im.example:443",
            "203.0.113.4:443",
            "ap3-im.example:443",
            "203.0.113.5:443",
            "203.0.113.6:443",
            "203.0.113.7:443",
            "ap5.im.example:443",
            "ap6.im.example:443",
            "203.0.113.8:443"
    };
}
