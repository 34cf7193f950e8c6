/* Stand-in for the JD Sentry ("Shooter") APM SDK (not available): switch and settings of the Activity monitor. */
package com.jd.sentry.strategy;

import com.jd.sentry.performance.activity.core.ActivityPerfContext;

public class ActivityStrategy extends Strategy {

    private final ActivityPerfContext context = new ActivityPerfContext();

    public ActivityPerfContext getContext() {
        return context;
    }
}
