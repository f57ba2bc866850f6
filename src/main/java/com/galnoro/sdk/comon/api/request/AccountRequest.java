/*
 * Retrofit calls for the account: fetching the user profile with an explicit bearer, and linking a
 * social login by type and token.
 */
package com.galnoro.sdk.comon.api.request;

import com.galnoro.sdk.comon.constants.ConstantApi;
import com.galnoro.sdk.comon.object.BaseObj;
import com.galnoro.sdk.comon.object.UserObj;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface AccountRequest {
    /**
     * The bearer is passed in because right after the token arrives no user is set yet, so the
     * common headers do not carry it.
     */
    @GET(ConstantApi.URL_GET_USER)
    Call<UserObj> getUser(@Header(ConstantApi.HEADER_ATHORIZATION) String bearer);

    /**
     * Takes no header parameter, unlike getUser, so its authorization depends on the common
     * headers added by RetrofitClient.
     */
    @FormUrlEncoded
    @POST(ConstantApi.URL_CONNECT_TO_SOCIAL)
    Call<BaseObj> connectToSocial(@Field("type") String type, @Field("token") String token);
}
