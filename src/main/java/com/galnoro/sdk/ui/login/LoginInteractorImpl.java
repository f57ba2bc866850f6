/*
 * Network layer of the login screen. Each method builds a Retrofit call through ApiUtils,
 * remembers it under a tag in mCalls and enqueues it. Results come back through the one shared
 * BaseResponse callback. Config, user and the four login kinds all follow this path. The logins
 * also report start, success and failure to TrackManager with a login-type label.
 */
package com.galnoro.sdk.ui.login;

import com.galnoro.sdk.comon.GameSdk;
import com.galnoro.sdk.comon.api.ApiUtils;
import com.galnoro.sdk.comon.api.MyCallback;
import com.galnoro.sdk.comon.config.AuthenConfigs;
import com.galnoro.sdk.comon.object.BaseObj;
import com.galnoro.sdk.comon.object.LoginObj;
import com.galnoro.sdk.comon.object.UserObj;
import com.galnoro.sdk.comon.object.err.AuthenConfigErrObj;
import com.galnoro.sdk.comon.object.err.LoginEmailErrObj;
import com.galnoro.sdk.comon.object.err.LoginFacebookErrObj;
import com.galnoro.sdk.comon.object.err.LoginGGErrObj;
import com.galnoro.sdk.comon.object.err.LoginPlayNowErrObj;
import com.galnoro.sdk.comon.object.err.SdkConfigErrObj;
import com.galnoro.sdk.comon.object.err.UserErrObj;
import com.galnoro.sdk.comon.object.response.AuthenConfigResponseObj;
import com.galnoro.sdk.comon.object.response.LoginFacebookResponseObj;
import com.galnoro.sdk.comon.object.response.LoginGoogleResponseObj;
import com.galnoro.sdk.comon.object.response.SdkConfigResponseObj;
import com.galnoro.sdk.comon.presenter.BaseResponse;
import com.galnoro.sdk.comon.sharePref.PrefManager;
import com.galnoro.sdk.comon.tracking.TrackManager;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Sends the login requests. Successes reach the callback as the response object (for social logins
 * its LoginObj data); failures as the matching *ErrObj with the server's code and message.
 */
public class LoginInteractorImpl implements ILoginInteractor {
    public static final String TAG_AUTHEN_CONFIG = "getAuthenConfig";
    public static final String TAG_SDK_CONFIG = "getSdkConfig";
    public static final String TAG_USER = "getUser";
    public static final String TAG_LOGIN = "login";

    /**
     * This callback receives every success and error from every request. Success objects differ by
     * class (AuthenConfigResponseObj, SdkConfigResponseObj, UserObj, LoginObj), and so do the
     * error objects, which is the only way to tell the requests apart.
     */
    private final BaseResponse mCallback;
    // The latest call of each kind, by tag, for cancelRequest.
    private final Map<String, Call<?>> mCalls = new HashMap<>();

    public LoginInteractorImpl(BaseResponse callback) {
        mCallback = callback;
    }

    /**
     * Copies the server's code and message into a typed error object. object must be a BaseObj, or
     * the cast throws ClassCastException. Example: a failed user request with code 401 and message
     * "expired" becomes a UserErrObj with that same code and message.
     */
    private static BaseObj toErr(BaseObj err, Object obj) {
        err.setCode(((BaseObj) obj).getCode());
        err.setMessage(((BaseObj) obj).getMessage());
        return err;
    }

    @Override
    public void getAuthenConfig() {
        TrackManager.getInstance().trackSdkLoginConfigStarted();
        Call<AuthenConfigResponseObj> call = ApiUtils.getGameRequest().getAuthenConfig();
        // The call is stored before enqueue so cancelRequest(TAG_AUTHEN_CONFIG) can stop it. A
        // second call replaces the entry, after which the earlier call can no longer be cancelled
        // by tag.
        mCalls.put(TAG_AUTHEN_CONFIG, call);
        call.enqueue(new MyCallback<AuthenConfigResponseObj>() {
            @Override
            public void onSuccess(Call<AuthenConfigResponseObj> call, Response<AuthenConfigResponseObj> response) {
                TrackManager.getInstance().trackSdkLoginConfigCompleted();
                // The whole envelope is passed on, not getData().
                mCallback.success(response.body());
            }

            @Override
            public void onError(Call<AuthenConfigResponseObj> call, Object object) {
                TrackManager.getInstance().trackSdkLoginConfigFailed();
                mCallback.error(toErr(new AuthenConfigErrObj(), object));
            }
        });
    }

    @Override
    public void getSdkConfig() {
        Call<SdkConfigResponseObj> call = ApiUtils.getGameRequest().getSdkConfig();
        // Stored under TAG_SDK_CONFIG, so only the latest config call can be cancelled.
        mCalls.put(TAG_SDK_CONFIG, call);
        call.enqueue(new MyCallback<SdkConfigResponseObj>() {
            @Override
            public void onSuccess(Call<SdkConfigResponseObj> call, Response<SdkConfigResponseObj> response) {
                mCallback.success(response.body());
            }

            @Override
            public void onError(Call<SdkConfigResponseObj> call, Object object) {
                mCallback.error(toErr(new SdkConfigErrObj(), object));
            }
        });
    }

    @Override
    public void getUser() {
        // The stored access token is sent in the Authorization header using the Bearer scheme.
        // With no token yet, the header is just "Bearer ".
        Call<UserObj> call = ApiUtils.getAccountRequest().getUser("Bearer " + AuthenConfigs.getInstance().getAccessToken());
        mCalls.put(TAG_USER, call);
        call.enqueue(new MyCallback<UserObj>() {
            @Override
            public void onSuccess(Call<UserObj> call, Response<UserObj> response) {
                mCallback.success(response.body());
            }

            @Override
            public void onError(Call<UserObj> call, Object object) {
                mCallback.error(toErr(new UserErrObj(), object));
            }
        });
    }

    @Override
    public void loginPlayNow() {
        // Guest login is tied to the install. PrefManager.getUUID creates the id on first use and
        // returns the same one afterwards, so the same device id is sent until app data is
        // cleared.
        String deviceId = PrefManager.getUUID(GameSdk.getInstance().getApplication());
        // The guest reply body is itself a LoginObj, so it is passed on as is. The password login
        // on the next method does the same.
        enqueueLogin("guest", ApiUtils.getAuthRequest().loginPlayNow("guest", deviceId), body -> body, new LoginPlayNowErrObj());
    }

    @Override
    public void loginPassword(String userName, String password) {
        enqueueLogin("password", ApiUtils.getAuthRequest().loginPassword("password", userName, password), body -> body, new LoginEmailErrObj());
    }

    @Override
    public void loginFtFacebook(String token) {
        // Facebook and Google replies carry the LoginObj under data, so getData pulls it out
        // before the view sees it.
        enqueueLogin("facebook", ApiUtils.getAuthRequest().loginFacebook("facebook", token), LoginFacebookResponseObj::getData, new LoginFacebookErrObj());
    }

    @Override
    public void loginFtGoogle(String token) {
        enqueueLogin("google", ApiUtils.getAuthRequest().loginGoogle("google", token), LoginGoogleResponseObj::getData, new LoginGGErrObj());
    }

    // java.util.function needs API 24; the SDK runs from API 21.
    private interface LoginData<T> {
        LoginObj of(T body);
    }

    /**
     * Every login hands the view its LoginObj: the body itself, or the social response's data.
     */
    private <T extends BaseObj> void enqueueLogin(String loginType, Call<T> call, LoginData<T> toLogin, BaseObj err) {
        // loginType is the label used both in the request and in every tracking event, for example
        // "guest" or "google".
        TrackManager.getInstance().trackSdkLoginStarted(loginType);
        // All four logins share TAG_LOGIN. Only the latest login call is kept, and
        // cancelRequest(TAG_LOGIN) cancels only that one.
        mCalls.put(TAG_LOGIN, call);
        call.enqueue(new MyCallback<T>() {
            @Override
            public void onSuccess(Call<T> call, Response<T> response) {
                TrackManager.getInstance().trackSdkLoginSuccess(loginType);
                mCallback.success(toLogin.of(response.body()));
            }

            @Override
            public void onError(Call<T> call, Object object) {
                TrackManager.getInstance().trackSdkLoginFailed(loginType);
                // err is a fresh error object made for each login call, so filling it here never
                // affects another request.
                mCallback.error(toErr(err, object));
            }
        });
    }

    /**
     * Cancels the kept calls with the given tags (TAG_* constants).
     */
    @Override
    public void cancelRequest(String... tags) {
        for (String tag : tags) {
            // remove, not get, so each tag is cancelled at most once. Tags that were never used
            // are skipped.
            Call<?> call = mCalls.remove(tag);
            if (call != null) {
                call.cancel();
            }
        }
    }
}
