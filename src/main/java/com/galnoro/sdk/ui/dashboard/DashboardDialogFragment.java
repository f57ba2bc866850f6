/*
 * Shows a non-cancelable web dialog loaded with the dashboard URL, and lets the page's JavaScript
 * bridge close it, go back, or start linking a Facebook or Google account. A link runs in three
 * steps. startAuthFacebook or startAuthGoogle checks the shared status and the network and shows
 * loading. The provider manager then calls back with a token. Finally connectToSocial sends that
 * token to the account API and reloads the page on success. Both providers share one status field,
 * so a second link request is ignored while one is pending. onActivityResult forwards sign-in
 * results to the matching manager.
 */
package com.galnoro.sdk.ui.dashboard;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galnoro.sdk.R;
import com.galnoro.sdk.comon.GameSdk;
import com.galnoro.sdk.comon.api.ApiUtils;
import com.galnoro.sdk.comon.api.MyCallback;
import com.galnoro.sdk.comon.base.BaseDialogWebFragment;
import com.galnoro.sdk.comon.constants.Constants;
import com.galnoro.sdk.comon.js.JsBase;
import com.galnoro.sdk.comon.js.JsDashboard;
import com.galnoro.sdk.comon.listener.IAuthFaceBookListener;
import com.galnoro.sdk.comon.listener.IAuthGoogleListener;
import com.galnoro.sdk.comon.listener.IWebViewClientListener;
import com.galnoro.sdk.comon.login.FacebookManager;
import com.galnoro.sdk.comon.login.GoogleManager;
import com.galnoro.sdk.comon.object.BaseObj;
import com.galnoro.sdk.comon.presenter.BaseView;
import com.galnoro.sdk.comon.utils.DialogUtils;
import com.galnoro.sdk.comon.utils.NetworkUtils;
import com.galnoro.sdk.comon.utils.Utils;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import retrofit2.Call;
import retrofit2.Response;

public class DashboardDialogFragment extends BaseDialogWebFragment implements BaseView, IAuthFaceBookListener, IAuthGoogleListener {

    /**
     * Null at first. It is AUTHENING while a sign-in is pending, and DONE after success, failure,
     * cancel or a missing network. Success sets DONE before the account API call finishes.
     */
    Constants.RTF_STATUS status;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Back presses and outside touches do not close the dialog. It closes only when the page
        // calls onCloseWindow.
        setCancelable(false);
        return super.onCreateDialog(savedInstanceState);
    }

    public static DashboardDialogFragment newInstance() {
        Bundle argument = new Bundle();
        // The URL goes into the arguments bundle, which Android keeps when it recreates the
        // fragment.
        argument.putString(URL_WEBVIEW, ApiUtils.getUrlDashboard(GameSdk.getInstance().getApplication()));
        DashboardDialogFragment fragment = new DashboardDialogFragment();
        fragment.setArguments(argument);
        return fragment;
    }

    @Override
    protected IWebViewClientListener getWebListener() {
        return null;
    }

    @Override
    protected JsBase getJsHandler() {
        // Maps page requests to fragment actions. onOpenWindow and onUnconnect do nothing, and the
        // url passed to the connect callbacks is forwarded but not used by the auth methods.
        return new JsDashboard(new JsDashboard.Listener() {
            @Override
            public void onOpenWindow() {
            }

            @Override
            public void onCloseWindow() {
                DashboardDialogFragment.this.dismiss();
            }

            @Override
            public void onBackToWindowns() {
                DashboardDialogFragment.this.goBack();
            }

            @Override
            public void onConnectToFacebook(String url) {
                startAuthFacebook(url);
            }

            @Override
            public void onConnectToGoogle(String url) {
                startAuthGoogle(url);
            }

            @Override
            public void onUnconnect(String url) {

            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    // FACEBOOK
    public void startAuthFacebook(String from) {
        // A second tap while a sign-in is pending returns here without starting another one.
        if (status == Constants.RTF_STATUS.AUTHENING)
            return;
        status = Constants.RTF_STATUS.AUTHENING;
        // The network is checked before loading is shown, so this path has nothing to hide. It
        // resets status so the user can try again.
        if (!NetworkUtils.checkNetwork(mActivity)) {
            status = Constants.RTF_STATUS.DONE;
            DialogUtils.showErrorDialog(mActivity, mActivity.getString(R.string.error_network));
            return;
        }
        showProgress("");
        // FacebookManager receives this fragment both as the host and as the listener that gets
        // onAuthFBSuccess, onAuthFBFailed or onAuthFBCancel.
        if (isAdded())
            FacebookManager.getInstance(mActivity).startAuth(this, this);
    }

    @Override
    public void onAuthFBSuccess(LoginResult loginResult) {
        status = Constants.RTF_STATUS.DONE;
        // Loading stays visible until callbackConnectToSocial hides it after the API responds.
        connectToSocial("facebook", loginResult.getAccessToken().getToken());
    }

    @Override
    public void onAuthFBFailed(FacebookException e) {
        status = Constants.RTF_STATUS.DONE;
        hideProgress();
        DialogUtils.showErrorDialog(mActivity, "Auth FB failed : " + e.getMessage());
    }

    @Override
    public void onAuthFBCancel() {
        status = Constants.RTF_STATUS.DONE;
        hideProgress();
    }

    public void startAuthGoogle(String from) {
        if (status == Constants.RTF_STATUS.AUTHENING)
            return;
        status = Constants.RTF_STATUS.AUTHENING;
        if (!NetworkUtils.checkNetwork(mActivity)) {
            status = Constants.RTF_STATUS.DONE;
            DialogUtils.showErrorDialog(mActivity, mActivity.getString(R.string.error_network));
            return;
        }
        showProgress("");
        if (isAdded())
            GoogleManager.getInstance(mActivity).startAuthForResult(this, this);
    }

    @Override
    public void onAuthGGSuccess(GoogleSignInAccount account, String idToken) {
        status = Constants.RTF_STATUS.DONE;
        // The Google ID token is sent with type "google" through the same API path as Facebook.
        connectToSocial("google", idToken);
    }

    @Override
    public void onAuthGGFailed(int code, String formatErr) {
        // 12502: sign-in already in progress, start it again
        if (code == 12502) {
            // The retry keeps status at AUTHENING and leaves the loading indicator showing.
            GoogleManager.getInstance(mActivity).startAuthForResult(this, this);
            return;
        }
        status = Constants.RTF_STATUS.DONE;
        hideProgress();
        DialogUtils.showErrorDialog(mActivity, "Auth GG failed : " + formatErr);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes that match neither manager are ignored. Google's handler takes the data
        // and result code, while Facebook's takes all three values.
        switch (requestCode) {
            case GoogleManager.RC_SIGN_IN: {
                GoogleManager.getInstance(mActivity).onAuthGoogleResult(data, resultCode);
                break;
            }
            case FacebookManager.RC_FACEBOOK_LOGIN: {
                FacebookManager.getInstance(mActivity).onAuthResult(requestCode, resultCode, data);
                break;
            }
        }
    }

    @Override
    public void onAuthGGCancel() {
        status = Constants.RTF_STATUS.DONE;
        hideProgress();
    }

    @Override
    public void showProgress(String message) {
        showPregressDialog(true, message);
    }

    @Override
    public void hideProgress() {
        showPregressDialog(false, "");
    }

    public void showPregressDialog(boolean flag, String message) {
        // The message is ignored, and the flag only shows or hides the shared loading indicator.
        Utils.showLoading(mActivity, flag);
    }

    @Override
    public void success(Object response) {

    }

    @Override
    public void error(Object msg) {

    }

    /**
     * Holds the most recent request; each connectToSocial call replaces it.
     */
    private Call<BaseObj> mConnectToSocialRequest;

    private void connectToSocial(String type, String token) {
        mConnectToSocialRequest = ApiUtils.getAccountRequest().connectToSocial(type, token);
        // Runs asynchronously, and the outcome arrives in callbackConnectToSocial.
        mConnectToSocialRequest.enqueue(callbackConnectToSocial);
    }

    private MyCallback<BaseObj> callbackConnectToSocial = new MyCallback<BaseObj>() {
        @Override
        public void onSuccess(Call<BaseObj> call, Response<BaseObj> response) {
            hideProgress();
            // Reloading lets the dashboard page show the newly linked account.
            webView.reload();
        }

        @Override
        public void onError(Call<BaseObj> call, Object obj) {
            hideProgress();
            // Expects the error object to be a BaseObj carrying the server message; any other type
            // would fail this cast.
            BaseObj baseObj = (BaseObj) obj;
            DialogUtils.showErrorDialog(mActivity, baseObj.getMessage());
        }
    };
}
