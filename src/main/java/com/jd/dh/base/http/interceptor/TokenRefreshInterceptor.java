/*
 * Retries a request once after the server reports an expired login. Requests without a token pass
 * straight through. Otherwise the response body is buffered and parsed as JSON. When its code
 * equals TOKEN_EXPIRE's "10303" and a refresh token is stored, that token is posted to
 * /d/user/refreshToken on a separate OkHttpClient. On a success code, the returned data is saved
 * through LoginManager and the original request is resent with the new token. Every other outcome
 * returns either the original or the refresh response to the caller.
 */
package com.jd.dh.base.http.interceptor;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jd.dh.app.config.AppConfig;
import com.jd.dh.app.ui.login.api.UserInfo;
import com.jd.dh.app.ui.login.LoginManager;
import com.jd.dh.base.http.StatusCode;

import java.io.IOException;
import java.nio.charset.Charset;

import jd.cdyjy.inquire.util.JsonUtils;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;

import okio.Buffer;
import okio.BufferedSource;

/**
 * 刷新token的逻辑拦截器
 */
public class TokenRefreshInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originRequest = chain.request();
        // Without a token there is nothing to refresh, so the request goes out unchanged.
        if (TextUtils.isEmpty(originRequest.header("token"))) {
            return chain.proceed(originRequest);
        }

        Response response = chain.proceed(originRequest);
        // Non-2xx responses are returned untouched; only a successful HTTP response is inspected
        // for the expired-login code.
        if (!response.isSuccessful()) {
            return response;
        }

        ResponseBody body = response.body();
        BufferedSource source = body.source();
        MediaType contentType = body.contentType();
        // The charset comes from a byte-order mark if present, else the content type, else UTF-8.
        // The same charset is reused to decode the refresh response.
        Charset charset = Util.bomAwareCharset(source, contentType != null ? contentType.charset(Util.UTF_8) : Util.UTF_8);
        source.request(Long.MAX_VALUE);
        Buffer buffer = source.buffer();
        // Reading a clone leaves the buffered body intact, so a response returned unchanged below
        // can still be read in full by the caller.
        String responseText = buffer.clone().readString(charset);

        JsonObject rpcResponseJson = JsonUtils.getInstance().getJsonObject(responseText);
        // An absent or JSON-null code stays empty, matches neither branch, and the original
        // response is returned.
        String code = "";
        if (rpcResponseJson != null) {
            JsonElement codeElement = rpcResponseJson.get("code");
            if ((codeElement != null) && !codeElement.isJsonNull()) {
                code = codeElement.getAsString();
            }

            // A body like {"code":"10303"} or {"code":10303} starts a refresh, since getAsString
            // turns both into "10303".
            if (StatusCode.TOKEN_EXPIRE.getCode().equals(code)) {
                String refreshToken = LoginManager.getRefreshToken();
                // With no stored refresh token, the expired response goes back to the caller as
                // is.
                if (refreshToken != null) {
                    String sendRefreshToken = JsonUtils.getInstance().getJsonString("refreshToken", refreshToken);

                    RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), sendRefreshToken);
                    String url = AppConfig.apiBaseUrl + "/d/user/refreshToken";
                    // All original headers, including the expired token, are copied onto the
                    // refresh call.
                    Request request = new Request.Builder().url(url).post(requestBody).headers(originRequest.headers()).build();
                    // A fresh client has none of this app's interceptors, so the refresh call is
                    // not itself intercepted or refreshed again.
                    Call call = new OkHttpClient().newCall(request);
                    Response refreshResponse = call.execute();
                    if (!refreshResponse.isSuccessful()) {
                        // A failed refresh HTTP response replaces the original one in what the
                        // caller receives.
                        return refreshResponse;
                    }


                    BufferedSource bufferedSource = refreshResponse.body().source();
                    bufferedSource.request(Long.MAX_VALUE);
                    Buffer refreshBuffer = bufferedSource.buffer();
                    String refreshResponseText = refreshBuffer.clone().readString(charset);
                    JsonObject rpcRefreshResponse = JsonUtils.getInstance().getJsonObject(refreshResponseText);
                    String refreshCode = "";
                    if (rpcRefreshResponse != null) {
                        JsonElement codeRefreshElement = rpcRefreshResponse.get("code");
                        if (codeRefreshElement != null && !codeRefreshElement.isJsonNull()) {
                            refreshCode = codeRefreshElement.getAsString();
                        }
                    }
                    if (StatusCode.SUCCESS.getCode().equals(refreshCode)) {
                        // The new token is read back from LoginManager right after, so the retry
                        // depends on saveUser storing the token found in data.
                        LoginManager.saveUser(JsonUtils.getInstance().fromJson(rpcRefreshResponse.getAsJsonObject("data"), UserInfo.class));
                    } else {
                        // A non-success refresh code returns the refresh response, whose body
                        // carries that code instead of 10303.
                        return refreshResponse;
                    }
                    String newToken = LoginManager.getToken();
                    // removeHeader clears every existing token value, so the retry carries exactly
                    // one token header.
                    Request newRequest = originRequest.newBuilder().removeHeader("token").addHeader("token", newToken).build();
                    // proceed sends the retry only to the interceptors after this one, so at most
                    // one refresh happens per call.
                    return chain.proceed(newRequest);
                } else {
                    return response;
                }
            } else {
                // code不存在或者不是过期
                return response;
            }
        }
        // Reached when getJsonObject yields null for the body text, for example when the body is
        // not a JSON object.
        return response;
    }
}
