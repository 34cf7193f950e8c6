/*
 * Holds the state shared by the webview classes and a helper that installs a client.
 * WEBVIEW_DATA_MAP, keyed by page url, is filled by ShooterWebViewClient.onPageStarted and by the
 * bridge. setWebViewClient does the same setup as onPageStarted when the client is a
 * ShooterWebViewClient and tags the WebView so onPageStarted skips repeating it. It then installs
 * the client.
 */
package com.jd.sentry.performance.network.instrumentation.webview;

import android.os.Build;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jd.sentry.Configuration;
import com.jd.sentry.Sentry;
import com.jd.sentry.performance.network.instrumentation.WebViewTransactionData;

import java.util.concurrent.ConcurrentHashMap;

public class ShooterWebviewInstrumentation {
    public static final String TAG = "ShooterWebviewInstrumentation";
    public static final String WEBVIEW_TAG = "webview_tag";
    public static final ConcurrentHashMap<String, WebViewTransactionData> WEBVIEW_DATA_MAP = new ConcurrentHashMap<>();

    public static void setWebViewClient(WebView webView, WebViewClient webViewClient) {
        try {
            // instanceof is false for null, so a null client skips setup but still reaches
            // setWebViewClient.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Sentry.getSentryConfig().isEnableWebViewInstrument() && webViewClient instanceof ShooterWebViewClient) {
                webView.getSettings().setAllowFileAccess(Sentry.getSentryConfig().getSentryWebViewStrategy().allowFileAccess);
                webView.getSettings().setSavePassword(Sentry.getSentryConfig().getSentryWebViewStrategy().savePassword);
                webView.getSettings().setJavaScriptEnabled(true);
                webView.addJavascriptInterface(new ShooterJavaScriptBridge(), Configuration.JAVASCRIPT_OBJECT_NAME);
                webView.setTag(String.valueOf(WEBVIEW_TAG));
            }
            // If the setup above throws, control jumps to the catch and the client is never
            // installed.
            webView.setWebViewClient(webViewClient);
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }

}
