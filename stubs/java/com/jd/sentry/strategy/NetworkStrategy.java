/* Stand-in for the JD Sentry ("Shooter") APM SDK (not available): switch and settings of the Network monitor. */
package com.jd.sentry.strategy;

import com.jd.sentry.performance.network.NetworkContext;

public class NetworkStrategy extends Strategy {

    private final NetworkContext context = new NetworkContext();

    public NetworkContext getContext() {
        return context;
    }
}
