/*
 * Wires the SDK's data layer together: a shared API client, the header interceptor and the role
 * uploader. When the init event arrives, it feeds that server info to all three: the stored copy,
 * the headers and the upload URL. Records accepted before that wait in the uploader's queue.
 */
package com.cloud.game.agent.sdk.data;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.cloud.game.agent.sdk.business.role.RoleInfo;
import com.cloud.game.agent.sdk.business.role.RoleInfoUploader;
import com.cloud.game.agent.sdk.utils.GameLogger;
import com.cloud.game.agent.sdk.utils.SpCache;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class SDKRepository {

    private static final String SP_NAME = "Cloud-Game-SDK";

    private final SDKApi mSDKApi;
    private final RoleInfoUploader mRoleInfoUploader;
    private ServerInfo mServerInfo;

    public SDKRepository(Context context) {
        SpCache spCache = new SpCache(context, SP_NAME, true);
        ProtocolInterceptor protocolInterceptor = new ProtocolInterceptor();
        mSDKApi = ApiFactory.createSDKApi(protocolInterceptor);
        mRoleInfoUploader = new RoleInfoUploader(spCache, mSDKApi);
        // The holder is not kept. Its constructor registers its parser with GameSDK, and that
        // registration is what delivers the callback.
        new ServerInfoHolder(serverInfo -> {
            mServerInfo = serverInfo;
            protocolInterceptor.setServerInfo(serverInfo);
            mRoleInfoUploader.setUploadUrl(serverInfo.getServerUrl());
        });
    }

    public boolean uploadRoleInfo(RoleInfo roleInfo) {
        // Records without a uid are rejected here and never reach the queue, so the caller gets
        // false at once.
        if (TextUtils.isEmpty(roleInfo.getUid())) {
            GameLogger.w("roleInfo 中需要填入 uid。RoleInfo: " + roleInfo);
            return false;
        }
        return mRoleInfoUploader.upload(roleInfo);
    }

    /**
     * Null until the first init event has been parsed successfully.
     */
    @Nullable
    public ServerInfo getServerInfo() {
        return mServerInfo;
    }
}
