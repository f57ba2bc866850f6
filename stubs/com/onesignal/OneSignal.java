// Stand-in for OneSignal push: records the calls it gets; the prompt reports whether the app may
// already post notifications (there is no push service behind it).
package com.onesignal;

import android.app.NotificationManager;
import android.content.Context;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class OneSignal {
    private static final String TAG = "OneSignal";
    /** Calls received, oldest first: "initWithContext <package>", "setAppId <id>", "promptForPushNotifications <enabled>". */
    public static final List<String> EVENTS = new CopyOnWriteArrayList<>();
    private static Context appContext;

    private static void record(String event) {
        EVENTS.add(event);
        Log.i(TAG, event);
    }

    public static void initWithContext(Context context) {
        appContext = context.getApplicationContext();
        record("initWithContext " + appContext.getPackageName());
    }

    public static void setAppId(String appId) {
        record("setAppId " + appId);
    }

    /**
     * OneSignal's call can show the notification permission prompt; this stub shows nothing and
     * only records whether notifications are already enabled.
     */
    public static void promptForPushNotifications() {
        NotificationManager nm = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        record("promptForPushNotifications " + nm.areNotificationsEnabled());
    }
}
