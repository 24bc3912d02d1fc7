/*
 * Shared thread helpers for the SDK. One set of methods posts tasks, immediately or delayed, to a
 * Handler on the main looper, and can remove them again. Another sends tasks to a replaceable
 * worker Executor, which defaults to a fixed pool of two threads.
 */
package com.cloud.game.agent.sdk.utils;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.RestrictTo;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class SDKExecutor {

    /**
     * Bound to the main looper, so every posted task runs on the main thread in posting order.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private static Executor sExecutor = Executors.newFixedThreadPool(2);

    /**
     * 在主线程执行任务
     *
     * @param runnable 任务内容
     */
    public static void runOnMainThread(Runnable runnable) {
        HANDLER.post(runnable);
    }

    /**
     * 在主线程延迟执行任务
     * @param delay 延迟时间。毫秒
     * @param runnable 任务内容
     */
    public static void runOnMainThread(long delay, Runnable runnable) {
        // The delay is in milliseconds from now. The task stays pending and can still be removed
        // with removeMainTask until it runs.
        HANDLER.postDelayed(runnable, delay);
    }

    /**
     * 在工作线程中执行任务
     *
     * @param runnable 任务内容
     */
    public static void runOnWorkThread(Runnable runnable) {
        sExecutor.execute(runnable);
    }

    /**
     * 移除主线程将要执行的任务
     *
     * @param runnable 任务内容
     */
    public static void removeMainTask(Runnable runnable) {
        // Removes only pending posts of this same Runnable instance, both immediate and delayed. A
        // task already running is not stopped.
        HANDLER.removeCallbacks(runnable);
    }

    /**
     * 如果需要自定义线程池，可以设置 Executor。
     *
     * @param executor 新的线程池
     */
    public static void setExecutor(Executor executor) {
        // A null executor is rejected and the current one kept.
        if (executor != null) {
            SDKExecutor.sExecutor = executor;
        } else {
            throw new NullPointerException("The executor you provided cannot be null.");
        }
    }

}
