/*
 * Keeps one Gson instance behind a lazily created singleton. Every parse goes through a catch-all
 * that turns any exception into null.
 */
package com.calrovel.live.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Gson 封装。解析失败（JSON 错误或为空）时返回 null，不抛异常。
 */
public class JsonUtil {

    /**
     * Holder idiom: the JVM creates INSTANCE on the first getInstance call, thread-safely and
     * without locking.
     */
    private static class JsonUtilHolder {
        private static final JsonUtil INSTANCE = new JsonUtil();
    }

    private final Gson gson = new Gson();

    private JsonUtil() {
    }

    public static JsonUtil getInstance() {
        return JsonUtilHolder.INSTANCE;
    }

    public <T> T fromJson(String json, Class<T> clazz) {
        try {
            return gson.fromJson(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * For generic types, e.g. new TypeToken&lt;CommonParseModel&lt;UserInfoModel&gt;&gt;(){}.getType().
     */
    public <T> T fromJson(String json, Type type) {
        try {
            return gson.fromJson(json, type);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A JSON array of strings, e.g. ["101","102"].
     */
    public List<String> fromJsonList(String json) {
        // The anonymous TypeToken subclass keeps the List<String> element type, which erasure
        // would otherwise lose.
        return fromJson(json, new TypeToken<List<String>>() {
        }.getType());
    }

    public String toJson(Object object) {
        return gson.toJson(object);
    }
}
