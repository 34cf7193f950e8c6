/*
 * Tracker request for a pin. Once its answer is passed to parseExceptVariablesData, the raw
 * "locate" map of node lists is kept for callers to read.
 */
package jd.cdyjy.jimcore.core.tcp.core;

import com.google.gson.JsonObject;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

import jd.cdyjy.jimcore.core.utils.JsonUtils;
import okhttp3.HttpUrl;

/**
 * Asks the tracker for the user's access points: GET /tracker?pin=..., answered with
 * {"locate":{"tcp":[{"ips":[..],"port":n,"protocol":"ssl"|"tcp"}],"web":[{"domain":..,"https":bool}]}}.
 */
public class TTrackerGet extends CoreHttpTask {

    public String pin;

    /**
     * "tcp" and "web" node lists of the last answer.
     */
    public HashMap<String, ArrayList<LinkedTreeMap<String, Object>>> mLocate;

    @Override
    protected String path() {
        return "/tracker";
    }

    @Override
    protected void addParams(HttpUrl.Builder url) {
        url.addQueryParameter("pin", pin);
    }

    public void parseExceptVariablesData(String json) {
        // Reset first, so a missing or malformed "locate", or any parse error, leaves null rather
        // than the previous answer.
        mLocate = null;
        try {
            JsonObject obj = JsonUtils.getInstance().getEl(json);
            if (obj.has("locate") && obj.get("locate").isJsonObject()) {
                // Each node stays a LinkedTreeMap of its JSON fields, so a number such as "port"
                // arrives as a Gson Double like 443.0 rather than an int.
                mLocate = new com.google.gson.Gson().fromJson(obj.get("locate"),
                        new TypeToken<HashMap<String, ArrayList<LinkedTreeMap<String, Object>>>>() {}.getType());
            }
        } catch (Exception e) {
            mLocate = null;
        }
    }

    @Override
    public String toString() {
        return "TTrackerGet{pin=" + pin + ", locate=" + mLocate + "}";
    }
}
