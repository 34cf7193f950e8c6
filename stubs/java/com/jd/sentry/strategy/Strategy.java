/* Stand-in for the JD Sentry ("Shooter") APM SDK (not available): switch of one monitored area (on unless turned off). */
package com.jd.sentry.strategy;

public abstract class Strategy {

    private volatile boolean enabled = true;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
