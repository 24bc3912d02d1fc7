/*
 * Wraps android.util.Log so every SDK message uses one tag and is dropped unless logEnable is
 * true; each level method checks the flag when it is called.
 */
package com.cloud.game.agent.sdk.utils;

import android.util.Log;

import androidx.annotation.RestrictTo;

/**
 * SDK 日志工具，所有日志使用同一个 TAG，由 logEnable 控制是否打印。
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class GameLogger {
    private static final String TAG = "CloudGameSDK";

    /**
     * Public and mutable, so a change applies from the next log call on; false keeps the SDK
     * silent.
     */
    public static boolean logEnable = false;

    public static void d(String msg) {
        if (logEnable) {
            Log.d(TAG, msg);
        }
    }

    public static void w(String msg) {
        if (logEnable) {
            Log.w(TAG, msg);
        }
    }

    public static void e(String msg) {
        if (logEnable) {
            Log.e(TAG, msg);
        }
    }

    public static void e(String msg, Throwable throwable) {
        if (logEnable) {
            Log.e(TAG, msg, throwable);
        }
    }
}
