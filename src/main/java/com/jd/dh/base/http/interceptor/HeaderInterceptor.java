/*
 * OkHttp interceptor that rebuilds each outgoing request before passing it down the chain. When
 * AppConfig.server() is set, it points the request at that server. It then adds token, deviceId,
 * UA and sv headers. The token header is added only when LoginManager has one, and
 * TokenRefreshInterceptor passes through any request that lacks it.
 */
package com.jd.dh.base.http.interceptor;

import com.jd.dh.app.config.AppConfig;
import com.jd.dh.app.ui.login.LoginManager;
import com.jd.dh.base.util.AppInfo;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 添加header
 */
public class HeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        Request.Builder requestBuilder = originalRequest.newBuilder();

        requestBuilder.method(originalRequest.method(), originalRequest.body());

        // The "dh.server" setting sends every request to that server, path and query kept.
        HttpUrl server = AppConfig.server();
        if (server != null) {
            // Only scheme, host and port are swapped. Path, query, method and body come from the
            // original URL and request.
            requestBuilder.url(originalRequest.url().newBuilder()
                    .scheme(server.scheme()).host(server.host()).port(server.port()).build());
        }

        // token
        String token = LoginManager.getToken();
        if (token != null) {
            // addHeader appends rather than replaces, so a request that already carries a token
            // would end up with two values.
            requestBuilder.addHeader("token", token);
        }

        // deviceId
        requestBuilder.addHeader("deviceId", AppInfo.getDeviceId());

        // ua
        requestBuilder.addHeader("UA", AppInfo.getUserAgent());

        //app_version
        requestBuilder.addHeader("sv", AppConfig.appVersion);
        Request request = requestBuilder.build();
        return chain.proceed(request);
    }
}
