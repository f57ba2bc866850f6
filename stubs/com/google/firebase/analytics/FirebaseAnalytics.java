// Stand-in for Firebase Analytics: keeps every logged event (name and parameters) in memory and logs it.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    /** Logged event names, oldest first. */
    public static final List<String> EVENTS = new CopyOnWriteArrayList<>();
    /** The parameters of each event in EVENTS, same index (an empty Bundle when none were given). */
    public static final List<Bundle> PARAMS = new CopyOnWriteArrayList<>();
    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
            Log.i(TAG, "started for " + context.getPackageName());
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        Bundle copy = params == null ? new Bundle() : new Bundle(params);
        EVENTS.add(name);
        PARAMS.add(copy);
        Log.i(TAG, "logEvent " + name + " " + copy);
    }
}
