/* Stand-in for the JD Sentry ("Shooter") APM SDK (not available): timings and result of one page load in a WebView. */
package com.jd.sentry.performance.network.instrumentation;

import com.jd.sentry.performance.network.HttpLibType;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewTransactionData {

    private final JSONObject data = new JSONObject();

    public WebViewTransactionData(String url) {
        put("url", url);
    }

    private void put(String key, Object value) {
        try {
            data.put(key, value);
        } catch (JSONException ignored) {
            // plain values
        }
    }

    public JSONObject toJson() {
        return data;
    }

    public void setLibType(HttpLibType libType) {
        put("libType", libType == null ? null : libType.name());
    }

    public void setOriginData(String originData) {
        put("originData", originData);
    }

    public void setDomainLookupTime(long v) {
        put("domainLookupTime", v);
    }

    public void setTcpHandshakeTime(long v) {
        put("tcpHandshakeTime", v);
    }

    public void setSslHandshakeTime(long v) {
        put("sslHandshakeTime", v);
    }

    public void setFirstPackagedTime(long v) {
        put("firstPackagedTime", v);
    }

    public void setRemainingPackagedTime(long v) {
        put("remainingPackagedTime", v);
    }

    public void setNetworkRequestTime(long v) {
        put("networkRequestTime", v);
    }

    public void setDomTime(long v) {
        put("domTime", v);
    }

    public void setDomParseTime(long v) {
        put("domParseTime", v);
    }

    public void setDomReadyTime(long v) {
        put("domReadyTime", v);
    }

    public void setDomRemainingTime(long v) {
        put("domRemainingTime", v);
    }

    public void setWaitingTime(long v) {
        put("waitingTime", v);
    }

    public void setTotalLoadingTime(long v) {
        put("totalLoadingTime", v);
    }

    public void setStatusCode(int statusCode) {
        put("statusCode", statusCode);
    }

    public void setErrorCode(int errorCode) {
        put("errorCode", errorCode);
    }

    public void setValideData(boolean valid) {
        put("valid", valid);
    }

    public void setNetworkType(String networkType) {
        put("networkType", networkType);
    }
}
