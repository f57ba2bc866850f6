/*
 * GoogleManager reports an account with its id token, a cancel, or a failure with the API status
 * code and message.
 */
package com.galnoro.sdk.comon.listener;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public interface IAuthGoogleListener {
    void onAuthGGSuccess(GoogleSignInAccount account, String idToken);

    void onAuthGGFailed(int statusCode, String message);

    void onAuthGGCancel();
}
