/*
 * Converts between JSON text and bean objects with one Gson instance shared by all calls.
 */
package com.peltero.cp.utils;

import com.google.gson.Gson;

/**
 * JSON to beans and back with Gson. Reading never throws: bad or empty input gives null.
 */
public class JsonConverter {

    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> clazz) {
        // Whitespace-only text counts as empty, so "  " gives null without reaching Gson.
        if (json == null || json.trim().length() == 0) {
            return null;
        }
        try {
            return GSON.fromJson(json, clazz);
        } catch (Exception e) {
            LogUtil.e("JsonConverter fromJson " + e.getMessage());
            return null;
        }
    }

    public static String toJson(Object obj) {
        return GSON.toJson(obj);
    }
}
