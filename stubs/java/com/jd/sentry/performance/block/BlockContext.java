/* Stand-in for the JD Sentry ("Shooter") APM SDK (not available): settings of the main-thread block monitor. */
package com.jd.sentry.performance.block;

public class BlockContext {

    private volatile long blockThresholdMillis = 1000;

    public long getBlockThresholdMillis() {
        return blockThresholdMillis;
    }

    public void setBlockThresholdMillis(long blockThresholdMillis) {
        this.blockThresholdMillis = blockThresholdMillis;
    }
}
