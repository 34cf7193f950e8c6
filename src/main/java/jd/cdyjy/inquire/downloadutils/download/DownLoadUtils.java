/*
 * Starts file downloads with OkHttp, one asynchronous call per request, and registers each in
 * DownLoadManager under its msgId. Each call uses a fresh client from
 * DownLoadHelper.addProgressResponseListener, which relies on the DownLoadHelper built for mHelper
 * having set the shared client. A failure before any response goes to onCancle if the call was
 * cancelled and to onFailure otherwise. A response is handed to saveDownLoadFile, which writes it
 * and reports the outcome.
 */
package jd.cdyjy.inquire.downloadutils.download;

import android.text.TextUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownLoadUtils {
    private final String TAG = DownLoadUtils.class
            .getSimpleName();

    private DownLoadHelper mHelper = new DownLoadHelper();
    private static OkHttpClient mClient;

    private static DownLoadUtils mInstance;

    private DownLoadUtils(){
    }

    public static DownLoadUtils getInstance () {
        if (mInstance == null) {
            synchronized (DownLoadUtils.class) {
                mInstance = new DownLoadUtils();
            }
        }

        return  mInstance;
    }

    /**
     * Returns null and starts nothing when url is empty or listener is null. Otherwise the call is
     * already enqueued when it is returned.
     */
    public Call downLoad(final String msgId,final String url, final UIProgressResponseListener listener) {
        Call call = null;
        if (!TextUtils.isEmpty(url) && listener != null) {
            Request request = new Request.Builder().url(url).build();
            mClient = DownLoadHelper.addProgressResponseListener(listener);
            call = mClient.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    if(call != null && call.isCanceled()) {
                        listener.onCancle(msgId);
                    } else {
                        listener.onFailure(msgId,e.getMessage());
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    mHelper.saveDownLoadFile(msgId, response.request().url().toString(), mHelper.getDownLoadFileName(url), response, listener);
                }
            });

            //按msgId记录下载任务
            EntityDownLoad entityDownLoad = new EntityDownLoad();
            entityDownLoad.mCall = call;
            entityDownLoad.mDownLoadListener = listener;
            DownLoadManager.getInstance().putDownLoad(msgId, entityDownLoad);
        }

        return call;
    }
}
