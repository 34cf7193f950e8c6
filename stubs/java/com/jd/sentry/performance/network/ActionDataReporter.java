/* Stand-in for the JD Sentry ("Shooter") APM SDK (not available): reports a WebView page load or load error from the shared page map. */
package com.jd.sentry.performance.network;

import com.jd.amon.sdk.JdBaseReporter.JdReporter;
import com.jd.sentry.Sentry;
import com.jd.sentry.performance.network.instrumentation.WebViewTransactionData;
import com.jd.sentry.performance.network.instrumentation.webview.ShooterWebviewInstrumentation;

public class ActionDataReporter {

    public static void webviewDataReport(String url) {
        WebViewTransactionData data = ShooterWebviewInstrumentation.WEBVIEW_DATA_MAP.get(url);
        if (data != null && Sentry.getSentryConfig().isEnableWebViewInstrument()) {
            JdReporter.getInstance().report("webview", data.toJson());
        }
    }

    public static void updateErrorMessage(String url, int errorCode) {
        if (url == null) {
            return;
        }
        WebViewTransactionData data = ShooterWebviewInstrumentation.WEBVIEW_DATA_MAP.get(url);
        if (data == null) {
            data = new WebViewTransactionData(url);
            data.setLibType(HttpLibType.Webview);
            ShooterWebviewInstrumentation.WEBVIEW_DATA_MAP.put(url, data);
        }
        data.setErrorCode(errorCode);
        data.setValideData(false);
        webviewDataReport(url);
    }
}
