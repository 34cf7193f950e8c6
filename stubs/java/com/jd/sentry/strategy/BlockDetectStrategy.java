/* Stand-in for the JD Sentry ("Shooter") APM SDK (not available): switch and settings of the BlockDetect monitor. */
package com.jd.sentry.strategy;

import com.jd.sentry.performance.block.BlockContext;

public class BlockDetectStrategy extends Strategy {

    private final BlockContext context = new BlockContext();

    public BlockContext getContext() {
        return context;
    }
}
