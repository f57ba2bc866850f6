/*
 * Builds one Google sign-in client that asks for an id token for the configured server client id,
 * plus the email. The sign-in runs as an activity started from the host fragment. The returned
 * Intent is parsed into success, cancel or failure for the stored listener. The listener stays set
 * after a result, and logout signs out this client only.
 */
package com.galnoro.sdk.comon.login;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;

import com.galnoro.sdk.R;
import com.galnoro.sdk.comon.listener.IAuthGoogleListener;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

/**
 * Google sign-in (id token + email) through the host fragment. The host forwards its
 * onActivityResult for request code RC_SIGN_IN to onAuthGoogleResult, which reports to the listener
 * given to the last startAuthForResult.
 */
public class GoogleManager {
    public static final int RC_SIGN_IN = 9700;
    /** Status code of a sign-in the user cancelled. */
    private static final int SIGN_IN_CANCELLED = 12501;

    private static GoogleManager instance;
    private final GoogleSignInClient client;
    private IAuthGoogleListener listener;

    /**
     * Called with the application context from getInstance, so the client holds no activity.
     */
    private GoogleManager(Context context) {
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(context.getString(R.string.google_server_client_id))
                .requestEmail()
                .build();
        client = GoogleSignIn.getClient(context, options);
    }

    public static synchronized GoogleManager getInstance(Context context) {
        if (instance == null) {
            // Only the first caller's context is used; later contexts are ignored.
            instance = new GoogleManager(context.getApplicationContext());
        }
        return instance;
    }

    public void startAuthForResult(Fragment host, IAuthGoogleListener listener) {
        // Stored before launching, so the result that arrives later can find it.
        this.listener = listener;
        host.startActivityForResult(client.getSignInIntent(), RC_SIGN_IN);
    }

    /**
     * The outcome is read from data; resultCode is not needed for it. A result with no sign-in
     * started is ignored.
     */
    public void onAuthGoogleResult(Intent data, int resultCode) {
        if (listener == null) return;
        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
        if (task.isSuccessful()) {
            GoogleSignInAccount account = task.getResult();
            // The id token requested in the constructor is reported next to the account.
            listener.onAuthGGSuccess(account, account.getIdToken());
            return;
        }
        // A failed sign-in task carries an ApiException, and its status code decides between
        // cancel and failure.
        ApiException e = (ApiException) task.getException();
        // Example: status SIGN_IN_CANCELLED goes to onAuthGGCancel, and any other status goes to
        // onAuthGGFailed with its code and message.
        if (e.getStatusCode() == SIGN_IN_CANCELLED) {
            listener.onAuthGGCancel();
        } else {
            listener.onAuthGGFailed(e.getStatusCode(), e.getMessage());
        }
    }

    public void logout() {
        // The returned Task is not awaited, so callers are not told when sign-out finishes.
        client.signOut();
    }
}
