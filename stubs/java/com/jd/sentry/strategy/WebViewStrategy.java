/* Stand-in for the JD Sentry ("Shooter") APM SDK (not available): switch of the WebView monitor and the WebView settings it applies. */
package com.jd.sentry.strategy;

public class WebViewStrategy extends Strategy {

    public final boolean allowFileAccess;
    public final boolean savePassword;

    public WebViewStrategy() {
        this(false, false);
    }

    public WebViewStrategy(boolean allowFileAccess, boolean savePassword) {
        this.allowFileAccess = allowFileAccess;
        this.savePassword = savePassword;
    }
}
