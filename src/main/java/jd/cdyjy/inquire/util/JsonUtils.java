/*
 * Wraps one shared Gson instance in a lazily created singleton and converts JSON text or trees
 * into objects, lists or a JsonObject, and objects back into JSON. Each parsing method catches any
 * exception, logs it under the class's tag and returns null, or an empty or partial list. Callers
 * must check the result rather than catch errors; toJson is the only method that lets Gson's
 * exceptions through.
 */
package jd.cdyjy.inquire.util;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * JSON工具类
 */
public class JsonUtils {

    private static final String TAG = JsonUtils.class.getSimpleName();
    /**
     * volatile so that a thread that sees a non-null sInstance in the unlocked check also sees a
     * fully built object.
     */
    private static volatile JsonUtils sInstance;
    private final Gson mGson = new Gson();

    private JsonUtils() {
    }

    public static JsonUtils getInstance() {
        if (sInstance == null) {
            synchronized (JsonUtils.class) {
                // Checked again under the lock, because another thread may have created the
                // instance between the first check and entering the block.
                if (sInstance == null) {
                    sInstance = new JsonUtils();
                }
            }
        }
        return sInstance;
    }

    // 将Json字符串转换为对象, 解析失败返回null
    public <T> T fromJson(String json, Class<T> claz) {
        try {
            return mGson.fromJson(json, claz);
        } catch (Exception e) {
            Log.e(TAG, "fromJson", e);
        }
        return null;
    }

    public <T> T fromJson(String json, Type type) {
        try {
            return mGson.fromJson(json, type);
        } catch (Exception e) {
            Log.e(TAG, "fromJson", e);
        }
        return null;
    }

    public <T> T fromJson(JsonElement json, Class<T> claz) {
        try {
            return mGson.fromJson(json, claz);
        } catch (Exception e) {
            Log.e(TAG, "fromJson", e);
        }
        return null;
    }

    // 将Json数组字符串转换为对象列表, 解析失败返回空列表
    public <T> List<T> parseJson(String json, Class<T> claz) {
        List<T> list = new ArrayList<>();
        try {
            JsonElement element = JsonParser.parseString(json);
            if (element != null && element.isJsonArray()) {
                // An item that fails to convert ends the loop through the catch below, so the list
                // keeps only the items before it: three items with the second one bad give a list
                // of one.
                for (JsonElement item : element.getAsJsonArray()) {
                    list.add(mGson.fromJson(item, claz));
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "parseJson", e);
        }
        return list;
    }

    // 将对象转换为Json字符串
    public String toJson(Object object) {
        return mGson.toJson(object);
    }

    // Json字符串转JsonObject, 不是对象时返回null
    public JsonObject getJsonObject(String json) {
        try {
            JsonElement element = JsonParser.parseString(json);
            return element != null && element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (Exception e) {
            Log.e(TAG, "getJsonObject", e);
        }
        return null;
    }

    // 单个键值对组成的Json字符串
    public String getJsonString(String key, String value) {
        JsonObject object = new JsonObject();
        object.addProperty(key, value);
        return object.toString();
    }
}
