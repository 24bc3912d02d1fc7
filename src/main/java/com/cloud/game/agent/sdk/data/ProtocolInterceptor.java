/*
 * Adds channelCode and AppId headers to every request passing through the OkHttp client. The
 * values come from the latest ServerInfo given to setServerInfo.
 */
package com.cloud.game.agent.sdk.data;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class ProtocolInterceptor implements Interceptor {

    /**
     * Both fields start empty, so requests sent before setServerInfo carry these headers with
     * empty values.
     */
    private String mChannelCode = "";
    private String mAppId = "";

    @NonNull
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();
        Request.Builder builder = original.newBuilder();
        // addHeader appends rather than replaces, so a request that already has one of these
        // headers ends up with two values.
        builder.addHeader("channelCode", mChannelCode);
        builder.addHeader("AppId", mAppId);
        Request request = builder.build();
        return chain.proceed(request);
    }

    /**
     * A missing or empty field in serverInfo keeps the value set earlier instead of clearing it.
     */
    public void setServerInfo(ServerInfo serverInfo) {
        String channelCode = serverInfo.getChannelCode();
        String appId = serverInfo.getAppId();
        if (!TextUtils.isEmpty(channelCode)) {
            mChannelCode = channelCode;
        }
        if (!TextUtils.isEmpty(appId)) {
            mAppId = appId;
        }
    }

}
