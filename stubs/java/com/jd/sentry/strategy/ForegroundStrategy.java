/* Stand-in for the JD Sentry ("Shooter") APM SDK (not available): switch of the Foreground monitor. */
package com.jd.sentry.strategy;

public class ForegroundStrategy extends Strategy {
}
