package com.rentania.frame.Utils;

import com.google.gson.Gson;

/**
 * JSON to bean and back.
 */
public class GsonUtil {
    private static final Gson GSON = new Gson();

    /**
     * Null for null or malformed input.
     */
    public static <T> T Str2Bean(String json, Class<T> clazz) {
        try {
            return GSON.fromJson(json, clazz);
        } catch (RuntimeException e) {
            LogCat.e("JSON解析失败: " + e.getMessage());
            return null;
        }
    }

    public static String Bean2Str(Object bean) {
        return GSON.toJson(bean);
    }
}
