package com.cloud.game.agent.sdk.utils;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class JsonUtils {
    private static final Gson sGson = new Gson();

    /**
     * 将 JSON 解析为指定类型的对象
     *
     * @param json  JSON 数据
     * @param clazz 目标类型
     * @return 解析结果, 无法解析时为 null
     */
    @Nullable
    public static <T> T fromClass(String json, Class<T> clazz) {
        try {
            return sGson.fromJson(json, clazz);
        } catch (JsonParseException e) {
            GameLogger.e("fromClass", e);
            return null;
        }
    }
}
