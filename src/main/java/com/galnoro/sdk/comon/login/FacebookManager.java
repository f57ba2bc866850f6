/*
 * One shared CallbackManager ties the steps together. startAuth registers on it and launches a
 * read-permission login from the host fragment. The callback fires only after the host passes the
 * result to onAuthResult. The callback reads the listener field when it fires, not when it was
 * registered, so a newer startAuth receives the results of any earlier attempt still pending.
 * logout ends only the Facebook session.
 */
package com.galnoro.sdk.comon.login;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.galnoro.sdk.comon.listener.IAuthFaceBookListener;

import java.util.Collections;

/**
 * Facebook login through the host fragment. The host forwards its onActivityResult for request
 * code RC_FACEBOOK_LOGIN to onAuthResult, which reports to the listener given to the last
 * startAuth.
 */
public class FacebookManager {
    /** Request code of the Facebook login activity. */
    public static final int RC_FACEBOOK_LOGIN = 64206;
    private static FacebookManager instance;
    private final CallbackManager callbackManager = CallbackManager.Factory.create();
    private IAuthFaceBookListener listener;

    /**
     * context is not used; every caller gets the same instance.
     */
    public static synchronized FacebookManager getInstance(Context context) {
        if (instance == null) {
            instance = new FacebookManager();
        }
        return instance;
    }

    public void startAuth(Fragment host, IAuthFaceBookListener listener) {
        this.listener = listener;
        // Registered again on every startAuth, always against the same CallbackManager.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                FacebookManager.this.listener.onAuthFBSuccess(loginResult);
            }

            @Override
            public void onCancel() {
                FacebookManager.this.listener.onAuthFBCancel();
            }

            @Override
            public void onError(FacebookException error) {
                FacebookManager.this.listener.onAuthFBFailed(error);
            }
        });
        // Asks only for the public profile; the answer comes back through the host's
        // onActivityResult.
        LoginManager.getInstance().logInWithReadPermissions(host, Collections.singletonList("public_profile"));
    }

    public void onAuthResult(int requestCode, int resultCode, Intent data) {
        // All three values are passed through; the CallbackManager decides by request code whether
        // it handles the result.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    public void logout() {
        LoginManager.getInstance().logOut();
    }
}
