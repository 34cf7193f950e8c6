/* Stand-in for the JD Sentry ("Shooter") APM SDK (not available): fixed names it uses. */
package com.jd.sentry;

public class Configuration {
    /** Name of the JavaScript bridge object in monitored pages. */
    public static final String JAVASCRIPT_OBJECT_NAME = "shooterJsb";
}
