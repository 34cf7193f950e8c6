/*
 * Logs each request's URL, body and headers, plus the status code and successful response body,
 * after the call returns. Any token header value is masked as "***" in the log only. Bodies are
 * read through copies: the request body is written into a fresh buffer, and the response body is
 * fully buffered and cloned so downstream readers still get all of it.
 */
package com.jd.dh.base.http.interceptor;

import com.jd.dh.base.util.Logger;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

public class LogInterceptor implements Interceptor {
    private final static String TAG = "LogIntercept";

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();

        // 日志中隐藏token
        Headers headers = request.headers();
        if (headers.get("token") != null) {
            // Only the logged copy of the headers is masked; the request sent on still carries the
            // real token.
            headers = headers.newBuilder().set("token", "***").build();
        }
        String logHeader = headers.toString();

        Response response = chain.proceed(request);

        // A status of 0 in the log stands for a null response.
        int statusCode = response != null ? response.code() : 0;

        Logger.logInfo(TAG, "...\n请求链接：%s\n请求参数：%s\n请求头部：%s\n状态码：%s\n请求响应%s",
                request.url(),
                requestBodyToString(request),
                logHeader,
                statusCode,
                responseBodyToString(response)
        );

        return response;
    }

    @SuppressWarnings("CharsetObjectCanBeUsed")
    private String requestBodyToString(Request request) {
        String s = "";
        if (request == null) return s;
        RequestBody body = request.body();
        if (body == null) return s;
        try {
            okio.Buffer buffer = new okio.Buffer();
            body.writeTo(buffer);
            // The request body is always decoded as UTF-8, whatever its declared content type.
            Charset charset = Charset.forName("utf-8");

            s = buffer.readString(charset);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return s;
    }

    @SuppressWarnings("CharsetObjectCanBeUsed")
    private String responseBodyToString(Response response) {
        String s = "";
        // Error responses log an empty body, and their bodies are left unread.
        if (response == null || !response.isSuccessful()) {
            return "";
        }
        ResponseBody body = response.body();
        long contentLength = body.contentLength();
        BufferedSource source = body.source();
        try {
            // Buffering the whole body lets the clone below read the text while the buffer itself
            // stays intact. A read failure is only printed, and whatever was buffered is used.
            source.request(Long.MAX_VALUE); // Buffer the entire body.
        } catch (IOException e) {
            e.printStackTrace();
        }
        Buffer buffer = source.buffer();

        Charset charset = Charset.forName("utf-8");
        // contentLength is -1 when unknown, and that case is still read. Only a body declared as
        // zero length is skipped.
        if (contentLength != 0) {
            s = buffer.clone().readString(charset);
        }
        return s;
    }
}
