// Stand-in for Google sign-in's GoogleSignIn: gives a client for the stand-in sign-in screen and
// reads the screen's result Intent: a token extra -> the account, an error extra -> ApiException
// with its status code, nothing (cancelled, null Intent) -> ApiException 12501. Tests build the
// result with resultIntent / errorIntent.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public class GoogleSignIn {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.standin.SIGN_IN";
    public static final String EXTRA_CALLING_PACKAGE = "com.google.android.gms.auth.standin.CALLING_PACKAGE";
    public static final String EXTRA_SERVER_CLIENT_ID = "com.google.android.gms.auth.standin.SERVER_CLIENT_ID";
    public static final String EXTRA_REQUEST_EMAIL = "com.google.android.gms.auth.standin.REQUEST_EMAIL";
    public static final String EXTRA_ID_TOKEN = "com.google.android.gms.auth.standin.ID_TOKEN";
    public static final String EXTRA_EMAIL = "com.google.android.gms.auth.standin.EMAIL";
    public static final String EXTRA_ERROR_CODE = "com.google.android.gms.auth.standin.ERROR_CODE";
    public static final String EXTRA_ERROR_MESSAGE = "com.google.android.gms.auth.standin.ERROR_MESSAGE";
    /** Status code of a sign-in the user cancelled. */
    public static final int SIGN_IN_CANCELLED = 12501;

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context, options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        TaskCompletionSource<GoogleSignInAccount> source = new TaskCompletionSource<>();
        if (data != null && data.hasExtra(EXTRA_ERROR_CODE)) {
            source.setException(new ApiException(data.getIntExtra(EXTRA_ERROR_CODE, 0), data.getStringExtra(EXTRA_ERROR_MESSAGE)));
        } else if (data != null && data.getStringExtra(EXTRA_ID_TOKEN) != null) {
            source.setResult(new GoogleSignInAccount(data.getStringExtra(EXTRA_ID_TOKEN), data.getStringExtra(EXTRA_EMAIL)));
        } else {
            source.setException(new ApiException(SIGN_IN_CANCELLED, "Sign in cancelled"));
        }
        return source.getTask();
    }

    /** The Intent the sign-in screen returns with RESULT_OK for a user who signed in. */
    public static Intent resultIntent(String idToken) {
        return new Intent().putExtra(EXTRA_ID_TOKEN, idToken);
    }

    /** The Intent the sign-in screen returns when the sign-in failed. */
    public static Intent errorIntent(int statusCode, String message) {
        return new Intent().putExtra(EXTRA_ERROR_CODE, statusCode).putExtra(EXTRA_ERROR_MESSAGE, message);
    }
}
