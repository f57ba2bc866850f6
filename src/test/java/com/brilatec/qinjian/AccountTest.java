/*
 * Robolectric tests of the account side of the game bridge, run against the Backend started by
 * AppTestBase. They cover the token query, the saved character and the headers it adds to later
 * requests, logout, the dashboard web view and its JavaScript bridge for linking Facebook and
 * Google, the quick-login confirm dialog, and a revoked token leading to the expire dialog. Each
 * test drives SDKHelper as the game would, then checks what Unity was sent, what the backend
 * recorded, or which toast or dialog appeared.
 */
package com.brilatec.qinjian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.webkit.WebView;
import android.widget.TextView;

import com.facebook.login.LoginManager;
import com.galnoro.sdk.R;
import com.galnoro.sdk.comon.GameSdk;
import com.galnoro.sdk.comon.api.ApiUtils;
import com.galnoro.sdk.comon.config.GameConfigs;
import com.galnoro.sdk.comon.js.JsDashboard;
import com.galnoro.sdk.comon.listener.IDialogListener;
import com.galnoro.sdk.comon.listener.ISaveCharactorListener;
import com.galnoro.sdk.comon.view.DialogConfirmQuickLogin;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import standin.Backend;

public class AccountTest extends AppTestBase {

    /**
     * Reads the text of the custom toast view, so it only works for toasts whose layout holds
     * tvDescription.
     */
    private String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tvDescription)).getText().toString();
    }

    private String string(int id) {
        return activity.getString(id);
    }

    /**
     * Polls until the newest alert is showing with exactly this message, because server errors
     * arrive from the network thread; the caller then gets that dialog, for example to click its
     * button.
     */
    private AlertDialog alert(String message) {
        waitFor(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d.isShowing() && message.equals(String.valueOf(shadowOf(d).getMessage()));
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void tokenQueryAnswersZeroThenTheUserAndSavedCharacterIsSentAsHeaders() throws Exception {
        // Before any login the token query answers the string 0.
        assertEquals("0", SDKHelper.getInstance().VN_FaceBook_getToken(""));
        loginAsGuest();
        JSONObject token = new JSONObject(SDKHelper.getInstance().VN_FaceBook_getToken(""));
        assertEquals(GameConfigs.getInstance().getUser().getAccountId(), token.getString("userID"));
        // The same JSON was also pushed to Unity as the VN_FaceBook_SetToken message.
        assertEquals(lastUnity("VN_FaceBook_SetToken"), token.toString());

        // Counts the events logged so far, so only those logged by setCharactor are searched.
        int events = FirebaseAnalytics.EVENTS.size();
        SDKHelper.getInstance().setCharactor("{\"roleId\":\"r7\",\"serverID\":\"s2\"}");
        assertTrue(FirebaseAnalytics.EVENTS.subList(events, FirebaseAnalytics.EVENTS.size()).contains("mt_sdk_character_chose"));
        // An empty product id makes the shop ask for the item list, and that request is where the
        // character headers are checked.
        SDKHelper.getInstance().pay("");
        waitFor(() -> backend.last("items/app") != null);
        assertEquals("r7", backend.last("items/app").headers.get("role-id"));
        assertEquals("s2", backend.last("items/app").headers.get("area-id"));
    }

    @Test
    public void characterRules() throws Exception {
        loginAsGuest();
        // Only this first call takes effect: a body that is not JSON and one without serverID
        // leave r1 and s1 in place, as the headers checked below show.
        SDKHelper.getInstance().setCharactor("{\"roleId\":\"r1\",\"serverID\":\"s1\"}");
        SDKHelper.getInstance().setCharactor("not json");
        SDKHelper.getInstance().setCharactor("{\"roleId\":\"r9\"}");
        List<String> heard = new ArrayList<>();
        ISaveCharactorListener listener = new ISaveCharactorListener() {
            @Override
            public void onSuccess() {
                heard.add("ok");
            }

            @Override
            public void onError(String msg) {
                heard.add(msg);
            }
        };
        // An empty role id and a null area id each fail with the same message and leave the saved
        // character unchanged.
        GameSdk.getInstance().saveCharactor("", "s5", listener);
        GameSdk.getInstance().saveCharactor("r5", null, listener);
        assertEquals("[RoleId and AreaId can not be empry, RoleId and AreaId can not be empry]", heard.toString());
        SDKHelper.getInstance().pay("");
        waitFor(() -> backend.last("items/app") != null);
        assertEquals("r1", backend.last("items/app").headers.get("role-id"));
        assertEquals("s1", backend.last("items/app").headers.get("area-id"));
    }

    @Test
    public void logoutClearsTheSessionAndUnityHearsEitherWay() {
        // Logging out while not logged in still sends Unity an empty VN_Logout_Succ message and
        // shows the not-logged-in toast.
        SDKHelper.getInstance().logout("");
        idle();
        assertEquals(string(R.string.lbl_not_login), toast());
        assertEquals("", lastUnity("VN_Logout_Succ"));

        loginAsGuest();
        SDKHelper.getInstance().setCharactor("{\"roleId\":\"r1\",\"serverID\":\"s1\"}");
        // Cleared so lastUnity below can only find the message from this second logout.
        UnityPlayer.MESSAGES.clear();
        SDKHelper.getInstance().logout("");
        idle();
        assertEquals(string(R.string.lbl_log_out_success), toast());
        assertEquals("", lastUnity("VN_Logout_Succ"));
        assertEquals("0", SDKHelper.getInstance().VN_FaceBook_getToken(""));
        assertFalse(loggedIn());
    }

    private DialogFragment openDashboard() {
        // bindAccount opens the dashboard; the dialog is null when the request was refused.
        SDKHelper.getInstance().bindAccount("");
        idle();
        return dialog("DashboardDialogFragment");
    }

    private ShadowWebView web(DialogFragment dashboard) {
        return shadowOf((WebView) dashboard.getView().findViewById(R.id.webView));
    }

    @Test
    public void dashboardOpensOnlyWhenLoggedInAndItsPageClosesAndGoesBack() {
        assertNull(openDashboard());
        assertEquals(string(R.string.lbl_not_login), toast());

        loginAsGuest();
        DialogFragment dashboard = openDashboard();
        assertTrue(dashboard.getDialog().isShowing());
        ShadowWebView web = web(dashboard);
        assertEquals(ApiUtils.getUrlDashboard(activity), web.getLastLoadedUrl());
        JsDashboard js = (JsDashboard) web.getJavascriptInterface("Android");
        // With history to go back to, backToWindowns goes back one page and keeps the dialog; with
        // none, as in the fresh dashboard further down, it closes the dialog.
        web.setCanGoBack(true);
        js.backToWindowns();
        idle();
        assertEquals(1, web.getGoBackInvocations());
        assertTrue(dashboard.isAdded());
        js.closeWindow();
        idle();
        assertFalse(dashboard.isAdded());

        dashboard = openDashboard();
        ((JsDashboard) web(dashboard).getJavascriptInterface("Android")).backToWindowns();
        idle();
        assertFalse(dashboard.isAdded());
    }

    @Test
    public void dashboardLinksFacebookAndGoogleAndReportsATakenProvider() throws Exception {
        loginAsGuest();
        // The backend's record of this guest account, read to see which providers get linked to
        // it.
        Backend.Account me = backend.account(GameConfigs.getInstance().getUser().getAccountId());
        DialogFragment dashboard = openDashboard();
        ShadowWebView web = web(dashboard);
        JsDashboard js = (JsDashboard) web.getJavascriptInterface("Android");

        js.connectToFacebook("fb");
        idle();
        assertEquals(LoginManager.ACTION_LOGIN, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        // Hands the Facebook result to the dashboard as the activity would; a successful link
        // reloads the page once.
        dashboard.onActivityResult(64206, Activity.RESULT_OK, LoginManager.resultIntent("fb-token"));
        waitFor(() -> web.getReloadInvocations() == 1);
        assertEquals("fb-token", me.providers.get("facebook"));

        js.connectToGoogle("gg");
        idle();
        assertEquals(GoogleSignIn.ACTION_SIGN_IN, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        // A successful Google link reloads the page a second time and stores the Google token on
        // the same account.
        dashboard.onActivityResult(9700, Activity.RESULT_OK, GoogleSignIn.resultIntent("gg-token"));
        waitFor(() -> web.getReloadInvocations() == 2);
        assertEquals("gg-token", me.providers.get("google"));

        // Another player signs in with this Facebook token first.
        new OkHttpClient().newCall(new Request.Builder().url(backend.url() + "oauth/token")
                .post(new FormBody.Builder().add("grant_type", "facebook").add("token", "taken").build())
                .build()).execute().close();
        js.connectToFacebook("fb");
        idle();
        // Linking a token already owned by another account fails: the server's message is shown,
        // the earlier token stays and the page is not reloaded again.
        dashboard.onActivityResult(64206, Activity.RESULT_OK, LoginManager.resultIntent("taken"));
        alert("This account is already linked to another player");
        assertEquals("fb-token", me.providers.get("facebook"));
        assertEquals(2, web.getReloadInvocations());
    }

    @Test
    public void quickLoginConfirmButtonsCallTheListener() {
        List<String> heard = new ArrayList<>();
        // Opens the same dialog twice, tapping Yes and then No, and expects one listener call per
        // tap in that order, with the dialog closed after each tap.
        for (int button : new int[]{R.id.btnYes, R.id.btnNo}) {
            DialogConfirmQuickLogin confirm = DialogConfirmQuickLogin.newInstance();
            confirm.setListener(new IDialogListener() {
                @Override
                public void onOk() {
                    heard.add("ok");
                }

                @Override
                public void onCancel() {
                    heard.add("cancel");
                }
            });
            confirm.show(activity.getFragmentManager(), "confirm");
            idle();
            click(confirm, button);
            assertFalse(confirm.isAdded());
        }
        assertEquals("[ok, cancel]", heard.toString());
    }

    @Test
    public void expiredTokenShowsTheExpireDialogWhoseButtonLogsOut() {
        loginAsGuest();
        SDKHelper.getInstance().setCharactor("{\"roleId\":\"r1\",\"serverID\":\"s1\"}");
        // Every token the backend has issued stops working, so the next request is rejected.
        backend.revokeTokens();
        SDKHelper.getInstance().pay("");
        // The positive button of the session-expired dialog logs out: the token query falls back
        // to 0 and the logout toast shows.
        alert(string(R.string.dlg_session_expired)).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("0", SDKHelper.getInstance().VN_FaceBook_getToken(""));
        assertEquals(string(R.string.lbl_log_out_success), toast());
    }
}
