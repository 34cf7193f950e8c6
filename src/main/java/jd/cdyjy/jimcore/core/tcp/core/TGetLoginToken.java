package jd.cdyjy.jimcore.core.tcp.core;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import okhttp3.HttpUrl;

/**
 * Asks the web host for a login token: GET /login/token?pin=..., answered with
 * {"returnCode":1,"loginToken":..} or a returnCode with an errorDescription.
 */
public class TGetLoginToken extends CoreHttpTask {

    public String pin;

    public static class LoginTokenResult {
        @Expose @SerializedName("returnCode") public int returnCode;
        @Expose @SerializedName("loginToken") public String loginToken;
        @Expose @SerializedName("errorDescription") public String errorDescription;
    }

    @Override
    protected String path() {
        return "/login/token";
    }

    @Override
    protected void addParams(HttpUrl.Builder url) {
        // OkHttp percent-encodes the pin; a null pin adds the name with no value.
        url.addQueryParameter("pin", pin);
    }
}
