/* Stand-in for the JD Sentry ("Shooter") APM SDK (not available): one monitored OkHttp request, reported when it ends. */
package com.jd.sentry.performance.network.instrumentation.okhttp3;

import com.jd.amon.sdk.JdBaseReporter.JdReporter;
import com.jd.sentry.Sentry;
import com.jd.sentry.performance.network.HttpLibType;
import com.jd.sentry.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

class OkHttpReport {

    static void report(String url, int statusCode, long costMillis, String error) {
        if (!Sentry.getSentryConfig().isEnableNetworkInstrument()) {
            return;
        }
        if (Log.LOGSWITCH && Log.LOGSWICTH_NETWORK) {
            Log.d("ShooterOkhttp3", url + " " + statusCode + " " + costMillis + "ms" + (error == null ? "" : " " + error));
        }
        JSONObject data = new JSONObject();
        try {
            data.put("url", url);
            data.put("libType", HttpLibType.OkHttp.name());
            data.put("statusCode", statusCode);
            data.put("cost", costMillis);
            data.put("error", error);
        } catch (JSONException ignored) {
            // plain values
        }
        JdReporter.getInstance().report("network", data);
    }
}
