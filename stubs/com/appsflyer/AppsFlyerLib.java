// Stand-in for AppsFlyer's SDK: records the events it is given; start reports the launch and then the
// conversion data (organic install; is_first_launch true only on the app's first start ever, as kept in
// the app's preferences), both posted to the main thread.
package com.appsflyer;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.appsflyer.attribution.AppsFlyerRequestListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppsFlyerLib {
    private static final String TAG = "AppsFlyer";
    /** Names given to logEvent, oldest first. */
    public static final List<String> EVENTS = new CopyOnWriteArrayList<>();
    /** The values of each event in EVENTS, same index. */
    public static final List<Map<String, Object>> PARAMS = new CopyOnWriteArrayList<>();
    /** The conversion data reported after each start. */
    public static final List<Map<String, Object>> CONVERSIONS = new CopyOnWriteArrayList<>();
    private static AppsFlyerLib instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AppsFlyerConversionListener conversionListener;
    private boolean debugLog;

    public static synchronized AppsFlyerLib getInstance() {
        if (instance == null) {
            instance = new AppsFlyerLib();
        }
        return instance;
    }

    public void setDebugLog(boolean debugLog) {
        this.debugLog = debugLog;
    }

    /**
     * The key is only logged and the context is ignored; only the listener is kept, for start to
     * report to.
     */
    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        conversionListener = listener;
        log("init " + devKey);
        return this;
    }

    public void start(Context context, String devKey, AppsFlyerRequestListener listener) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("appsflyer-data", Context.MODE_PRIVATE);
        String installTime = prefs.getString("install_time", null);
        boolean firstLaunch = installTime == null;
        if (firstLaunch) {
            installTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
            prefs.edit().putString("install_time", installTime).apply();
        }
        Map<String, Object> data = new HashMap<>();
        data.put("is_first_launch", firstLaunch);
        data.put("af_status", "Organic");
        data.put("install_time", installTime);
        log("start " + devKey + " conversion " + data);
        mainHandler.post(() -> {
            if (listener != null) listener.onSuccess();
            CONVERSIONS.add(data);
            if (conversionListener != null) conversionListener.onConversionDataSuccess(data);
        });
    }

    /**
     * Every event is kept and reported as sent, so onError is never called, whereas the SDK sends
     * events over the network and can report a failure.
     */
    public void logEvent(Context context, String eventName, Map<String, Object> eventValues, AppsFlyerRequestListener listener) {
        EVENTS.add(eventName);
        PARAMS.add(eventValues == null ? new HashMap<>() : new HashMap<>(eventValues));
        log("logEvent " + eventName + " " + eventValues);
        if (listener != null) mainHandler.post(listener::onSuccess);
    }

    private void log(String line) {
        if (debugLog) Log.d(TAG, line); else Log.i(TAG, line);
    }
}
