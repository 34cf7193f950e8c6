/*
 * Thin org.json wrappers that print stack traces instead of throwing: building a one-entry object,
 * parsing a string, and adding a key.
 */
package com.jd.dh.base.utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
    public static JSONObject getJsonObject(String key, Object value) {
        Map<String,Object> map = new HashMap<>();
        map.put(key,value);

        return new JSONObject(map);
    }

    public static JSONObject getJsonObject(String jsonStr){
        JSONObject jsonObject = null;
        try {
            // Malformed input yields null, so callers must check the result.
            jsonObject = new JSONObject(jsonStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;

    }

    public static JSONObject put(JSONObject jsonObject,String key,Object value) {

        try {
            // putOpt skips the put when the key or value is null, and the same object is returned
            // so calls can chain.
            jsonObject.putOpt(key,value);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;

    }

}
