/* Stand-in for the JD Sentry ("Shooter") APM SDK (not available): maps WebView error codes to the monitor's error codes (9xx). */
package com.jd.sentry.performance.network.instrumentation;

import android.webkit.WebViewClient;

public class ErrorCodeAdapter {

    public static int getShooterWebviewErrorCode(int errorCode) {
        switch (errorCode) {
            case WebViewClient.ERROR_HOST_LOOKUP:
                return 901;
            case WebViewClient.ERROR_CONNECT:
                return 902;
            case WebViewClient.ERROR_TIMEOUT:
                return 903;
            case WebViewClient.ERROR_IO:
                return 904;
            case WebViewClient.ERROR_BAD_URL:
            case WebViewClient.ERROR_UNSUPPORTED_SCHEME:
                return 905;
            case WebViewClient.ERROR_FAILED_SSL_HANDSHAKE:
                return 906;
            default:
                return 900;
        }
    }
}
