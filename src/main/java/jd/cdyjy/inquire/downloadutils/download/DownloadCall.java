/*
 * Pairs an OkHttp Call with its listener for lookup by download id.
 */
package jd.cdyjy.inquire.downloadutils.download;

import okhttp3.Call;

public class DownloadCall {
    public Call call;
    public ProgressNotifier listener;
}
