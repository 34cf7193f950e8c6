/*
 * Posts one error text as a form to /crash/log, together with the user's pin and the device model
 * and Android release.
 */
package jd.cdyjy.jimcore.http.protocol;

import android.os.Build;

import jd.cdyjy.jimcore.core.ipc_global.MyInfo;
import jd.cdyjy.jimcore.core.tcp.core.CoreHttpTask;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.RequestBody;

/**
 * Reports a crash or an error text of the IM core: POST /crash/log (form: pin, device, content).
 */
public class TCrashLog extends CoreHttpTask {

    private final String mContent;

    public TCrashLog(String content) {
        mContent = content;
    }

    @Override
    protected String path() {
        return "/crash/log";
    }

    /**
     * Adds no query parameters; everything goes in the form body.
     */
    @Override
    protected void addParams(HttpUrl.Builder url) {
    }

    @Override
    protected RequestBody body() {
        // A missing pin or content is sent as an empty string, so the form always has all three
        // fields.
        return new FormBody.Builder()
                .add("pin", MyInfo.mMy == null || MyInfo.mMy.pin == null ? "" : MyInfo.mMy.pin)
                .add("device", Build.MODEL + " android " + Build.VERSION.RELEASE)
                .add("content", mContent == null ? "" : mContent)
                .build();
    }
}
