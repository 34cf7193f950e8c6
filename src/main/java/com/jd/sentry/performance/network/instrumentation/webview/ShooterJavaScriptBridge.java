/*
 * Receives page timing posted from JavaScript, turns it into a WebViewTransactionData record,
 * stores it in the shared map and reports it. logJsResult first discards a call whose url equals
 * the last successfully reported one. It then hands the entry to parseAndReportData, which
 * validates the strings, reuses or creates the record, and derives phase durations from the
 * window.performance.timing fields before reporting by url. lastEntry is per-bridge state: it is
 * set on success and cleared on failure, so a url that failed can be tried again.
 */
package com.jd.sentry.performance.network.instrumentation.webview;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.jd.sentry.Sentry;
import com.jd.sentry.performance.network.ActionDataReporter;
import com.jd.sentry.performance.network.HttpLibType;
import com.jd.sentry.performance.network.instrumentation.WebViewTransactionData;
import com.jd.sentry.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class ShooterJavaScriptBridge {
    /**
     * The last entry that was reported successfully, or null after a failure; it is compared by
     * url only.
     */
    private JsLogEntry lastEntry = null;

    @JavascriptInterface
    public void logJsResult(String url, String originData, String libType) {
        if (Log.LOGSWITCH) {
            Log.i(url + " " + originData);
        }

        JsLogEntry entry = new JsLogEntry(url, originData, libType);
        // Because equals looks only at url, a repeat call for the same page is dropped even if its
        // timing differs. The same url arriving after a different one is reported again.
        if (entry.equals(lastEntry)) {
            if (Log.LOGSWITCH && Log.LOGSWICTH_WEBVIEW) {
                Log.d("ShooterWebViewClient==>duplicate entry and discard.");
            }
            return;
        }

        if (parseAndReportData(entry)) {
            if (Log.LOGSWITCH && Log.LOGSWICTH_WEBVIEW) {
                Log.d("ShooterWebViewClient==>parseAndReportData successfully. \n url : " + entry.url);
            }
            lastEntry = entry;
        } else {
            if (Log.LOGSWITCH && Log.LOGSWICTH_WEBVIEW) {
                Log.d("ShooterWebViewClient==>parseAndReportData failed.");
            }
            lastEntry = null;
        }
    }

    private boolean parseAndReportData(JsLogEntry entry) {
        final String url = entry.url;
        final String originJsString = entry.originData;
        final String libType = entry.libType;

        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(originJsString)) {
            return false;
        }

        // The record made in onPageStarted is reused when present; otherwise a new one is built
        // from the libType string, which must match an HttpLibType constant or the report is dropped.
        WebViewTransactionData webViewTransactionData = ShooterWebviewInstrumentation.WEBVIEW_DATA_MAP.get(url);
        if (webViewTransactionData == null) {
            webViewTransactionData = new WebViewTransactionData(url);
            try {
                webViewTransactionData.setLibType(HttpLibType.valueOf(libType));
            } catch (IllegalArgumentException | NullPointerException e) {
                return false;
            }
        }

        try {
            webViewTransactionData.setOriginData(originJsString);
            JSONObject jsObject = new JSONObject(originJsString);

            // optLong yields 0 for a missing key, so an absent field behaves as timestamp 0 in the
            // differences below.
            long navigationStart = jsObject.optLong("navigationStart");
            long domainLookupStart = jsObject.optLong("domainLookupStart");
            long domainLookupEnd = jsObject.optLong("domainLookupEnd");
            long connectStart = jsObject.optLong("connectStart");
            long connectEnd = jsObject.optLong("connectEnd");
            long secureConnectionStart = jsObject.optLong("secureConnectionStart");
            long requestStart = jsObject.optLong("requestStart");
            long responseStart = jsObject.optLong("responseStart");
            long responseEnd = jsObject.optLong("responseEnd");
            long domLoading = jsObject.optLong("domLoading");
            long domInteractive = jsObject.optLong("domInteractive");
            long domContentLoadedEventStart = jsObject.optLong("domContentLoadedEventStart");
            long domContentLoadedEventEnd = jsObject.optLong("domContentLoadedEventEnd");
            long domComplete = jsObject.optLong("domComplete");
            long loadEventStart = jsObject.optLong("loadEventStart");
            long loadEventEnd = jsObject.optLong("loadEventEnd");

            // Requires loadEventEnd, responseStart, responseEnd and domLoading to all be later
            // than navigationStart. For example, if the script runs before the load event ends,
            // loadEventEnd is 0, so 0 - navigationStart is negative and nothing is stored or
            // reported.
            if (!TextUtils.isEmpty(url) && (loadEventEnd - navigationStart > 0)
                    && (responseStart - navigationStart > 0)
                    && (responseEnd - navigationStart > 0)
                    && (domLoading - navigationStart > 0)) {
                webViewTransactionData.setDomainLookupTime(verifyParam(domainLookupEnd - domainLookupStart));

                long tcpHandshakeTime = 0;
                long sslHandshakeTime = 0;
                // A zero secureConnectionStart means no TLS, so the whole connect span counts as
                // TCP and SSL stays 0. With connectStart 100, secureConnectionStart 130 and
                // connectEnd 180, TCP is 30 and SSL is 50.
                if (secureConnectionStart > 0) {
                    tcpHandshakeTime = secureConnectionStart - connectStart;
                    sslHandshakeTime = connectEnd - secureConnectionStart;
                } else {
                    tcpHandshakeTime = connectEnd - connectStart;
                }
                webViewTransactionData.setTcpHandshakeTime(verifyParam(tcpHandshakeTime));
                webViewTransactionData.setSslHandshakeTime(verifyParam(sslHandshakeTime));

                webViewTransactionData.setFirstPackagedTime(verifyParam(responseStart - navigationStart));
                webViewTransactionData.setRemainingPackagedTime(verifyParam(responseEnd - responseStart));

                long req_rep_time = responseEnd - navigationStart;
                webViewTransactionData.setNetworkRequestTime(verifyParam(req_rep_time));

                // The DOM phase runs from responseEnd to loadEventEnd and is split into parse (to
                // domInteractive), ready (to domComplete) and remaining (to loadEventEnd). When
                // none of the three is clamped, they sum to domTime.
                webViewTransactionData.setDomTime(verifyParam(loadEventEnd - responseEnd));
                webViewTransactionData.setDomParseTime(verifyParam(domInteractive - responseEnd));
                webViewTransactionData.setDomReadyTime(verifyParam(domComplete - domInteractive));
                webViewTransactionData.setDomRemainingTime(verifyParam(loadEventEnd - domComplete));

                webViewTransactionData.setWaitingTime(verifyParam(domLoading - navigationStart));

                webViewTransactionData.setTotalLoadingTime(verifyParam(loadEventEnd - navigationStart));

                // Status is fixed at 200 for any page that passes the timing checks above.
                webViewTransactionData.setStatusCode(200);
                webViewTransactionData.setValideData(true);
                webViewTransactionData.setNetworkType(com.jd.amon.sdk.JdBaseReporter.util.NetworkUtil.getNetworkType(Sentry.getApplication()));

                // The put happens before webviewDataReport, which is passed only the url.
                ShooterWebviewInstrumentation.WEBVIEW_DATA_MAP.put(url, webViewTransactionData);

                ActionDataReporter.webviewDataReport(url);
                return true;
            }
        } catch (JSONException e) {
            if (Log.LOGSWITCH) {
                e.printStackTrace();
            }
        }

        return false;
    }

    /**
     * Clamps a negative difference to 0; for example, domainLookupEnd 0 minus domainLookupStart 50
     * gives -50, which is stored as 0.
     */
    private static long verifyParam(long param) {
        return param < 0 ? 0 : param;
    }

    /**
     * Holds the three bridge arguments. Equality uses url alone through TextUtils.equals, so two
     * entries with null urls also compare equal.
     */
    public static class JsLogEntry {
        String url;
        String originData;
        String libType;

        public JsLogEntry(String url, String originData, String libType) {
            this.url = url;
            this.originData = originData;
            this.libType = libType;
        }

        @Override
        public boolean equals(Object o) {
            if (o == null) {
                return false;
            }
            if (o instanceof JsLogEntry) {
                return TextUtils.equals(this.url, ((JsLogEntry)o).url);
            }
            return false;
        }
    }
}
