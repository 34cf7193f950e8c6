package jd.cdyjy.jimcore.core.tcp.core;

import javax.net.ssl.SSLSocketFactory;

/**
 * The TLS socket factory of the long connection (the platform's default trust).
 */
public class DefaultSSLSocketFactory {

    public static SSLSocketFactory getSocketFactory() {
        // Platform default trust store; no certificates of its own.
        return (SSLSocketFactory) SSLSocketFactory.getDefault();
    }
}
