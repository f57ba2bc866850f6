/*
 * In-memory session data: the user, the SDK config and the app key. isLogin needs both a user here
 * and a non-empty stored access token, so a user without a token, or a token without a user,
 * counts as logged out. After clearInstance, the next getInstance starts with no user and no
 * config, while the stored token and appKey remain.
 */
package com.galnoro.sdk.comon.config;

import android.text.TextUtils;

import com.facebook.FacebookSdk;
import com.galnoro.sdk.comon.GameSdk;
import com.galnoro.sdk.comon.object.SdkConfigObj;
import com.galnoro.sdk.comon.object.UserObj;
import com.galnoro.sdk.comon.sharePref.PrefManager;

/**
 * Session state: the logged-in user and the SDK config. clearInstance (logout) drops both.
 */
public class GameConfigs {
    private static GameConfigs instance;
    // Static so it outlives clearInstance: every request sends it as App-Id.
    private static String appKey;
    private UserObj user;
    private SdkConfigObj sdkConfig;

    public static GameConfigs getInstance() {
        if (instance == null) {
            instance = new GameConfigs();
        }
        return instance;
    }

    public static void clearInstance() {
        instance = null;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String key) {
        appKey = key;
    }

    /**
     * The app id is set before sdkInitialize so that Facebook starts with it.
     */
    public void initFacebook(String appId) {
        FacebookSdk.setApplicationId(appId);
        FacebookSdk.sdkInitialize(GameSdk.getInstance().getApplication());
    }

    public UserObj getUser() {
        return user;
    }

    public void setUser(UserObj user) {
        this.user = user;
    }

    public boolean isLogin() {
        return user != null && !TextUtils.isEmpty(AuthenConfigs.getInstance().getAccessToken());
    }

    public SdkConfigObj getSdkConfig() {
        return sdkConfig;
    }

    public void setSdkConfig(SdkConfigObj sdkConfig) {
        this.sdkConfig = sdkConfig;
    }

    /**
     * The logo is removed when the SDK config has attributes but no 18+ logo in them.
     */
    public boolean isRemoveLogo() {
        // Example: attributes present with getIsShowLogo18 false gives true. No config, or no
        // attributes, gives false, so the logo stays.
        return sdkConfig != null && sdkConfig.getAttributes() != null && !sdkConfig.getAttributes().getIsShowLogo18();
    }

    public String getObfuscatedAccountId() {
        // Needs a user to be set; with none, this throws NullPointerException.
        return user.getAccountId();
    }

    public String getObfuscatedProfileId() {
        // Read from preferences rather than from the user object, so it outlives clearInstance.
        return PrefManager.getString(GameSdk.getInstance().getApplication(), "GAME_ROLE_ID");
    }
}
