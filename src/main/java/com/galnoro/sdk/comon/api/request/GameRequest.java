/*
 * Retrofit calls for app-wide data: the login-method config, the SDK config, and registering this
 * device's push token.
 */
package com.galnoro.sdk.comon.api.request;

import com.galnoro.sdk.comon.constants.ConstantApi;
import com.galnoro.sdk.comon.object.BaseObj;
import com.galnoro.sdk.comon.object.response.AuthenConfigResponseObj;
import com.galnoro.sdk.comon.object.response.SdkConfigResponseObj;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface GameRequest {
    /**
     * Takes no parameters, so anything identifying the app comes only from the headers that
     * RetrofitClient adds.
     */
    @GET(ConstantApi.URL_GET_AUTH_CONFIG)
    Call<AuthenConfigResponseObj> getAuthenConfig();

    @GET(ConstantApi.URL_GET_SDK_CONFIG)
    Call<SdkConfigResponseObj> getSdkConfig();

    /**
     * NotificationManager.saveFcmToken calls this only when logged in.
     */
    @FormUrlEncoded
    @POST(ConstantApi.URL_SAVE_NOTIFICATION_TOKEN)
    Call<BaseObj> saveNotificationToken(@Field("token") String token);
}
