/* Stand-in for the JD Sentry ("Shooter") APM SDK (not available): settings of the network monitor: the access token sent with monitored OkHttp calls. */
package com.jd.sentry.performance.network;

public class NetworkContext {

    private volatile String accessToken = "";

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
