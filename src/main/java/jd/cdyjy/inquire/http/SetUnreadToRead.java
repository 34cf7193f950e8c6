package jd.cdyjy.inquire.http;

import com.google.gson.Gson;

import jd.cdyjy.jimcore.core.http.HttpTaskRunner;
import jd.cdyjy.jimcore.core.tcp.core.CoreHttpTask;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Marks the messages of an inquiry read: POST /diag/setUnreadToRead (form: appId, type, diagId);
 * the answer's code 1 means done.
 */
public class SetUnreadToRead extends HttpTaskRunner {

    public static class Param {
        public String diagId;
    }

    public static class BaseData {
        public int code;
        public String msg;
    }

    public BaseData mBaseData;

    private String mAppId;
    private String mType;
    private Param mParam;

    public void setValue(String appId, String type, Param param) {
        mAppId = appId;
        mType = type;
        mParam = param;
    }

    @Override
    protected void doTask() throws Exception {
        class Request extends CoreHttpTask {
            @Override
            protected String path() {
                return "/diag/setUnreadToRead";
            }

            @Override
            protected void addParams(HttpUrl.Builder url) {
            }

            @Override
            protected RequestBody body() {
                return new FormBody.Builder()
                        .add("appId", mAppId)
                        .add("type", mType)
                        .add("diagId", mParam.diagId)
                        .build();
            }

            Response send() throws java.io.IOException {
                return executeSync();
            }
        }
        Response response = new Request().send();
        try {
            mBaseData = new Gson().fromJson(response.body().string(), BaseData.class);
        } finally {
            response.close();
        }
    }
}
