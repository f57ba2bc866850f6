/*
 * Stores and reads long, int and boolean values in one private SharedPreferences file named by
 * TAG, reopening it from the given Activity on every call. Setters write synchronously with
 * commit, so a read right after a save sees the new value. Missing keys read back as 0 or false,
 * so an absent key looks the same as a saved zero or false. It also formats today's date as a
 * compact string.
 */
package com.brilatec.qinjian;

import android.app.Activity;
import android.content.SharedPreferences;

import java.util.Calendar;

public class ShareHelper {
    public static ShareHelper shareHelper;
    private
    String TAG = "ShareHelper";

    /**
     * Lazy singleton without locking; every instance shares the same file name, so any instance
     * reads and writes the same data.
     */
    public static ShareHelper getInstance() {
        if (shareHelper == null) {
            shareHelper = new ShareHelper();
        }
        return shareHelper;
    }

    public void saveUserInfo_long(Activity activity, String key, long value) {
        SharedPreferences sh = activity.getSharedPreferences(TAG, Activity.MODE_PRIVATE);

        SharedPreferences.Editor editor = sh.edit();
        editor.putLong(key, value);
        // commit blocks until the write finishes, and its boolean result is ignored.
        editor.commit();
    }

    public long getUserInfo_long(Activity activity, String key) {
        SharedPreferences sh = activity.getSharedPreferences(TAG, Activity.MODE_PRIVATE);
        return sh.getLong(key, 0);
    }

    public void saveUserInfo_int(Activity activity, String key, int value) {
        SharedPreferences sh = activity.getSharedPreferences(TAG, Activity.MODE_PRIVATE);

        SharedPreferences.Editor editor = sh.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public int getUserInfo_int(Activity activity, String key) {
        SharedPreferences sh = activity.getSharedPreferences(TAG, Activity.MODE_PRIVATE);
        return sh.getInt(key, 0);
    }

    public void saveUserInfo_boolean(Activity activity, String key, boolean value) {
        SharedPreferences sh = activity.getSharedPreferences(TAG, Activity.MODE_PRIVATE);

        SharedPreferences.Editor editor = sh.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public boolean getUserInfo_boolean(Activity activity, String key) {
        SharedPreferences sh = activity.getSharedPreferences(TAG, Activity.MODE_PRIVATE);
        return sh.getBoolean(key, false);
    }

    /**
     * Joins year, month and day with no padding or separator. MONTH is zero-based, hence the +1,
     * so the third month on day 7 gives the year followed by "37".
     */
    public String getClander() {
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DATE);
        return String.valueOf(year) + String.valueOf(month) + String.valueOf(day);
    }
}
