/* Stand-in for the JD Sentry ("Shooter") APM SDK (not available): switch of the StartUp monitor. */
package com.jd.sentry.strategy;

public class StartUpStrategy extends Strategy {
}
