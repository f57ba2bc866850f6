/*
 * Holds the server's login-method config in memory, while the access token is read and written
 * through preferences. The token therefore survives a restart, but the config has to be fetched
 * again. Both token calls need GameSdk to already hold its Application.
 */
package com.galnoro.sdk.comon.config;

import com.galnoro.sdk.comon.GameSdk;
import com.galnoro.sdk.comon.object.AuthenConfigObj;
import com.galnoro.sdk.comon.sharePref.PrefManager;

/**
 * Login methods offered by the server, and the access token (kept in PrefManager).
 */
public class AuthenConfigs {
    private static AuthenConfigs instance;
    /**
     * Null until setAuthenConfigObj is called.
     */
    private AuthenConfigObj authenConfigObj;

    public static AuthenConfigs getInstance() {
        if (instance == null) {
            instance = new AuthenConfigs();
        }
        return instance;
    }

    public AuthenConfigObj getAuthenConfigObj() {
        return authenConfigObj;
    }

    public void setAuthenConfigObj(AuthenConfigObj authenConfigObj) {
        this.authenConfigObj = authenConfigObj;
    }

    public String getAccessToken() {
        return PrefManager.getAccessToken(GameSdk.getInstance().getApplication());
    }

    public void setAccessToken(String accessToken) {
        PrefManager.saveAccessToken(GameSdk.getInstance().getApplication(), accessToken);
    }
}
