/*
 * A WebViewClient that prepares the WebView at page start, injects a timing script at page finish
 * and records load errors. On API 19+ with WebView instrumentation enabled, onPageStarted sets up
 * the bridge once per WebView, marks it with a tag, and seeds one WebViewTransactionData per url
 * in the shared map. onPageFinished then runs JavaScript that calls logJsResult on the object
 * named shooterJsb, which has to match the name the bridge was added under. The error callbacks
 * pass a url and a code to ActionDataReporter.updateErrorMessage.
 */
package com.jd.sentry.performance.network.instrumentation.webview;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jd.sentry.Configuration;
import com.jd.sentry.Sentry;
import com.jd.sentry.performance.network.ActionDataReporter;
import com.jd.sentry.performance.network.HttpLibType;
import com.jd.sentry.performance.network.instrumentation.ErrorCodeAdapter;
import com.jd.sentry.performance.network.instrumentation.WebViewTransactionData;
import com.jd.sentry.util.Log;

import org.json.JSONObject;

public class ShooterWebViewClient extends WebViewClient {
    public static final String TAG = "ShooterWebViewClient";
    public ShooterWebViewClient() {
        super();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (Log.LOGSWITCH && Log.LOGSWICTH_WEBVIEW) {
            Log.d("onPageFinished :" + url + " progress" + view.getProgress());
        }
        try {
            // Nothing is injected while progress is below 100.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && view.getProgress() >= 100 && Sentry.getSentryConfig().isEnableWebViewInstrument()) {
                //在webview打开并且加载进度为100的时候,注入js脚本
                if (Log.LOGSWITCH && Log.LOGSWICTH_WEBVIEW) {
                    Log.d("ShooterWebViewClient==>Android原生webview注入js脚本");
                }
                // the page url is quoted as a JS string literal so it cannot break out of the script
                view.loadUrl("javascript:"
                        + "shooterJsb.logJsResult(" + JSONObject.quote(String.valueOf(view.getUrl())) + ","
                        + "JSON.stringify(window.performance.timing),"
                        + "'" + HttpLibType.Webview.name() + "');");
            }
        } catch (Throwable tr) {

        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Sentry.getSentryConfig().isEnableWebViewInstrument()) {
                //判断没次url页面是否没有被初始化.没有初始化，增加js桥接口
                if (view.getTag() == null) {
                    view.getSettings().setAllowFileAccess(Sentry.getSentryConfig().getSentryWebViewStrategy().allowFileAccess);
                    view.getSettings().setSavePassword(Sentry.getSentryConfig().getSentryWebViewStrategy().savePassword);
                    // JavaScript must be on for both the injected script and the bridge call to
                    // run.
                    view.getSettings().setJavaScriptEnabled(true);
                    view.addJavascriptInterface(new ShooterJavaScriptBridge(), Configuration.JAVASCRIPT_OBJECT_NAME);
                    view.setTag(String.valueOf(ShooterWebviewInstrumentation.WEBVIEW_TAG));
                }
                // Only the first start of a given url creates a record; later starts keep the
                // existing one.
                if (ShooterWebviewInstrumentation.WEBVIEW_DATA_MAP.get(url) == null) {
                    WebViewTransactionData webViewTransactionData = new WebViewTransactionData(url);
                    webViewTransactionData.setLibType(HttpLibType.Webview);
                    ShooterWebviewInstrumentation.WEBVIEW_DATA_MAP.put(url, webViewTransactionData);
                }
            }
        } catch (Throwable tr) {

        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (Log.LOGSWITCH && Log.LOGSWICTH_WEBVIEW) {
            Log.d(
                "onReceivedError below23\n"
                + " webview url : " + view.getUrl() + "\n"
                + " errorcode:" + errorCode + "\n"
                + " description:" + description +  "\n"
                + " failingUrl:" + failingUrl);
        }
        // Legacy callback: the WebView error code is translated by ErrorCodeAdapter and keyed by
        // failingUrl.
        ActionDataReporter.updateErrorMessage(failingUrl, ErrorCodeAdapter.getShooterWebviewErrorCode(errorCode));
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Log.LOGSWITCH && Log.LOGSWICTH_WEBVIEW) {
                Log.d(
                        "onReceivedError up 23 \n"
                        + " webview url : " + view.getUrl() + "\n"
                        + " Resource url : " + request.getUrl().toString() + "\n"
                        + " errorcode:" + error.getErrorCode());
            }
            // With no request or no URL, nothing is recorded.
            if (request == null || request.getUrl() == null) {
                // NOP
            } else {
                ActionDataReporter.updateErrorMessage(request.getUrl().toString(), ErrorCodeAdapter.getShooterWebviewErrorCode(error.getErrorCode()));
            }
        }
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (Log.LOGSWITCH && Log.LOGSWICTH_WEBVIEW) {
                Log.d(
                        "onReceivedHttpError up 21 \n"
                        + " webview url : " + view.getUrl() + "\n"
                        + " Resource url : " + request.getUrl().toString() + "\n"
                        + " errorcode:" + errorResponse.getStatusCode());
            }
            if (request == null || request.getUrl() == null) {
                // NOP
            } else {
                // The HTTP status is passed through as is, unlike network errors, which go through
                // ErrorCodeAdapter.
                ActionDataReporter.updateErrorMessage(request.getUrl().toString(), errorResponse.getStatusCode());
            }
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // The stock WebViewClient cancels the load here. The error is then recorded against the
        // page's current url with code 906.
        super.onReceivedSslError(view, handler, error);
        //Android Webview SSL证书校验错误
        if (Log.LOGSWITCH && Log.LOGSWICTH_WEBVIEW) {
            Log.d("onReceivedSslError up 23");
        }

        ActionDataReporter.updateErrorMessage(view.getUrl(), 906);
    }
}
