/*
 * Queues role records and posts them to the server one at a time, in arrival order. upload adds a
 * record and starts sending only once setUploadUrl has given a target; setUploadUrl then drains
 * whatever was queued before it. startUploadingTask takes the isUploading flag and polls one
 * record. The network callback either frees the flag and moves on, or schedules a delayed retry on
 * the main thread while still holding the flag. The flag, the queue and the retry counter are
 * shared by the caller's thread, the network callbacks and the main-thread retries.
 */
package com.cloud.game.agent.sdk.business.role;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.cloud.game.agent.sdk.data.HttpResult;
import com.cloud.game.agent.sdk.data.SDKApi;
import com.cloud.game.agent.sdk.utils.SDKExecutor;
import com.cloud.game.agent.sdk.utils.SpCache;

import java.util.Deque;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 角色数据上报器。
 * <p>
 * 具体逻辑：
 * 1、获取上报地址，拼接并上报。
 * 2、上报失败时延迟重试，超过重试次数后继续上报下一条。
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class RoleInfoUploader {

    // 角色数据上报地址
    private static final String UPLOAD_PATH = "client/user/operation/roleReporting/";

    /**
     * Stays null until setUploadUrl gets a non-empty server url, and until then upload only
     * queues. It is read again on each attempt, so a later setUploadUrl also redirects retries.
     */
    private String mTargetUrl;

    /**
     * True from the moment startUploadingTask wins the compare-and-set until the current record
     * succeeds, is given up, or the queue is found empty. This holds through the 3-second retry
     * waits, so new records only queue during them.
     */
    private final AtomicBoolean isUploading = new AtomicBoolean(false);

    // 用于缓存待上报的角色信息
    private final Deque<RoleInfo> mRoleInfoList = new LinkedBlockingDeque<>();

    /**
     * Counts retries of the record now in flight. It is reset to 0 on success and on giving up, so
     * every record starts fresh.
     */
    private final AtomicInteger mRetryCount = new AtomicInteger(0);

    private final SDKApi mSDKApi;

    public RoleInfoUploader(SpCache spCache, SDKApi sdkApi) {
        mSDKApi = sdkApi;
    }

    public void setUploadUrl(String serverUrl) {
        if (TextUtils.isEmpty(serverUrl)) {
            return;
        }
        // The path is appended as is, with no separator added, so serverUrl must end with a slash
        // for the path to join correctly.
        mTargetUrl = serverUrl + UPLOAD_PATH;
        // 将缓存区存在数据不为空时，表明存在上报缓存，此时执行上报操作
        if (!mRoleInfoList.isEmpty()) {
            startUploadingTask();
        }
    }

    public boolean upload(RoleInfo roleInfo) {
        // The deque has no capacity bound here, so offer succeeds in practice and the caller gets
        // true.
        boolean offer = mRoleInfoList.offer(roleInfo);
        // 如果地址不为空时，说明服务端已经返回地址，此时执行上报操作
        if (!TextUtils.isEmpty(mTargetUrl)) {
            startUploadingTask();
        }
        return offer;
    }

    private void startUploadingTask() {
        // 限制同一时期只有一个在上报中
        if (!isUploading.compareAndSet(false, true)) {
            return;
        }
        // Polling only after winning the flag means each queued item is sent exactly once. An
        // empty queue releases the flag at once, then takes up an item offered meanwhile.
        RoleInfo roleInfo = mRoleInfoList.poll();
        if (roleInfo == null) {
            isUploading.set(false);
            if (!mRoleInfoList.isEmpty()) {
                startUploadingTask();
            }
            return;
        }
        executeUploading(roleInfo);
    }

    private void executeUploading(RoleInfo roleInfo) {
        // Each attempt, including each retry, builds a new Call. A Retrofit Call can be enqueued
        // only once.
        Call<HttpResult<Void>> call = mSDKApi.uploadRoleInfo(mTargetUrl, roleInfo);
        call.enqueue(new Callback<HttpResult<Void>>() {
            @Override
            public void onResponse(@NonNull Call<HttpResult<Void>> call,
                                   @NonNull Response<HttpResult<Void>> response) {
                if (response.isSuccessful()) {
                    HttpResult<Void> body = response.body();
                    // A record counts as sent only when the HTTP status is successful and the body
                    // reports success. An empty body or a business-level failure goes down the
                    // retry path.
                    if (body != null && body.isSucceeded()) {
                        mRetryCount.set(0);
                        // The flag must be released before the next startUploadingTask call, or
                        // its compare-and-set would fail and the queue would stall.
                        isUploading.set(false);
                        startUploadingTask();
                    } else {
                        handleOnUploadFailed(roleInfo);
                    }
                } else {
                    handleOnUploadFailed(roleInfo);
                }
            }

            @Override
            public void onFailure(@NonNull Call<HttpResult<Void>> call, @NonNull Throwable t) {
                handleOnUploadFailed(roleInfo);
            }
        });
    }

    /**
     * Trace: the first failure sees count 0 and raises it to 1, and so on. The sixth failure sees
     * 5 and drops the record, so one record gets at most 6 attempts.
     */
    private void handleOnUploadFailed(RoleInfo roleInfo) {
        // 最多重试5次，每次间隔3秒，仍失败则放弃该条数据
        if (mRetryCount.get() >= 5) {
            mRetryCount.set(0);
            isUploading.set(false);
            // 继续上报缓存中的下一条数据
            startUploadingTask();
            return;
        }
        mRetryCount.incrementAndGet();
        // 重新上报等待 3 秒
        SDKExecutor.runOnMainThread(3000,
                () -> executeUploading(roleInfo));
    }

}
