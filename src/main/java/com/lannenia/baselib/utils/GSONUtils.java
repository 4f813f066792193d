package com.lannenia.baselib.utils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * Gson转换工具
 */
public class GSONUtils {
    private static final Gson GSON = new Gson();

    /** Returns null when the text is not JSON of that class. */
    public static <T> T getObjectByString(String json, Class<T> clz) {
        try {
            return GSON.fromJson(json, clz);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    public static String getString(Object object) {
        return GSON.toJson(object);
    }
}
