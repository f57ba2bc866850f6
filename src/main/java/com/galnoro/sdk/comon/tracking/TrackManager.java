/*
 * Fans each tracking event out to Firebase, AppsFlyer and Branch through their singletons. It also
 * fires a one-time "_unique" variant the first time a given event name is seen, remembered through
 * PrefManager. init must run first: it creates the three trackers and then logs the app-launched
 * event, and before that their getInstance calls return null. The many trackXxx methods only pick
 * a fixed event name and, for some login steps, a login_type parameter, then call
 * trackEventCustom.
 */
package com.galnoro.sdk.comon.tracking;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.galnoro.sdk.comon.GameSdk;
import com.galnoro.sdk.comon.sharePref.PrefManager;
import com.galnoro.sdk.comon.utils.LogUtils;

import java.util.HashMap;

public class TrackManager {
    public static String TAG = TrackManager.class.getName();

    /**
     * Created lazily by getInstance, which is also reached from the AppsFlyer conversion callback.
     */
    private static TrackManager trackManager;
    private MyAppsflyer appsFyer;
    private MyFirebase firebase;
    private MyBranch branch;
    private Context context;
    private Activity currentActivity;

    /**
     * MyFirebase exists before MyAppsflyer starts its SDK, whose conversion callback uses
     * MyFirebase and trackEventCustom.
     */
    public void init(Application context) {
        this.context = context;
        // Init firebase, appsFyer, branch
        firebase = MyFirebase.newInstance(context);
        appsFyer = MyAppsflyer.newInstance(context);
        branch = MyBranch.newInstance(context);

        // Runs after all three trackers exist, because trackEventCustom reaches them through
        // getInstance.
        trackSdkAppLaunched();
    }

    public static TrackManager getInstance() {
        if (trackManager == null) {
            trackManager = new TrackManager();
        }
        return trackManager;
    }

    /**
     * Sends the event with its params to each tracker in turn, then sends the unique variant if it
     * is due, then logs the name and params.
     */
    public void trackEventCustom(String eventName, HashMap<String, Object> params) {
        //Invoke Firebase, AppsFlyer, Branch
        MyFirebase.getInstance().firebaseEventTrack(eventName, params);
        MyAppsflyer.getInstance().appsflyerEventTrack(eventName, params);
        MyBranch.getInstance().branchEventTrack(eventName, params);

        //Tracking unique event
        String uniqueEventName = eventName + "_unique";
        // Looks up the flag under the derived key, for example "mt_sdk_login_success_unique" for
        // "mt_sdk_login_success", using the application from GameSdk rather than the stored
        // context.
        String uniqueValue = PrefManager.getString(GameSdk.getInstance().getApplication(), uniqueEventName);

        //Unique event is tracked only while no value has been saved for it
        if (uniqueValue == null || uniqueValue.isEmpty()) {
            //Tracking unique event
            MyFirebase.getInstance().firebaseEventTrack(uniqueEventName, params);
            MyAppsflyer.getInstance().appsflyerEventTrack(uniqueEventName, params);
            MyBranch.getInstance().branchEventTrack(uniqueEventName, params);
            //Tracking unique save pref key to check
            PrefManager.saveString(GameSdk.getInstance().getApplication(), uniqueEventName, "1");
        }

        //Debug into console
        LogUtils.d(TAG, "eventName:" + eventName + "\nparams: " + params.toString());
    }

    /**
     * Called by init on each start; through the unique logic, its "_unique" variant fires only
     * while no flag is saved.
     */
    public void trackSdkAppLaunched() {
        HashMap<String, Object> hashMap = new HashMap<>();
        trackEventCustom("mt_sdk_app_launched", hashMap);
    }

    /**
     * Reached from the AppsFlyer conversion callback when is_first_launch is true.
     */
    public void trackSdkFirstLaunched() {
        HashMap<String, Object> hashMap = new HashMap<>();
        trackEventCustom("mt_sdk_first_launched", hashMap);
    }

    /**
     * Opened, Accepted and Denied are separate event names rather than one event with a result
     * parameter, so each gets its own _unique flag.
     */
    public void trackGamePermissionReadPhoneStateOpened() {
        HashMap<String, Object> hashMap = new HashMap<>();
        trackEventCustom("mt_game_permission_RPS_opened", hashMap);
    }

    public void trackGamePermissionReadPhoneStateAccepted() {
        HashMap<String, Object> hashMap = new HashMap<>();
        trackEventCustom("mt_game_permission_RPS_accepted", hashMap);
    }


    public void trackGamePermissionReadPhoneStateDenied() {
        HashMap<String, Object> hashMap = new HashMap<>();
        trackEventCustom("mt_game_permission_RPS_denied", hashMap);
    }

    public void trackGameResourcesStarted() {
        HashMap<String, Object> hashMap = new HashMap<>();
        trackEventCustom("mt_game_resources_started", hashMap);
    }

    public void trackGameResourcesFinished() {
        HashMap<String, Object> hashMap = new HashMap<>();
        trackEventCustom("mt_game_resources_finished", hashMap);
    }


    public void trackSdkLoginConfigStarted() {
        HashMap<String, Object> hashMap = new HashMap<>();
        trackEventCustom("mt_sdk_login_config_started", hashMap);
    }

    public void trackSdkLoginConfigCompleted() {
        HashMap<String, Object> hashMap = new HashMap<>();
        trackEventCustom("mt_sdk_login_config_completed", hashMap);
    }

    public void trackSdkLoginConfigFailed() {
        HashMap<String, Object> hashMap = new HashMap<>();
        trackEventCustom("mt_sdk_login_config_failed", hashMap);
    }

    public void trackSdkLoginScreenOpened() {
        HashMap<String, Object> hashMap = new HashMap<>();
        trackEventCustom("mt_sdk_login_screen_opened", hashMap);
    }

    /**
     * login_type is passed through unchanged as the only parameter; the four login_type methods
     * share this shape and differ only in event name.
     */
    public void trackSdkLoginButtonClicked(String login_type) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("login_type", login_type);
        trackEventCustom("mt_sdk_login_button_clicked", hashMap);
    }


    public void trackSdkLoginStarted(String login_type) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("login_type", login_type);
        trackEventCustom("mt_sdk_login_started", hashMap);
    }

    public void trackSdkLoginSuccess(String login_type) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("login_type", login_type);
        trackEventCustom("mt_sdk_login_success", hashMap);
    }

    public void trackSdkLoginFailed(String login_type) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("login_type", login_type);
        trackEventCustom("mt_sdk_login_failed", hashMap);
    }


    public void trackGameServerChose() {
        HashMap<String, Object> hashMap = new HashMap<>();
        trackEventCustom("mt_game_server_chose", hashMap);
    }

    public void trackSdkCharacterChose() {
        HashMap<String, Object> hashMap = new HashMap<>();
        trackEventCustom("mt_sdk_character_chose", hashMap);
    }


    /**
     * Each Google and Facebook login step uses its own event name with no parameters, so the first
     * occurrence of each step fires its own unique event.
     */
    public void trackSdkLoginGoogleStarted() {
        HashMap<String, Object> hashMap = new HashMap<>();
        trackEventCustom("mt_sdk_login_google_started", hashMap);
    }

    public void trackSdkLoginGoogleCompleted() {
        HashMap<String, Object> hashMap = new HashMap<>();
        trackEventCustom("mt_sdk_login_google_completed", hashMap);
    }

    public void trackSdkLoginGoogleFailed() {
        HashMap<String, Object> hashMap = new HashMap<>();
        trackEventCustom("mt_sdk_login_google_failed", hashMap);
    }

    public void trackSdkLoginGoogleCanceled() {
        HashMap<String, Object> hashMap = new HashMap<>();
        trackEventCustom("mt_sdk_login_google_canceled", hashMap);
    }


    public void trackSdkLoginFacebookStarted() {
        HashMap<String, Object> hashMap = new HashMap<>();
        trackEventCustom("mt_sdk_login_facebook_started", hashMap);
    }

    public void trackSdkLoginFacebookCompleted() {
        HashMap<String, Object> hashMap = new HashMap<>();
        trackEventCustom("mt_sdk_login_facebook_completed", hashMap);
    }

    public void trackSdkLoginFacebookFailed() {
        HashMap<String, Object> hashMap = new HashMap<>();
        trackEventCustom("mt_sdk_login_facebook_failed", hashMap);
    }

    public void trackSdkLoginFacebookCanceled() {
        HashMap<String, Object> hashMap = new HashMap<>();
        trackEventCustom("mt_sdk_login_facebook_canceled", hashMap);
    }

}
