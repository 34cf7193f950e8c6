/* Stand-in for the JD Sentry ("Shooter") APM SDK (not available): the HTTP stack a monitored request went through. */
package com.jd.sentry.performance.network;

public enum HttpLibType {
    URLConnection, OkHttp, Webview
}
