package jd.cdyjy.jimcore.http.protocol;

import java.io.IOException;

import jd.cdyjy.jimcore.core.tcp.core.CoreHttpTask;
import okhttp3.HttpUrl;
import okhttp3.Response;

/**
 * The history of a session from the IM web host: GET /im/history?sid&pin&sessionKey&msgid&limit,
 * answered with {"code":100,"body":[IepHistoryMsgResult...]} (the limit messages before msgid,
 * the newest when msgid is empty).
 */
public class TGetHistoryMsg extends CoreHttpTask {

    private String sid;
    private String pin;
    private String sessionKey;
    private String msgid;
    private int limit;

    /**
     * Must be called before the task runs. Otherwise the fields are null and the limit is 0.
     */
    public void setParam(String sid, String pin, String sessionKey, String msgid, int limit) {
        this.sid = sid;
        this.pin = pin;
        this.sessionKey = sessionKey;
        this.msgid = msgid;
        this.limit = limit;
    }

    @Override
    protected String path() {
        return "/im/history";
    }

    @Override
    protected void addParams(HttpUrl.Builder url) {
        // OkHttp adds a parameter with a null value as a bare name, without "=".
        url.addQueryParameter("sid", sid);
        url.addQueryParameter("pin", pin);
        url.addQueryParameter("sessionKey", sessionKey);
        // Only a null msgid is omitted. An empty string is sent as "msgid=".
        if (msgid != null) {
            url.addQueryParameter("msgid", msgid);
        }
        // Example: limit 20 sends "limit=20". An unset limit sends "limit=0".
        url.addQueryParameter("limit", String.valueOf(limit));
    }

    /**
     * Blocks the calling thread until the answer arrives. The caller must close the returned
     * Response.
     */
    public Response syncExecute() throws IOException {
        return executeSync();
    }
}
