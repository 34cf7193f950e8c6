/* Stand-in for the JD Sentry ("Shooter") APM SDK (not available): settings of the Activity monitor (none used). */
package com.jd.sentry.performance.activity.core;

public class ActivityPerfContext {
}
