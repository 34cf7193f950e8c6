package com.jd.sentry.performance.network.instrumentation.urlconnection;

import com.jd.sentry.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import javax.net.ssl.HttpsURLConnection;

public class ShooterUrlConnectionInstrumentation {

    private static final String TAG = ShooterUrlConnectionInstrumentation.class.getSimpleName();

    /**
     * 代理一下
     */
    public static URLConnection openConnection(URLConnection urlConnection) {
        if (urlConnection == null) {
            return urlConnection;
        }
        try {
            if (Log.LOGSWITCH && Log.LOGSWICTH_NETWORK) {
                Log.d(TAG, "URLConnection openConnection gather  begin !!");
            }
            // HTTPS is tested first because HttpsURLConnection extends HttpURLConnection; in the
            // reverse order, HTTPS connections would get the plain HTTP wrapper.
            if (urlConnection instanceof HttpsURLConnection) {
                return new ShooterHttpsURLConnection((HttpsURLConnection) urlConnection);
            } else if (urlConnection instanceof HttpURLConnection) {
                return new ShooterHttpURLConnection((HttpURLConnection) urlConnection);
            } else {
                return urlConnection;
            }
        } catch (Exception e) {
            if (Log.LOGSWITCH && Log.LOGSWICTH_NETWORK) {
                Log.e(TAG, "Instrumentation openConnection() has an error : " + e);
            }
            // The fallback keeps the app's request working even when the wrapper cannot be built;
            // it just goes unmonitored.
            return urlConnection;
        }
    }

    /**
     * Like URL.getContent, a failure is thrown on to the caller (after it is logged).
     */
    public static Object getContent(URL url) throws IOException {
        try {
            final URLConnection urlConnection = openConnection(url.openConnection());
            return urlConnection.getContent();
        } catch (Exception e) {
            if (Log.LOGSWITCH && Log.LOGSWICTH_NETWORK) {
                Log.e(TAG, "Instrumentation getContent() has an error : " + e);
            }
            // Rethrowing a caught Exception compiles under "throws IOException" because Java's
            // precise rethrow knows only IOException or unchecked exceptions can reach here.
            throw e;
        }
    }

    /**
     * Same path as getContent(URL), but the wrapped connection returns the first content form
     * matching one of the given classes.
     */
    public static Object getContent(URL url, Class[] classes) throws IOException {
        try {
            final URLConnection urlConnection = openConnection(url.openConnection());
            return urlConnection.getContent(classes);
        } catch (Exception e) {
            if (Log.LOGSWITCH && Log.LOGSWICTH_NETWORK) {
                Log.e(TAG, "Instrumentation getContent() has an error : " + e);
            }
            throw e;
        }
    }

    /**
     * Like URL.openStream, a failed open throws its IOException.
     */
    public static InputStream openStream(URL url) throws IOException {
        try {
            final URLConnection urlConnection = openConnection(url.openConnection());
            return urlConnection.getInputStream();
        } catch (Exception e) {
            if (Log.LOGSWITCH && Log.LOGSWICTH_NETWORK) {
                Log.e(TAG, "Instrumentation getContent() has an error : " + e);
            }
            throw e;
        }
    }

}
