package com.jd.dh.model_util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * One shared Gson for turning objects into JSON and back.
 */
public class GsonHelper {

    private static final GsonHelper INSTANCE = new GsonHelper();

    /**
     * A Gson instance is thread-safe, so all callers share this one.
     */
    private final Gson gson = new Gson();

    public static GsonHelper getInstance() {
        return INSTANCE;
    }

    public String toJson(Object object) {
        return gson.toJson(object);
    }

    public <T> T fromJson(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    /**
     * A JSON array as a list of the given element type; an empty or null text is an empty list
     * (callers read "" for "no diagnosis codes" and take the list's size).
     */
    public <T> List<T> fromJsonList(String json, Class<T> clazz) {
        // getParameterized keeps the element type. With a raw List, objects would come back as
        // maps, not as clazz.
        List<T> list = gson.fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
        return list == null ? new ArrayList<T>() : list;
    }
}
