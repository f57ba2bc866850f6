/*
 * Retrofit calls that trade a device id, a username and password, or a social token for an access
 * token. Each is posted as a form body. Guest and password logins answer with LoginObj, while the
 * Facebook and Google logins each have their own response type.
 */
package com.galnoro.sdk.comon.api.request;

import com.galnoro.sdk.comon.constants.ConstantApi;
import com.galnoro.sdk.comon.object.LoginObj;
import com.galnoro.sdk.comon.object.response.LoginFacebookResponseObj;
import com.galnoro.sdk.comon.object.response.LoginGoogleResponseObj;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Token requests; grant_type picks the login method (guest, password, facebook, google).
 */
public interface AuthRequest {
    @FormUrlEncoded
    @POST(ConstantApi.URL_LOGIN_PLAYNOW)
    Call<LoginObj> loginPlayNow(@Field("grant_type") String grantType, @Field("device_id") String deviceId);

    @FormUrlEncoded
    @POST(ConstantApi.URL_LOGIN_PASSWORD)
    Call<LoginObj> loginPassword(@Field("grant_type") String grantType, @Field("username") String userName, @Field("password") String password);

    @FormUrlEncoded
    @POST(ConstantApi.URL_LOGIN_FACEBOOK)
    Call<LoginFacebookResponseObj> loginFacebook(@Field("grant_type") String grantType, @Field("token") String token);

    /**
     * token is the credential from the Google sign-in; GoogleManager hands its listener the
     * account's id token.
     */
    @FormUrlEncoded
    @POST(ConstantApi.URL_LOGIN_GOOGLE)
    Call<LoginGoogleResponseObj> loginGoogle(@Field("grant_type") String grantType, @Field("token") String token);
}
