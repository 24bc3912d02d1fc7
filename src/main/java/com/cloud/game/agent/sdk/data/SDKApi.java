/*
 * Declares the one HTTP call the SDK makes: a POST of a role record to a full URL.
 */
package com.cloud.game.agent.sdk.data;

import androidx.annotation.RestrictTo;

import com.cloud.game.agent.sdk.business.role.RoleInfo;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * SDK API 接口
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface SDKApi {

    /**
     * The Gson converter serializes roleInfo as the JSON body.
     */
    @POST
    Call<HttpResult<Void>> uploadRoleInfo(@Url String url, @Body RoleInfo roleInfo);

}
