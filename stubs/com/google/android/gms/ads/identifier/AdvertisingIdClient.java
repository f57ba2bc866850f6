// Stand-in for Google Play services' advertising id: one random id per device, made on first use and
// kept in the app's preferences; ad tracking is never limited.
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.IOException;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdvertisingIdClient {
    private static final String TAG = "AdvertisingIdClient";
    /** The id handed out by each getAdvertisingIdInfo call, oldest first. */
    public static final List<String> IDS = new CopyOnWriteArrayList<>();

    /**
     * Play services throws IllegalStateException when this is called on the main thread; this stub
     * runs on any thread and never throws.
     */
    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("gms_ads_identifier", Context.MODE_PRIVATE);
        String id = prefs.getString("adid", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("adid", id).apply();
        }
        IDS.add(id);
        Log.i(TAG, "getAdvertisingIdInfo " + id);
        return new Info(id, false);
    }

    public static final class Info {
        private final String id;
        private final boolean limitAdTracking;

        public Info(String id, boolean limitAdTracking) {
            this.id = id;
            this.limitAdTracking = limitAdTracking;
        }

        public String getId() {
            return id;
        }

        public boolean isLimitAdTrackingEnabled() {
            return limitAdTracking;
        }
    }
}
