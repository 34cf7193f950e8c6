/* Stand-in for the JD Sentry ("Shooter") APM SDK (not available): switch and settings of the Image monitor. */
package com.jd.sentry.strategy;

import com.jd.sentry.performance.network.ImageContext;

public class ImageStrategy extends Strategy {

    private final ImageContext context = new ImageContext();

    public ImageContext getContext() {
        return context;
    }
}
