/* Stand-in for the JD Sentry ("Shooter") APM SDK (not available): tells which monitored requests belong together (the app calls none of its members). */
package com.jd.sentry.performance.network.setting;

public interface RequestIdentityResolver {
}
