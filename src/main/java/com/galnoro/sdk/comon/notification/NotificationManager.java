/*
 * Fetches this device's Firebase push token and registers it with the backend for the logged-in
 * user. requestDeviceToken stores the token and then calls saveFcmToken, which can also be called
 * after a login. A save is sent only once per access token: a flag in preferences is keyed by that
 * token, so a new login with a new access token sends the push token again.
 */
package com.galnoro.sdk.comon.notification;

import android.text.TextUtils;

import com.galnoro.sdk.comon.GameSdk;
import com.galnoro.sdk.comon.api.ApiUtils;
import com.galnoro.sdk.comon.api.MyCallback;
import com.galnoro.sdk.comon.api.request.GameRequest;
import com.galnoro.sdk.comon.config.AuthenConfigs;
import com.galnoro.sdk.comon.config.GameConfigs;
import com.galnoro.sdk.comon.object.BaseObj;
import com.galnoro.sdk.comon.sharePref.PrefManager;
import com.galnoro.sdk.comon.utils.LogUtils;
import com.google.firebase.messaging.FirebaseMessaging;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Keeps this device's push token and sends it to the backend once per access token.
 */
public class NotificationManager {
    private static final String TAG = NotificationManager.class.getSimpleName();
    private static NotificationManager instance;
    /**
     * Null until the first fetch completes, so saveFcmToken does nothing before then.
     */
    private String deviceToken;

    public static NotificationManager getInstance() {
        if (instance == null) {
            instance = new NotificationManager();
        }
        return instance;
    }

    /**
     * The token arrives later on the main thread; it is then handed to GameSdk's token callback and
     * saved if a user is already logged in.
     */
    public void requestDeviceToken() {
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
            if (!task.isSuccessful()) {
                LogUtils.e(TAG, "Fetching FCM token failed: " + task.getException());
                return;
            }
            deviceToken = task.getResult();
            LogUtils.d(TAG, "FCM token: " + deviceToken);
            // token is GameSdk's optional callback; it receives the raw token before any backend
            // save.
            if (GameSdk.getInstance().token != null) {
                GameSdk.getInstance().token.getDeviceToken(deviceToken);
            }
            saveFcmToken();
        });
    }

    /**
     * Posts the token when logged in, unless it was already saved for the current access token.
     */
    public void saveFcmToken() {
        if (!GameConfigs.getInstance().isLogin() || TextUtils.isEmpty(deviceToken)) {
            return;
        }
        // The key joins the prefix and the access token. Example: access token abc gives
        // SAVE_FCM_NON_TOKENabc, so each new access token starts as not sent.
        String key = "SAVE_FCM_NON_TOKEN" + AuthenConfigs.getInstance().getAccessToken();
        if (PrefManager.getBoolean(GameSdk.getInstance().getApplication(), key, false)) {
            return;
        }
        GameRequest request = ApiUtils.getGameRequest();
        // With no request available, nothing is sent and the flag stays unset, so a later call
        // tries again.
        if (request == null) {
            return;
        }
        // The flag is set only after a success, so two calls made before the first answer both
        // send.
        request.saveNotificationToken(deviceToken).enqueue(new MyCallback<BaseObj>() {
            @Override
            public void onSuccess(Call<BaseObj> call, Response<BaseObj> response) {
                // A failed save leaves the flag unset, so the next call retries it.
                PrefManager.saveBoolean(GameSdk.getInstance().getApplication(), key, true);
                LogUtils.d(TAG, "FCM token saved");
            }

            @Override
            public void onError(Call<BaseObj> call, Object object) {
                LogUtils.e(TAG, "FCM token not saved: " + ((BaseObj) object).getMessage());
            }
        });
    }
}
