/* Stand-in for the JD Sentry ("Shooter") APM SDK (not available): interceptor that times each OkHttp request and reports it. */
package com.jd.sentry.performance.network.instrumentation.okhttp3;

import android.os.SystemClock;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ShooterInterceptor implements Interceptor {

    private OkHttpClient okHttpClient;

    public void setOkHttpClient(OkHttpClient okHttpClient) {
        this.okHttpClient = okHttpClient;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long start = SystemClock.elapsedRealtime();
        try {
            Response response = chain.proceed(request);
            OkHttpReport.report(request.url().toString(), response.code(), SystemClock.elapsedRealtime() - start, null);
            return response;
        } catch (IOException e) {
            OkHttpReport.report(request.url().toString(), -1, SystemClock.elapsedRealtime() - start, e.toString());
            throw e;
        }
    }
}
