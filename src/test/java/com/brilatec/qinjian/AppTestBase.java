/*
 * Shared setup and helpers for the login and account tests. The @Before step runs in a fixed
 * order: static state and recorded library events are wiped first, then the backend is started and
 * its URL saved, and only then is the activity built, so it starts with that address already in
 * preferences. The helpers let a test pump the main looper (idle), poll across the network thread
 * (waitFor), find dialogs by tag, tap views, run the guest login and read the latest message sent
 * to Unity.
 */
package com.brilatec.qinjian;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.os.Looper;
import android.view.View;

import com.galnoro.sdk.comon.GameSdk;
import com.galnoro.sdk.comon.config.AuthenConfigs;
import com.galnoro.sdk.comon.config.GameConfigs;
import com.galnoro.sdk.comon.constants.ConstantApi;
import com.galnoro.sdk.comon.sharePref.PrefManager;
import com.galnoro.sdk.comon.view.CustomProgressDialog;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.Backend;

/**
 * Starts the backend stand-in, points the app at it and starts UnityPlayerActivity as the launcher
 * would. The SDK keeps process-wide singletons, which outlive a Robolectric test: they are dropped
 * before each test so every test starts the program afresh.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected Backend backend;
    protected ActivityController<UnityPlayerActivity> controller;
    protected UnityPlayerActivity activity;

    @Before
    public void startGame() throws Exception {
        for (String name : new String[]{"com.brilatec.qinjian.SDKHelper", "com.galnoro.sdk.comon.GameSdk",
                "com.galnoro.sdk.comon.config.GameConfigs", "com.galnoro.sdk.comon.config.AuthenConfigs",
                "com.galnoro.sdk.comon.tracking.TrackManager", "com.galnoro.sdk.comon.tracking.MyFirebase",
                "com.galnoro.sdk.comon.tracking.MyAppsflyer", "com.galnoro.sdk.comon.tracking.MyBranch",
                "com.galnoro.sdk.comon.cmd.PaymentV4", "com.galnoro.sdk.comon.utils.PermissionUtils",
                "com.galnoro.sdk.comon.base.LifeCycleActivity", "com.galnoro.sdk.comon.notification.NotificationManager",
                "com.galnoro.sdk.comon.login.FacebookManager", "com.galnoro.sdk.comon.login.GoogleManager",
                "com.galnoro.sdk.comon.view.CustomProgressDialog", "com.galnoro.sdk.comon.api.RetrofitClient"}) {
            // Each class is loaded by name if not already loaded, then its static object fields
            // are cleared.
            dropSingletons(Class.forName(name));
        }
        UnityPlayer.MESSAGES.clear();
        // The stand-ins' records are static and outlive a test: each test reads only its own.
        com.google.firebase.analytics.FirebaseAnalytics.EVENTS.clear();
        com.google.firebase.analytics.FirebaseAnalytics.PARAMS.clear();
        com.appsflyer.AppsFlyerLib.EVENTS.clear();
        com.appsflyer.AppsFlyerLib.PARAMS.clear();
        com.appsflyer.AppsFlyerLib.CONVERSIONS.clear();
        io.branch.referral.util.BranchEvent.EVENTS.clear();
        io.branch.referral.util.BranchEvent.PARAMS.clear();
        com.onesignal.OneSignal.EVENTS.clear();
        com.google.firebase.messaging.FirebaseMessaging.TOKENS.clear();
        backend = Backend.start();
        // Saved before the activity is built so the app starts with this address.
        PrefManager.saveString(RuntimeEnvironment.getApplication(), ConstantApi.APP_UR_API, backend.url());
        controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        activity = controller.get();
        // Lets the work posted during start-up run before the test body begins.
        idle();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * Nulls every static, non-final field of an object type, which covers instance holders but
     * leaves constants, primitives and String fields untouched; a static final field would make
     * set throw, and so would null for a primitive.
     */
    private static void dropSingletons(Class<?> type) throws Exception {
        for (Field field : type.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())
                    && !field.getType().isPrimitive() && field.getType() != String.class) {
                field.setAccessible(true);
                field.set(null, null);
            }
        }
    }

    /** Runs what is due on the main looper, moving its clock past the SDK's short delays. */
    protected void idle() {
        // Advances 300 ms of looper time per call, so a posted delay longer than that needs more
        // than one call.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** Runs the main looper until the condition holds; network answers arrive from OkHttp's thread. */
    protected void waitFor(BooleanSupplier condition) {
        // Ten seconds of real time, since network answers are not driven by the looper clock.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out");
            try {
                // A short real pause gives the network thread time to post its answer before the
                // next idle.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected DialogFragment dialog(String tag) {
        // Null when no fragment has that tag.
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
    }

    protected void click(DialogFragment fragment, int id) {
        View view = fragment.getView().findViewById(id);
        // Idles after the click so the work it posts has run by the time the caller checks.
        view.performClick();
        idle();
    }

    /** The game's login call, up to the dialog with its buttons configured. */
    protected DialogFragment openLogin() {
        SDKHelper.getInstance().login("");
        // Waits for both the dialog and the backend's record of the initialize request.
        waitFor(() -> dialog("LoginFragment") != null && backend.last("games/app/initialize") != null);
        // The loading dialog closes once the auth config has been applied.
        waitFor(() -> CustomProgressDialog.frag == null);
        return dialog("LoginFragment");
    }

    /** Logs in as a guest through the login dialog and waits until Unity has the token. */
    protected void loginAsGuest() {
        DialogFragment login = openLogin();
        click(login, com.galnoro.sdk.R.id.btnPlayNow);
        // Done once Unity has been sent any token message.
        waitFor(() -> lastUnity("VN_FaceBook_SetToken") != null);
    }

    protected String lastUnity(String method) {
        // Searches newest first, so the result is the latest message for that method; the second
        // element of each entry is the method name and the third the message.
        for (int i = UnityPlayer.MESSAGES.size() - 1; i >= 0; i--) {
            String[] m = UnityPlayer.MESSAGES.get(i);
            if (m[1].equals(method)) return m[2];
        }
        return null;
    }

    protected boolean loggedIn() {
        // All three must hold: the login flag, a non-empty access token and an application held by
        // GameSdk.
        return GameConfigs.getInstance().isLogin() && !AuthenConfigs.getInstance().getAccessToken().isEmpty()
                && GameSdk.getInstance().getApplication() != null;
    }
}
