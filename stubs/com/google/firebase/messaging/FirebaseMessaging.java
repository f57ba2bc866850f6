// Stand-in for Firebase Cloud Messaging: hands out this install's registration token. The token is made
// once (random) and kept in the app's preferences, so it stays the same until the app data is cleared.
package com.google.firebase.messaging;

import android.app.Application;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseMessaging {
    private static final String TAG = "FirebaseMessaging";
    /** The token handed out by each getToken call, oldest first. */
    public static final List<String> TOKENS = new CopyOnWriteArrayList<>();
    private static FirebaseMessaging instance;

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    public Task<String> getToken() {
        // The task is already complete when returned, whereas the library fetches the token in the
        // background.
        TaskCompletionSource<String> source = new TaskCompletionSource<>();
        try {
            // The real library learns the application from its init provider; here it is asked of the
            // process's ActivityThread.
            Application app = (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            SharedPreferences prefs = app.getSharedPreferences("firebase_messaging", 0);
            String token = prefs.getString("token", null);
            if (token == null) {
                token = UUID.randomUUID().toString().replace("-", "") + ":APA91b" + UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString("token", token).apply();
            }
            TOKENS.add(token);
            Log.i(TAG, "getToken " + token);
            source.setResult(token);
        } catch (Exception e) {
            Log.e(TAG, "getToken failed", e);
            source.setException(e);
        }
        return source.getTask();
    }
}
