/*
 * Wraps the AppsFlyer SDK in a lazily created singleton whose constructor starts the SDK right
 * away with the stored key. It attaches a conversion listener and a launch request listener, and
 * the launch listener only logs. appsflyerEventTrack forwards events while isTrack is true. When
 * conversion data reports a first launch, the listener calls TrackManager to record a first-launch
 * event and sends the string-valued attribution fields to MyFirebase as an install event, so both
 * must be usable by the time the SDK answers.
 */
package com.galnoro.sdk.comon.tracking;

import android.app.Application;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.attribution.AppsFlyerRequestListener;
import com.galnoro.sdk.comon.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class MyAppsflyer {
    public static String TAG = MyAppsflyer.class.getName();
    /**
     * Shared instance, set only by newInstance; getInstance returns null until then.
     */
    private static MyAppsflyer appflyerManager;
    private String devKey = "YOUR_APPSFLYER_DEV_KEY";
    private AppsFlyerLib appflyerLib;
    private Application context;
    /**
     * Gate for appsflyerEventTrack: init sets it to true, and setting it to false drops later
     * events.
     */
    public boolean isTrack;

    public static MyAppsflyer newInstance(Application context) {
        if (appflyerManager == null) {
            appflyerManager = new MyAppsflyer(context);
        }
        return appflyerManager;
    }

    public static MyAppsflyer getInstance() {
        return appflyerManager;
    }

    public MyAppsflyer(Application context) {
        this.context = context;
        // Field initializers, including devKey and conversionListener, run before this body, so
        // init already sees both.
        init(devKey);
    }

    public void init(String appflyerKey) {
        isTrack = true;
        appflyerLib = AppsFlyerLib.getInstance();
        appflyerLib.setDebugLog(true);
        // Registers conversionListener under the key; start then sends the launch and only logs
        // the result code or error.
        appflyerLib.init(appflyerKey, conversionListener, context);
        appflyerLib.start(context, appflyerKey, new AppsFlyerRequestListener() {

            @Override
            public void onSuccess() {
                LogUtils.d(TAG, "Launch sent successfully, got 200 response code from server");
            }

            @Override
            public void onError(int code, String description) {
                LogUtils.d(TAG, "Launch failed to be sent:\n" +
                        "Error code: " + code + "\n"
                        + "Error description: " + description);
            }
        });
    }

    public void appsflyerEventTrack(String eventName, HashMap<String, Object> params) {
        if (!isTrack) return;

        // Copies the entries into a fresh map so the SDK never receives the caller's map; a null
        // params becomes an empty event value.
        final HashMap<String, Object> eventValue = new HashMap<String, Object>();
        if (params != null) {
            eventValue.putAll(params);
        }

        appflyerLib.logEvent(context, eventName, eventValue, new AppsFlyerRequestListener() {

            @Override
            public void onSuccess() {
                LogUtils.d(TAG, eventName + " send success");
            }

            @Override
            public void onError(int code, String description) {
                LogUtils.e(TAG, eventName + " send failed");
            }
        });
    }

    AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
        @Override
        public void onConversionDataSuccess(Map<String, Object> data) {
            // Reads is_first_launch as a Boolean here; a true value sends mt_sdk_first_launched
            // through TrackManager to all three trackers.
            for (String attrName : data.keySet()) {
                if (attrName.equals("is_first_launch")) {
                    boolean isFirstLaunch = (boolean) data.get(attrName);
                    if (isFirstLaunch) {
                        LogUtils.d(TAG, "Start track event first laucher");
                        TrackManager.getInstance().trackSdkFirstLaunched();
                    }
                }
            }

            // Keeps only String values, so non-string fields such as the Boolean is_first_launch
            // are left out of the install data.
            Map<String, String> mapDataAppsflyerIntallEvent = new HashMap<>();
            for (Map.Entry<String, Object> entry : data.entrySet()) {
                if (entry.getValue() instanceof String) {
                    mapDataAppsflyerIntallEvent.put(entry.getKey(), ((String) entry.getValue()));
                }
            }

            // Checks the same flag by its text form, so a Boolean true reads "true" and triggers
            // the Firebase install event.
            if (Objects.requireNonNull(data.get("is_first_launch")).toString().trim().equals("true")) {
                LogUtils.d(TAG, "Start Firebase Analytics Tracking");
                MyFirebase.getInstance().sendInstallToFirebase(mapDataAppsflyerIntallEvent);
            }
        }

        @Override
        public void onConversionDataFail(String errorMessage) {
            LogUtils.d(TAG, "Error getting conversion data: " + errorMessage);
        }

        @Override
        public void onAppOpenAttribution(Map<String, String> attributionData) {
            // Only logs each attribution key and value; nothing is forwarded to the other
            // trackers.
            for (String attrName : attributionData.keySet()) {
                LogUtils.d(TAG, "attribute: " + attrName + " = " + attributionData.get(attrName));
            }
        }

        @Override
        public void onAttributionFailure(String errorMessage) {
            LogUtils.d(TAG, "error onAttributionFailure : " + errorMessage);
        }
    };
}
