/*
 * FacebookManager calls one of these for each login result it receives.
 */
package com.galnoro.sdk.comon.listener;

import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

public interface IAuthFaceBookListener {
    void onAuthFBSuccess(LoginResult loginResult);

    void onAuthFBFailed(FacebookException error);

    void onAuthFBCancel();
}
