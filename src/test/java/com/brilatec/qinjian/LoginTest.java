/*
 * Robolectric tests of the login dialog and what it sends to Unity, against the Backend from
 * AppTestBase. They cover guest, password, Facebook and Google sign-in, including cancel and
 * failure results handed back through onActivityResult, the register, terms and forgot-password
 * links, the keyboard spacer, closing the dialog, showing it after the activity saved its state,
 * the server's auth config choosing the buttons, maintenance answers and a resource answer without
 * data. Most tests end by checking that Unity got the user id and the current access token.
 */
package com.brilatec.qinjian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.facebook.login.LoginManager;
import com.galnoro.sdk.R;
import com.galnoro.sdk.comon.GameSdk;
import com.galnoro.sdk.comon.api.ApiUtils;
import com.galnoro.sdk.comon.config.AuthenConfigs;
import com.galnoro.sdk.comon.config.GameConfigs;
import com.galnoro.sdk.comon.js.JsRegister;
import com.galnoro.sdk.ui.login.LoginFragment;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.HashMap;

import standin.Backend;

public class LoginTest extends AppTestBase {

    @Test
    public void playNowLogsInAndUnityGetsTheToken() throws Exception {
        loginAsGuest();
        assertUnityGotToken();
        assertTrue(loggedIn());
        // Logged in already: the game's login call succeeds at once, with no dialog.
        UnityPlayer.MESSAGES.clear();
        // Called again with a session in place: the token message is sent again at once and no
        // dialog opens.
        SDKHelper.getInstance().login("");
        assertUnityGotToken();
        idle();
        assertNull(dialog("LoginFragment"));
    }

    @Test
    public void passwordLoginChecksTheFieldsAndShowsTheServersMessage() throws Exception {
        DialogFragment login = openLogin();
        // The password button switches the dialog to the left panel holding the fields and hides
        // the right one.
        click(login, R.id.btnPassword);
        assertEquals(View.VISIBLE, visibility(login, R.id.leftContent));
        assertEquals(View.GONE, visibility(login, R.id.rightContent));
        // Empty fields are refused on the device, user name first and then password, and no token
        // request reaches the backend.
        click(login, R.id.btnLogin);
        assertEquals(activity.getString(R.string.err_empty_user), alert());
        type(login, Backend.USER, "");
        click(login, R.id.btnLogin);
        assertEquals(activity.getString(R.string.err_empty_password), alert());
        assertNull(backend.last("oauth/token"));
        // Back returns to the right panel.
        click(login, R.id.btnBack);
        assertEquals(View.VISIBLE, visibility(login, R.id.rightContent));

        click(login, R.id.btnPassword);
        type(login, Backend.USER, "wrong-password");
        click(login, R.id.btnLogin);
        // A wrong password shows the server's message in an alert and leaves the user logged out.
        waitFor(() -> "Wrong user name or password".equals(alert()));
        assertFalse(loggedIn());

        type(login, Backend.USER, Backend.PASSWORD);
        click(login, R.id.btnLogin);
        waitFor(() -> lastUnity("VN_FaceBook_SetToken") != null);
        // The successful request was a password grant, and the stored user name comes from this
        // login.
        assertTrue(backend.last("oauth/token").body.contains("grant_type=password"));
        assertEquals(Backend.USER, GameConfigs.getInstance().getUser().getName());
        assertUnityGotToken();
    }

    @Test
    public void facebookLogsInAndCancelOrFailureLeaveTheButtonUsable() throws Exception {
        DialogFragment login = openLogin();
        // The first tap starts Facebook sign-in; a second tap while it is open starts nothing.
        assertStarted(login, R.id.btnFacebook, LoginManager.ACTION_LOGIN, 64206);
        click(login, R.id.btnFacebook);
        assertNull("a tap while signing in starts nothing", shadowOf(activity).getNextStartedActivityForResult());

        // A cancel with no data shows no alert and lets the button start sign-in again.
        login.onActivityResult(64206, Activity.RESULT_CANCELED, null);
        idle();
        assertNull(alert());
        assertStarted(login, R.id.btnFacebook, LoginManager.ACTION_LOGIN, 64206);
        // A cancel carrying an error shows its message after the Auth FB failed prefix and also
        // frees the button.
        login.onActivityResult(64206, Activity.RESULT_CANCELED, LoginManager.errorIntent("No connection"));
        idle();
        assertEquals("Auth FB failed : No connection", alert());
        assertStarted(login, R.id.btnFacebook, LoginManager.ACTION_LOGIN, 64206);

        // A good result logs in with the token and links it to the account as its facebook
        // provider.
        login.onActivityResult(64206, Activity.RESULT_OK, LoginManager.resultIntent("fb-token-1"));
        waitFor(() -> lastUnity("VN_FaceBook_SetToken") != null);
        assertSocialLogin("facebook", "fb-token-1");
    }

    @Test
    public void googleLogsInAndCancelOrFailureLeaveTheButtonUsable() throws Exception {
        DialogFragment login = openLogin();
        assertStarted(login, R.id.btnGoogle, GoogleSignIn.ACTION_SIGN_IN, 9700);
        login.onActivityResult(9700, Activity.RESULT_CANCELED, null);
        idle();
        assertNull(alert());
        assertStarted(login, R.id.btnGoogle, GoogleSignIn.ACTION_SIGN_IN, 9700);

        // 12502 signs in again by itself; other codes show the failure.
        login.onActivityResult(9700, Activity.RESULT_CANCELED, GoogleSignIn.errorIntent(12502, "In progress"));
        idle();
        assertNull(alert());
        // The automatic retry shows up as a new sign-in started with the same request code.
        assertEquals(9700, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        // Any other error code shows its message after the Auth GG failed prefix.
        login.onActivityResult(9700, Activity.RESULT_CANCELED, GoogleSignIn.errorIntent(10, "Developer error"));
        idle();
        assertEquals("Auth GG failed : Developer error", alert());
        assertStarted(login, R.id.btnGoogle, GoogleSignIn.ACTION_SIGN_IN, 9700);

        login.onActivityResult(9700, Activity.RESULT_OK, GoogleSignIn.resultIntent("gg-token-1"));
        waitFor(() -> lastUnity("VN_FaceBook_SetToken") != null);
        assertSocialLogin("google", "gg-token-1");
    }

    @Test
    public void registerTermsForgotPasswordKeyboardAndClose() {
        DialogFragment login = openLogin();
        click(login, R.id.btnPassword);
        click(login, R.id.tvRegister);
        // The register link opens a web dialog on the register URL, and its page can close that
        // dialog through the Android JavaScript interface.
        assertEquals(ApiUtils.getUrlRegister(activity), loadedUrl("RegisterDialogFragment"));
        WebView register = dialog("RegisterDialogFragment").getView().findViewById(R.id.webView);
        ((JsRegister) shadowOf(register).getJavascriptInterface("Android")).closeWindow();
        idle();
        assertNull(dialog("RegisterDialogFragment"));
        click(login, R.id.tvTerm);
        assertEquals(ApiUtils.getUrlTerm(activity), loadedUrl("TermDialogFragment"));

        // Forgot password only shows a notice alert with the info text.
        click(login, R.id.tvForgotPass);
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.notice), shadowOf(notice).getTitle().toString());
        assertEquals(activity.getString(R.string.info_forget_pass), alert());

        View spacer = login.getView().findViewById(R.id.layout_keyboard_space);
        ((LoginFragment) login).onKeyboardHeightChanged(850, Configuration.ORIENTATION_LANDSCAPE);
        assertEquals(View.VISIBLE, spacer.getVisibility());
        assertEquals(850, spacer.getLayoutParams().height);
        ((LoginFragment) login).onKeyboardHeightChanged(60, Configuration.ORIENTATION_LANDSCAPE);
        assertEquals(View.GONE, spacer.getVisibility());

        // Closing the dialog sends no token to Unity.
        click(login, R.id.btnClose);
        assertNull(dialog("LoginFragment"));
        assertNull(lastUnity("VN_FaceBook_SetToken"));

        // Asked for after the game has saved its state: the dialog stays hidden and nothing throws.
        controller.pause().saveInstanceState(new Bundle()).stop();
        // pause, saveInstanceState and stop bring the activity to the state in which a fragment
        // transaction commit would normally throw.
        GameSdk.getInstance().showLoginForm(activity, null);
        idle();
        assertNull(dialog("LoginFragment"));
    }

    @Test
    public void authConfigPicksTheButtonsAndAFailingOneShowsAllFour() {
        // The backend offers only guest and Facebook login, so only those two buttons show.
        backend.loginMethods = Arrays.asList("guest", "facebook");
        DialogFragment login = openLogin();
        assertEquals(View.VISIBLE, visibility(login, R.id.btnPlayNow));
        assertEquals(View.VISIBLE, visibility(login, R.id.btnFacebook));
        assertEquals(View.GONE, visibility(login, R.id.btnGoogle));
        assertEquals(View.GONE, visibility(login, R.id.btnPassword));
        click(login, R.id.btnClose);

        // When the initialize request fails, the dialog falls back to a default config with all
        // four buttons visible and contentIv18 hidden.
        backend.failInitialize = true;
        login = openLogin();
        for (int id : new int[]{R.id.btnPlayNow, R.id.btnFacebook, R.id.btnGoogle, R.id.btnPassword}) {
            assertEquals(View.VISIBLE, visibility(login, id));
        }
        assertEquals("the default config was applied", View.GONE, visibility(login, R.id.contentIv18));
    }

    @Test
    public void maintenanceOpensTheMaintenanceDialogInsteadOfSuccess() {
        // With a maintenance answer set, the guest login opens the maintenance dialog with its
        // description instead of sending a token.
        backend.maintenance = new HashMap<>();
        backend.maintenance.put("description", "Back at 10:00");
        click(openLogin(), R.id.btnPlayNow);
        waitFor(() -> dialog("MaintainDialogFragment") != null);
        TextView message = dialog("MaintainDialogFragment").getView().findViewById(R.id.tvMessage);
        assertEquals("Back at 10:00", message.getText().toString());
        assertEquals(View.VISIBLE, message.getVisibility());
        // Idled again so any late token message would already have been sent before the check.
        idle();
        assertNull(lastUnity("VN_FaceBook_SetToken"));
        // The game activity is recreated: the dialog comes back with its message.
        activity = controller.recreate().get();
        idle();
        message = dialog("MaintainDialogFragment").getView().findViewById(R.id.tvMessage);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals("Back at 10:00", message.getText().toString());
    }

    @Test
    public void sdkConfigWithoutDataStillLogsIn() throws Exception {
        // The resource answer lacks its data, yet login finishes and the SDK config stays null.
        backend.resourceWithoutData = true;
        loginAsGuest();
        assertUnityGotToken();
        assertNull(GameConfigs.getInstance().getSdkConfig());
    }

    /**
     * The token message is JSON whose userID and token match the stored user and access token.
     */
    private void assertUnityGotToken() throws Exception {
        JSONObject sent = new JSONObject(lastUnity("VN_FaceBook_SetToken"));
        assertEquals(GameConfigs.getInstance().getUser().getAccountId(), sent.getString("userID"));
        assertEquals(AuthenConfigs.getInstance().getAccessToken(), sent.getString("token"));
    }

    private void assertSocialLogin(String type, String token) throws Exception {
        // The last token request used the grant type named after the provider, and the backend
        // linked the token to the logged-in account under that provider.
        assertTrue(backend.last("oauth/token").body.contains("grant_type=" + type));
        String accountId = GameConfigs.getInstance().getUser().getAccountId();
        assertEquals(token, backend.account(accountId).providers.get(type));
        assertUnityGotToken();
        assertTrue(loggedIn());
    }

    /** Taps the button and checks the sign-in screen was started for a result. */
    private void assertStarted(DialogFragment login, int button, String action, int requestCode) {
        click(login, button);
        // getNextStartedActivityForResult consumes the entry, so each check sees only the activity
        // started by this tap.
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("sign-in started", started);
        assertEquals(action, started.intent.getAction());
        assertEquals(requestCode, started.requestCode);
    }

    private void type(DialogFragment login, String user, String password) {
        ((TextView) login.getView().findViewById(R.id.edtLoginUsername)).setText(user);
        ((TextView) login.getView().findViewById(R.id.edtLoginPassword)).setText(password);
    }

    private int visibility(DialogFragment fragment, int id) {
        return fragment.getView().findViewById(id).getVisibility();
    }

    private String loadedUrl(String tag) {
        WebView webView = dialog(tag).getView().findViewById(R.id.webView);
        return shadowOf(webView).getLastLoadedUrl();
    }

    /**
     * Null when no alert has been shown yet; String.valueOf turns a missing message into the text
     * null.
     */
    private static String alert() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
    }
}
