// Stand-in for the maker's utility library (com.we.core.common.util) on Gson: JSON keys are field names.
package com.we.core.common.util;

import java.util.List;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class JsonUtil {

    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    public static String toJson(Object value) {
        return GSON.toJson(value);
    }

    /**
     * The element type is given by the class; the result is typed by the caller.
     */
    public static <T> List<T> fromJsonAsList(Class<?> clazz, String json) {
        return GSON.fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
    }
}
