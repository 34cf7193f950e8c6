/*
 * Pairs a download's OkHttp call with its progress listener for DownLoadManager.
 */
package jd.cdyjy.inquire.downloadutils.download;

import okhttp3.Call;

public class EntityDownLoad {

    public Call mCall;
    public UIProgressResponseListener mDownLoadListener;
}
