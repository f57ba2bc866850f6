/*
 * Keeps the one shared loading dialog, reports the active network's type name and reads the app's
 * version name.
 */
package com.galnoro.sdk.comon.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.galnoro.sdk.R;
import com.galnoro.sdk.comon.view.CustomProgressDialog;

public class Utils {
    /**
     * One loading dialog at a time (CustomProgressDialog.frag): true shows it, false closes it.
     */
    public static void showLoading(Activity activity, boolean show) {
        // Any dialog still showing is closed first. So a second show replaces it instead of
        // stacking, and a call with false always clears it.
        if (CustomProgressDialog.frag != null) {
            CustomProgressDialog.frag.dismiss();
            CustomProgressDialog.frag = null;
        }
        // A finishing Activity can no longer show a window. In that case no dialog is made and
        // frag stays null.
        if (show && !activity.isFinishing()) {
            CustomProgressDialog.frag = new CustomProgressDialog(activity, activity.getString(R.string.msg_loading));
            // The user cannot dismiss it; only a later showLoading call closes it.
            CustomProgressDialog.frag.setCancelable(false);
            CustomProgressDialog.frag.show();
        }
    }

    /**
     * Type name of the active network (e.g. "WIFI", "MOBILE"), or "NONE".
     */
    public static String getNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected() ? info.getTypeName() : "NONE";
    }

    /**
     * The app's versionName, or "" when it has none.
     */
    public static String getGameVersion(Context context) {
        try {
            String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return version != null ? version : "";
        } catch (Exception e) {
            return "";
        }
    }
}
