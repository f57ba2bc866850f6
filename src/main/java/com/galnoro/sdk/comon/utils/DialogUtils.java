/*
 * Builds and shows AlertDialogs on the given Activity. There are five kinds: an error with an
 * optional callback, a plain notice, a non-cancelable session-expiry dialog that logs out through
 * GameSdk, and general or payment retry dialogs. Listener.onRetry is the only callback; it serves
 * both the retry button and OK on an error dialog. Every call shows a new dialog, and nothing
 * tracks or dismisses earlier ones.
 */
package com.galnoro.sdk.comon.utils;

import android.app.Activity;
import android.app.AlertDialog;

import com.galnoro.sdk.R;
import com.galnoro.sdk.comon.GameSdk;

/**
 * Plain AlertDialogs for errors, notices, retries and an expired session.
 */
public class DialogUtils {

    /**
     * The same callback fires for a retry button and for an error dialog's OK, so an implementer
     * cannot tell which one was pressed.
     */
    public interface Listener {
        void onRetry();
    }

    public static void showErrorDialog(Activity activity, String message) {
        // With no listener, OK only closes the dialog.
        showErrorDialog(activity, message, null);
    }

    /**
     * The OK button calls the listener when one is given.
     */
    public static void showErrorDialog(Activity activity, String message, Listener listener) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.dlg_error_title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (listener != null) {
                        listener.onRetry();
                    }
                })
                .show();
    }

    public static void showInfoDialog(Activity activity, String title, String message) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * Tells the user the session has ended; the only button logs out.
     */
    public static void showExpireDialog(Activity activity) {
        // setCancelable(false) blocks back presses and outside taps, so logging out is the only
        // way to leave this dialog.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.dlg_error_title)
                .setMessage(R.string.dlg_session_expired)
                .setCancelable(false)
                .setPositiveButton(R.string.dlg_logout, (dialog, which) -> GameSdk.getInstance().logOut(activity))
                .show();
    }

    public static void showRetryDialog(Activity activity, String message, Listener listener) {
        // The title comes from string resources and the message is shown exactly as given.
        showRetry(activity, activity.getString(R.string.dlg_error_title), message, listener);
    }

    public static void showPaymentRetryDialog(Activity activity, String message, Listener listener) {
        showRetry(activity, activity.getString(R.string.dlg_payment_error_title), message, listener);
    }

    private static void showRetry(Activity activity, String title, String message, Listener listener) {
        // The dialog cannot be cancelled by back press or outside tap. Retry calls the listener,
        // while Cancel only closes the dialog, so the caller hears nothing when the user gives up.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.dlg_retry, (dialog, which) -> listener.onRetry())
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
