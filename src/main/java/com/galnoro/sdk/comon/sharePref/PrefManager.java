/*
 * Static wrappers around the one private SharedPreferences file named by PREF_NAME, so every SDK
 * class reads and writes the same store by key. Writes use apply(), which updates the in-memory
 * values at once and saves to disk in the background, so a read right after a save sees the new
 * value. The access token and install UUID have fixed keys here; other callers bring their own
 * keys, such as DeviceUtils and PurchaseUtils.
 */
package com.galnoro.sdk.comon.sharePref;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * All SDK settings live in one SharedPreferences file.
 */
public class PrefManager {
    private static final String PREF_NAME = "galnoro_sdk";
    private static final String KEY_ACCESS_TOKEN = "ACCESS_TOKEN";
    private static final String KEY_UUID = "DEVICE_UUID";

    /**
     * This is looked up on every call. Android caches the SharedPreferences instance per name, so
     * the file is not reopened each time.
     */
    private static SharedPreferences getPref(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        getPref(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getPref(context).getBoolean(key, defValue);
    }

    public static void saveSetting(Context context, String key, String value) {
        saveString(context, key, value);
    }

    public static void saveString(Context context, String key, String value) {
        getPref(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key) {
        // A missing key reads as "" rather than null. getUUID relies on this when it calls
        // isEmpty.
        return getString(context, key, "");
    }

    public static String getString(Context context, String key, String defValue) {
        return getPref(context).getString(key, defValue);
    }

    public static int getInt(Context context, String key, int defValue) {
        return getPref(context).getInt(key, defValue);
    }

    public static void saveInt(Context context, String key, int value) {
        getPref(context).edit().putInt(key, value).apply();
    }

    public static void saveAccessToken(Context context, String token) {
        saveString(context, KEY_ACCESS_TOKEN, token);
    }

    public static String getAccessToken(Context context) {
        return getString(context, KEY_ACCESS_TOKEN);
    }

    /**
     * A random id made on first use and kept from then on; it identifies the install.
     */
    public static String getUUID(Context context) {
        String uuid = getString(context, KEY_UUID);
        // Empty means no id is stored yet. The new id is saved so every later call returns the
        // same value until app data is cleared.
        if (uuid.isEmpty()) {
            uuid = UUID.randomUUID().toString();
            saveString(context, KEY_UUID, uuid);
        }
        return uuid;
    }
}
