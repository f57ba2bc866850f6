/*
 * Checks login form input and returns a localized message for the first problem it finds, or ""
 * when there is none. It also Base64-encodes text.
 */
package com.galnoro.sdk.comon.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.galnoro.sdk.R;

import java.nio.charset.StandardCharsets;

public class StringUtils {
    private static final int MIN_PASSWORD_LENGTH = 6;

    /**
     * Returns the error text for a user name, or "" when it is acceptable.
     */
    public static String validateUser(Context context, String user) {
        if (isEmpty(user)) {
            return context.getString(R.string.err_empty_user);
        }
        return "";
    }

    /**
     * Returns the error text for a password, or "" when it is acceptable.
     */
    public static String validatePassword(Context context, String password) {
        if (isEmpty(password)) {
            return context.getString(R.string.err_empty_password);
        }
        // Example: "abc12" has 5 characters, fewer than 6, so the short-password message is
        // returned with 6 filled into it.
        if (password.length() < MIN_PASSWORD_LENGTH) {
            return context.getString(R.string.err_short_password, MIN_PASSWORD_LENGTH);
        }
        return "";
    }

    public static boolean isEmpty(String text) {
        // This is true for null as well as "", so the validators report null input as empty
        // instead of failing.
        return TextUtils.isEmpty(text);
    }

    /**
     * Base64 (no line breaks) of the text's UTF-8 bytes.
     */
    public static String getStringEncode(String text) {
        // A null text throws here, because getBytes is called on it.
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
