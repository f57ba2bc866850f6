/*
 * Shortcuts that build a CustomToast of type ERR, INFO or HELLO with the message and show it. Only
 * showHello passes a duration; the others leave it to CustomToast.
 */
package com.galnoro.sdk.comon.utils;

import android.content.Context;

import com.galnoro.sdk.comon.view.CustomToast;

public class ToastUtils {
    public static void showErrToast(Context context, String message) {
        new CustomToast(context, CustomToast.TOAST_TYPE.ERR, message).show();
    }

    public static void showShortToast(Context context, String message) {
        new CustomToast(context, CustomToast.TOAST_TYPE.INFO, message).show();
    }

    public static void showHello(Context context, int duration, String message) {
        new CustomToast(context, CustomToast.TOAST_TYPE.HELLO, message, duration).show();
    }
}
