/*
 * Stores and reads values in one private preferences file held in a static field, which init must
 * set before put or getKey is called. put picks the typed editor call from the runtime type of the
 * value and writes with apply; getKey picks the typed getter from the type of the default value,
 * so a read must use the same type as the write.
 */
package com.lannenia.baselib.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 通用SharedPreferences存取，值的类型由默认值决定
 */
public class SharePrefUtil {
    private static final String NAME = "share_data";
    private static SharedPreferences sPreferences;

    public static void init(Context context) {
        sPreferences = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = sPreferences.edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other type is stored through toString, and null is stored as a null string.
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    @SuppressWarnings("unchecked")
    public static <T> T getKey(String key, T defValue) {
        Object value;
        if (defValue instanceof Integer) {
            value = sPreferences.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Boolean) {
            value = sPreferences.getBoolean(key, (Boolean) defValue);
        } else if (defValue instanceof Long) {
            value = sPreferences.getLong(key, (Long) defValue);
        } else if (defValue instanceof Float) {
            value = sPreferences.getFloat(key, (Float) defValue);
        } else {
            // A null default lands here and reads a string.
            value = sPreferences.getString(key, (String) defValue);
        }
        return (T) value;
    }
}
