/*
 * OkHttp interceptor that, for requests carrying a token header, checks successful responses for a
 * token-expired code. When a refresh token is stored, it refreshes the session and replays the
 * request once with the new token. Bodies are read from a cloned buffer, so the caller still
 * receives them unconsumed. The refresh call goes out on a separate new OkHttpClient rather than
 * through the chain, so this client's interceptors are skipped. LoginSession is the shared state
 * that a successful refresh updates.
 */
package com.jd.dh.base.http.interceptor;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.jd.dh.app.ui.login.LoginSession;
import com.jd.dh.app.ui.login.api.UserInfo;
import com.jd.dh.base.http.StatusCode;
import com.jd.dh.base.utils.JsonUtil;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;

import okio.BufferedSource;

import org.json.JSONObject;

public class TokenInterceptor implements Interceptor {
    //token 过期时刷新 token 并用新 token 重发请求

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        // 读取请求中的 token
        String token = originalRequest.header("token");
        Response response;
        // Only token-bearing requests are inspected; an empty or absent header skips all refresh
        // logic.
        if (!TextUtils.isEmpty(token)) {
            response = chain.proceed(originalRequest);
            if (response.isSuccessful()) {
                //读取响应体内容，读取的是 buffer 的副本
                ResponseBody oriBody = response.body();
                BufferedSource source = oriBody.source();
                MediaType contentType = oriBody.contentType();
                Charset charset = Util.UTF_8;
                if (contentType != null) {
                    charset = contentType.charset(Util.UTF_8);
                }
                // 探测 BOM 并据此确定编码
                charset = Util.bomAwareCharset(source, charset);
                // Buffers the whole body into memory; reading a clone leaves the buffered bytes in
                // place for whoever consumes this response.
                source.request(Long.MAX_VALUE);
                String responseStr = source.buffer().clone().readString(charset);
                JSONObject json = JsonUtil.getJsonObject(responseStr);
                // The empty default means unparsable or non-JSON bodies never match TOKEN_EXPIRE.
                String code = "";
                if (json != null) {
                    code = json.optString("code");
                }
                if (StatusCode.TOKEN_EXPIRE.code.equals(code)) {
                    String refreshToken = LoginSession
                            .getRefreshToken();
                    if (refreshToken != null) {
                        // 刷新token
                        String params = JsonUtil.getJsonObject("refreshToken", refreshToken).toString();

                        String refreshTokenUrl = "https://api-host.example//d/user/refreshToken";

                        MediaType mediaType = MediaType.parse("application/json");
                        RequestBody body = RequestBody.create(mediaType, params);

                        Request refreshRequest = new Request.Builder()
                                .url(refreshTokenUrl)
                                .post(body)
                                .headers(originalRequest.headers())
                                .build();

                        // From here on, if the refresh call fails or its code is not SUCCESS, the
                        // refresh response is what gets returned, not the original one.
                        response = new OkHttpClient()
                                .newCall(refreshRequest)
                                .execute();

                        if (response.isSuccessful()) {
                            source = response.body().source();
                            source.request(Long.MAX_VALUE);
                            // Reuses the charset detected for the original response when decoding
                            // the refresh reply.
                            String rtJsonStr = source.buffer().clone().readString(charset);
                            JSONObject refreshTokenJson =
                                    JsonUtil.getJsonObject(rtJsonStr);
                            code = refreshTokenJson != null ? refreshTokenJson.optString("code") : "";
                            if (StatusCode.SUCCESS.code.equals(code)) {
                                UserInfo ui = new Gson()
                                        .fromJson(refreshTokenJson
                                                .optString("data"), UserInfo.class);
                                // Stores the refreshed UserInfo; the new token is then read back
                                // from the session rather than taken from the JSON directly.
                                LoginSession.login(ui);
                                String newToken = LoginSession.getToken();
                                Request newRequest =
                                        originalRequest
                                                .newBuilder()
                                                .removeHeader("token")
                                                .addHeader("token",
                                                        newToken)
                                                .build();
                                // The retry's result is returned unchecked, so a second expiry is
                                // passed back as is instead of triggering another refresh.
                                response =
                                        chain.proceed(newRequest);
                            }
                        }
                    }
                }
            }
        } else {
            response = chain.proceed(originalRequest);
        }
        return response;
    }
}
