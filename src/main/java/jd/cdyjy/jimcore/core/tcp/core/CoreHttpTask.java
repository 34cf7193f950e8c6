/*
 * Builds and sends one HTTP call to the web host for a subclass that supplies the path, the query
 * parameters and optionally a body. newCall joins baseUrl and path, lets addParams extend the URL,
 * and picks GET or POST by whether body() is null. It also remembers the call so cancle can stop
 * it. executeSync runs the call on the calling thread, while execute enqueues it on OkHttp's
 * dispatcher. All tasks share one lazily built client.
 */
package jd.cdyjy.jimcore.core.tcp.core;

import android.text.TextUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import jd.cdyjy.jimcore.core.tcp.TcpConstant;
import jd.cdyjy.jimcore.core.utils.NetworkConstantEvn;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * A request to the IM web host (GET, or POST when it has a body) whose answer goes to the listener
 * on OkHttp's thread. The web host is the app's server setting ({@code dh.server}) when it is set,
 * else HTTP_DEFAULT over https.
 */
public abstract class CoreHttpTask {

    private static OkHttpClient sClient;

    private Callback mListener;
    private Call mCall;

    protected abstract String path();

    protected abstract void addParams(HttpUrl.Builder url);

    protected RequestBody body() {
        return null;
    }

    public void setOnEventInThreadListener(Callback listener) {
        mListener = listener;
    }

    static String baseUrl() {
        String server = System.getProperty("dh.server");
        if (!TextUtils.isEmpty(server)) {
            return server;
        }
        return "https://" + TcpConstant.HTTP_DEFAULT;
    }

    /**
     * Synchronized on the class so two threads can't both build a client; both timeouts are in
     * milliseconds.
     */
    private static synchronized OkHttpClient client() {
        if (sClient == null) {
            sClient = new OkHttpClient.Builder()
                    .connectTimeout(NetworkConstantEvn.HTTP_CONNECTION_TIMEOUT, TimeUnit.MILLISECONDS)
                    .readTimeout(NetworkConstantEvn.HTTP_READ_TIMEOUT, TimeUnit.MILLISECONDS)
                    .build();
        }
        return sClient;
    }

    private Call newCall() {
        HttpUrl base = HttpUrl.parse(baseUrl() + path());
        if (base == null) {
            return null;
        }
        HttpUrl.Builder url = base.newBuilder();
        addParams(url);
        RequestBody body = body();
        Request.Builder request = new Request.Builder().url(url.build());
        mCall = client().newCall((body == null ? request.get() : request.post(body)).build());
        return mCall;
    }

    /**
     * Runs the request on this thread.
     */
    protected Response executeSync() throws IOException {
        Call call = newCall();
        if (call == null) {
            throw new IOException("bad url " + baseUrl() + path());
        }
        return call.execute();
    }

    public void execute() {
        if (newCall() == null) {
            return;
        }
        // Without a listener the answer is discarded, but the response is still closed so its
        // connection goes back to the pool.
        mCall.enqueue(mListener != null ? mListener : new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) {
                response.close();
            }
        });
    }

    public void cancle() {
        if (mCall != null) {
            mCall.cancel();
        }
    }
}
