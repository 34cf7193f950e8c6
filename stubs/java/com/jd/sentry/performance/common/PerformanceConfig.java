/* Stand-in for the JD Sentry ("Shooter") APM SDK (not available): performance settings shared by the monitors. */
package com.jd.sentry.performance.common;

public class PerformanceConfig {
    /** PerformanceSettings state of the previous run. */
    public static int previousState;
}
