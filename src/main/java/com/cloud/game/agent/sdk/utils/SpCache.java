package com.cloud.game.agent.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.RestrictTo;

/**
 * 基于 SharedPreferences 的本地缓存
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class SpCache {
    private final SharedPreferences mPreferences;

    /**
     * @param context      Context
     * @param name         缓存文件名
     * @param multiProcess true 表示多进程共用该缓存
     */
    @SuppressWarnings("deprecation")
    public SpCache(Context context, String name, boolean multiProcess) {
        mPreferences = context.getSharedPreferences(name,
                multiProcess ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE);
    }
}
