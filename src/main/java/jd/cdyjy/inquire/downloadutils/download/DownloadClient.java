/*
 * Starts an asynchronous file download: the request runs on a progress-reporting client from
 * FileDownloader, the body is saved to disk on response, and a failure is reported to the listener
 * as a cancel or an error. Each started Call is stored with its listener in DownloadRegistry under
 * the given id and returned so the caller can cancel it.
 */
package jd.cdyjy.inquire.downloadutils.download;

import android.text.TextUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 文件下载入口，基于FileDownloader，下载的Call按id登记在DownloadRegistry中
 */
public class DownloadClient {
    private static DownloadClient instance;
    private static OkHttpClient client;
    private FileDownloader fileDownloader;

    // log tags
    private final String tag = DownloadClient.class.getSimpleName();

    private DownloadClient() {
        this.fileDownloader = new FileDownloader();
    }

    public static DownloadClient getInstance() {
        if (instance == null) {
            synchronized (DownloadClient.class) {
                instance = new DownloadClient();
            }
        }
        return instance;
    }


    /**
     * 下载文件
     * @param id 下载id
     * @param url 下载地址
     * @param listener 回调
     * @return 返回CALL，作为取消使用
     */
    public Call download(final String id, final String url, final ProgressNotifier listener) {
        if (TextUtils.isEmpty(url) || listener == null) {
            return null;
        }

        final Request request = new Request.Builder()
                .url(url)
                .build();

        // A new client is built per download because the progress interceptor is bound to this
        // listener; the static field then holds the client of the latest download.
        client = fileDownloader.createProgressClient(listener);

        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            // Call.cancel() makes OkHttp fail the call, so a cancelled call is reported through
            // onCancel rather than as an error.
            @Override
            public void onFailure(Call call, IOException e) {
                // 收到异常，但是如果请求是被取消了，那么需要取消结果回调
                if (call != null && call.isCanceled()) {
                    listener.onCancel(id);
                } else {
                    // 请求错误
                    listener.onError(id, e.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The saved file name comes from the final request URL, which after redirects may
                // differ from url, while the download path is derived from the original url.
                fileDownloader.saveResponseBody(id, response.request().url().toString(), fileDownloader.getDownloadPath(url), response, listener);
            }
        });

        DownloadCall downloadCall = new DownloadCall();
        downloadCall.call = call;
        downloadCall.listener = listener;
        // An empty id is not registered, but the download still runs and the Call is still
        // returned.
        DownloadRegistry.getInstance().register(id, downloadCall);

        return call;
    }

}
