/*
 * Gathers device facts for the SDK: the advertising id, OS version, maker and model, screen size
 * and Android id, plus a helper that hides the soft keyboard. The advertising id is fetched once
 * on a background thread and cached in PrefManager. getAdvertisingID only reads that cache, so it
 * returns a real value only after initAdvertising has stored one.
 */
package com.galnoro.sdk.comon.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.galnoro.sdk.comon.sharePref.PrefManager;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

public class DeviceUtils {
    private static final String TAG = DeviceUtils.class.getSimpleName();
    private static final String KEY_ADVERTISING_ID = "ADVERTISING_ID";

    /**
     * Reads the advertising id on a background thread and keeps it; done runs on that thread
     * afterwards, whether or not the id could be read.
     */
    public static void initAdvertising(Context context, Runnable done) {
        // Only the application context is captured, so the thread never holds on to a passed
        // Activity.
        Context app = context.getApplicationContext();
        new Thread(() -> {
            try {
                // getAdvertisingIdInfo blocks while it talks to Play services, which is why it
                // runs off the main thread. Any failure falls into the catch and leaves any
                // earlier stored id in place.
                String id = AdvertisingIdClient.getAdvertisingIdInfo(app).getId();
                PrefManager.saveString(app, KEY_ADVERTISING_ID, id);
            } catch (Exception e) {
                LogUtils.d(TAG, "advertising id not available: " + e.getMessage());
            }
            // Callers whose done touches views must switch to the main thread themselves.
            done.run();
        }).start();
    }

    /**
     * The id kept by initAdvertising, or "" before it is known.
     */
    public static String getAdvertisingID(Context context) {
        return PrefManager.getString(context, KEY_ADVERTISING_ID);
    }

    public static String getOSInfo() {
        return "Android " + Build.VERSION.RELEASE;
    }

    public static String getDevice() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /**
     * Screen size in pixels as "WIDTHxHEIGHT".
     */
    public static String getResolution(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Example: a 1080 by 2340 pixel screen gives "1080x2340". The numbers follow the current
        // orientation.
        return dm.widthPixels + "x" + dm.heightPixels;
    }

    public static String getAndroidID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static void hideKeyboardFrom(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The flag 0 requests no extra hide options. The view only supplies the window token, so
        // any view attached to that window works.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
