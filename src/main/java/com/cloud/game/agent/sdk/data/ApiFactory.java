/*
 * Builds the Retrofit client behind SDKApi, with OkHttp adding protocol headers and logging full
 * request and response bodies through GameLogger, and using Gson for JSON.
 */
package com.cloud.game.agent.sdk.data;

import com.cloud.game.agent.sdk.utils.GameLogger;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

class ApiFactory {

    static SDKApi createSDKApi(Interceptor protocolInterceptor) {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(GameLogger::d);
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        // Retrofit requires a base URL. The one SDKApi method passes its full address through
        // @Url, and an absolute @Url takes the place of the base.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://www.dummy.com/")
                .client(new OkHttpClient.Builder()
                        .addInterceptor(protocolInterceptor)
                        .addInterceptor(interceptor)
                        .build())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(SDKApi.class);
    }

}
