/* Stand-in for the JD Sentry ("Shooter") APM SDK (not available): the default RequestIdentityResolver. */
package com.jd.sentry.performance.network.setting;

public class DefaultRequestIdentityResolver implements RequestIdentityResolver {
}
