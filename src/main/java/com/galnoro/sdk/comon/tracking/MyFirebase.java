/*
 * Holds one FirebaseAnalytics handle for the application behind a lazily created singleton and
 * logs named events with every parameter flattened to a string. sendInstallToFirebase shapes
 * attribution data into an "install" event and fills defaults for missing fields.
 */
package com.galnoro.sdk.comon.tracking;

import android.app.Application;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class MyFirebase {
    public static final String TAG = "MyFirebase";

    private static MyFirebase firebaseManager;
    private FirebaseAnalytics firebaseAnalytics;
    private Application context;

    public static MyFirebase newInstance(Application context) {
        if (firebaseManager == null) {
            firebaseManager = new MyFirebase(context);
        }
        return firebaseManager;
    }

    public static MyFirebase getInstance() {
        return firebaseManager;
    }

    private MyFirebase(Application context) {
        this.context = context;
        // Obtain the FirebaseAnalytics instance.
        if (firebaseAnalytics == null) {
            firebaseAnalytics = FirebaseAnalytics.getInstance(this.context);
        }
    }

    public void firebaseEventTrack(String eventName, HashMap<String, Object> params) {
        Bundle bundle = new Bundle();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                // Every value becomes a string, so a null value becomes "null"; an empty map still
                // logs an empty bundle, unlike null params.
                bundle.putString("" + entry.getKey(), "" + entry.getValue());
            }
            firebaseAnalytics.logEvent(eventName, bundle);
        } else {
            firebaseAnalytics.logEvent(eventName, null);
        }
    }

    public void sendInstallToFirebase(Map<String, String> mapData) {

        HashMap<String, Object> hashMap = new HashMap<>();
        // A missing install_time falls back to the current time in epoch milliseconds, as text.
        hashMap.put("install_time", mapData.get("install_time") == null ? String.valueOf(new Date().getTime()) : mapData.get("install_time"));
        hashMap.put("click_time", mapData.get("click_time"));
        // Example: data with no media_source and no campaign records both as "organic".
        hashMap.put("media_source", (mapData.get("media_source") == null ? "organic" : mapData.get("media_source")));
        hashMap.put("campaign", (mapData.get("campaign") == null ? "organic" : mapData.get("campaign")));
        // click_time and install_type stay null when absent, and firebaseEventTrack then sends
        // them as the text "null".
        hashMap.put("install_type", mapData.get("af_status"));

        firebaseEventTrack("install", hashMap);
    }

}
