/*
 * Checks what happens around the game's launch: the landscape full-screen Unity activity, launch
 * and data-point events, the phone-state and notification permission prompts, the floating logo
 * service, and push token delivery. Each tracking event must reach all three analytics stubs,
 * whose static EVENTS lists `sent` tallies per service. Tests drive the SDK either through
 * SDKHelper, as the Unity game would, or through GameSdk directly. They then let the main looper
 * run with idle() before asserting.
 */
package com.brilatec.qinjian;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.provider.Settings;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.appsflyer.AppsFlyerLib;
import com.galnoro.sdk.comon.GameSdk;
import com.galnoro.sdk.comon.config.GameConfigs;
import com.galnoro.sdk.comon.notification.NotificationManager;
import com.galnoro.sdk.comon.sharePref.PrefManager;
import com.galnoro.sdk.comon.utils.PermissionUtils;
import com.galnoro.sdk.comon.view.BsRequestPermission;
import com.galnoro.sdk.comon.view.CustomFloatView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.onesignal.OneSignal;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import io.branch.referral.util.BranchEvent;

public class StartAndTrackingTest extends AppTestBase {
    private static final String PHONE_STATE = "android.permission.READ_PHONE_STATE";

    /** How often each name was sent to each of Firebase, AppsFlyer and Branch. */
    private static List<List<Integer>> sent(String... names) {
        // Returns one row per service, in the order Firebase, AppsFlyer, Branch, with one count
        // per name. For example, if "a" was logged twice to Firebase only, sent("a", "b") gives
        // [[2,0],[0,0],[0,0]].
        List<List<Integer>> counts = new ArrayList<>();
        for (List<String> events : Arrays.asList(FirebaseAnalytics.EVENTS, AppsFlyerLib.EVENTS, BranchEvent.EVENTS)) {
            List<Integer> row = new ArrayList<>();
            for (String name : names) row.add(Collections.frequency(events, name));
            counts.add(row);
        }
        return counts;
    }

    /**
     * Builds the expected matrix when all three services must show the same counts.
     */
    private static List<List<Integer>> thrice(Integer... counts) {
        return Arrays.asList(Arrays.asList(counts), Arrays.asList(counts), Arrays.asList(counts));
    }

    @Test
    public void startOpensTheGameFullScreenAndTracksTheLaunch() throws Exception {
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0) instanceof UnityPlayer);
        assertSame(activity.getApplication(), GameSdk.getInstance().getApplication());
        assertTrue(OneSignal.EVENTS.contains("initWithContext com.brilatec.qinjian"));
        // On the first launch each of these four events is sent once to every service.
        String[] launch = {"mt_sdk_app_launched", "mt_sdk_app_launched_unique", "mt_sdk_first_launched", "mt_sdk_first_launched_unique"};
        assertEquals(thrice(1, 1, 1, 1), sent(launch));
        assertTrue(FirebaseAnalytics.EVENTS.contains("install"));

        // The game activity opens again in the same process.
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        idle();
        // Reopening the activity in the same process resends only mt_sdk_app_launched (now 2); the
        // unique and first-launch events are not repeated.
        assertEquals(thrice(2, 1, 1, 1), sent(launch));

        // A new process: the SDK starts afresh, the app's preferences are kept.
        backend.stop();
        startGame();
        // The event lists start empty in the new process, and only mt_sdk_app_launched is sent.
        // Since the unique, first-launch and install events do not reappear, they are remembered
        // through the preferences that survived the restart.
        assertEquals(thrice(1, 0, 0, 0), sent(launch));
        assertFalse(FirebaseAnalytics.EVENTS.contains("install"));
    }

    @Test
    public void dataPointsReachAllThreeServices() {
        // The lists are cleared so that the exact order of events can be compared.
        FirebaseAnalytics.EVENTS.clear();
        AppsFlyerLib.EVENTS.clear();
        BranchEvent.EVENTS.clear();
        // Each known point yields its event followed by a _unique twin. "other" yields nothing,
        // which gives the six entries below.
        for (String point : new String[]{"trackGameResourcesStarted", "trackGameResourcesFinished", "trackGameServerChose", "other"}) {
            SDKHelper.getInstance().setDataPoint(point);
        }
        List<String> expected = Arrays.asList("mt_game_resources_started", "mt_game_resources_started_unique",
                "mt_game_resources_finished", "mt_game_resources_finished_unique",
                "mt_game_server_chose", "mt_game_server_chose_unique");
        assertEquals(expected, FirebaseAnalytics.EVENTS);
        assertEquals(expected, AppsFlyerLib.EVENTS);
        assertEquals(expected, BranchEvent.EVENTS);

        // Helpers offered to callers.
        assertEquals("0AFF", GameSdk.bytesToHex(new byte[]{0x0A, (byte) 0xFF}));
        // crashlytics is expected to throw a RuntimeException that carries the given text.
        assertEquals("boom", assertThrows(RuntimeException.class,
                () -> GameSdk.getInstance().crashlytics(activity, "boom")).getMessage());
    }

    @Test
    public void phoneStatePermissionIsAskedAndItsAnswerTracked() {
        ShadowApplication app = shadowOf(activity.getApplication());
        ShadowActivity shadow = shadowOf(activity);
        // With the permission already granted, the advanced request asks nothing.
        app.grantPermissions(PHONE_STATE);
        SDKHelper.getInstance().requestPermissions_advanced();
        idle();
        assertNull(shadow.getLastRequestedPermission());

        // With the permission denied, alert shows an explanation first; its positive button then
        // makes the request with code 999.
        app.denyPermissions(PHONE_STATE);
        SDKHelper.getInstance().alert("");
        idle();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.permission_title), shadowOf(alert).getTitle().toString());
        assertEquals(activity.getString(R.string.permission_context), shadowOf(alert).getMessage().toString());
        assertEquals(activity.getString(R.string.permission_certain), alert.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        ShadowActivity.PermissionsRequest asked = shadow.getLastRequestedPermission();
        assertEquals(999, asked.requestCode);
        assertArrayEquals(new String[]{PHONE_STATE}, asked.requestedPermissions);

        String[] perms = {PHONE_STATE};
        // Code 999 with granted counts as accepted and with denied counts as denied, each with its
        // _unique twin. Request code 1 is ignored, so every count is 1.
        activity.onRequestPermissionsResult(999, perms, new int[]{PERMISSION_GRANTED});
        activity.onRequestPermissionsResult(999, perms, new int[]{PERMISSION_DENIED});
        activity.onRequestPermissionsResult(1, perms, new int[]{PERMISSION_GRANTED});
        assertEquals(thrice(1, 1, 1, 1), sent("mt_game_permission_RPS_accepted", "mt_game_permission_RPS_accepted_unique",
                "mt_game_permission_RPS_denied", "mt_game_permission_RPS_denied_unique"));
    }

    @Test
    public void floatingLogoAsksForOverlayThenRunsUntilBlockedOrLoggedOut() {
        ShadowApplication app = shadowOf(activity.getApplication());
        loginAsGuest();
        // Login asks for overlay permission first, and the logo service does not start until it is
        // granted.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(com.galnoro.sdk.R.string.attention_overlay), shadowOf(ask).getTitle().toString());
        assertNull(app.getNextStartedService());

        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        // Overlays are allowed before the settings result returns, and that result starts the
        // CustomFloatView service.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(activity).receiveResult(settings, Activity.RESULT_OK, null);
        idle();
        Intent started = app.getNextStartedService();
        assertEquals(CustomFloatView.class.getName(), started.getComponent().getClassName());
        // Creating and destroying the service checks that its lifecycle runs without throwing.
        ServiceController<CustomFloatView> logo = Robolectric.buildService(CustomFloatView.class, started).create();
        logo.destroy();

        // Blocking the logo for PaymentNativeFragment makes showNotifloatView stop the service
        // instead of starting it.
        GameSdk.getInstance().setCanShow(false, "PaymentNativeFragment");
        GameSdk.getInstance().showNotifloatView(activity, true);
        assertNull(app.getNextStartedService());
        assertNotNull(app.getNextStoppedService());

        GameSdk.getInstance().setCanShow(true, "PaymentNativeFragment");
        // After unblocking, logout stops the logo service.
        SDKHelper.getInstance().logout("");
        idle();
        assertEquals(CustomFloatView.class.getName(), app.getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void pushTokenReachesTheGameAndAfterLoginTheBackend() {
        // Uses a one-element array so the callback lambda can write the token.
        String[] got = new String[1];
        GameSdk.getInstance().getToken(token -> got[0] = token);
        NotificationManager.getInstance().requestDeviceToken();
        idle();
        assertNotNull(got[0]);
        // The token handed to the game is the first one issued by the FirebaseMessaging stub.
        assertEquals(FirebaseMessaging.TOKENS.get(0), got[0]);

        loginAsGuest();
        String accountId = GameConfigs.getInstance().getUser().getAccountId();
        // The token reaches the backend only after login, and asynchronously, hence the wait.
        waitFor(() -> backend.pushToken(accountId) != null);
        assertEquals(got[0], backend.pushToken(accountId));
    }

    @Test
    public void notificationSheetAllowAsksAndIsNotShownAgain() {
        // Uses a bare AppCompatActivity host because the sheet needs a support fragment manager.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PermissionUtils.getInstance().showDialogPerrmission(host);
        idle();
        Fragment sheet = host.getSupportFragmentManager().getFragments().get(0);
        assertTrue(sheet instanceof BsRequestPermission);
        sheet.getView().findViewById(com.galnoro.sdk.R.id.btnAllowNotification).performClick();
        idle();
        assertArrayEquals(new String[]{"android.permission.POST_NOTIFICATIONS"},
                shadowOf(host).getLastRequestedPermission().requestedPermissions);
        // Tapping allow requests POST_NOTIFICATIONS, stores 1 so the sheet is not offered again,
        // and dismisses the sheet.
        assertEquals(1, PrefManager.getInt(host, "SHOW_PERMISSION_NOTIFICATION", 0));
        assertTrue(host.getSupportFragmentManager().getFragments().isEmpty());
    }
}
