/*
 * Runs the SDK login dialog. It offers Facebook, Google, guest play-now and email/password
 * sign-in, and sends every network call through an ILoginPresenter that reports back through
 * success and error with typed objects. On open it fetches an auth config that decides which
 * buttons are visible. A successful login then walks a fixed chain: store the token, fetch the
 * user, fetch the SDK config, then show a maintenance dialog or notify GameSdk and the listener.
 * Taps are debounced through a Handler, and a keyboard height provider resizes a spacer so the
 * form stays above the soft keyboard.
 */
package com.galnoro.sdk.ui.login;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.galnoro.sdk.R;
import com.galnoro.sdk.comon.GameSdk;
import com.galnoro.sdk.comon.api.RetrofitClient;
import com.galnoro.sdk.comon.base.BaseDialogFragment;
import com.galnoro.sdk.comon.config.AuthenConfigs;
import com.galnoro.sdk.comon.config.GameConfigs;
import com.galnoro.sdk.comon.constants.Constants;
import com.galnoro.sdk.comon.listener.IAuthFaceBookListener;
import com.galnoro.sdk.comon.listener.IAuthGoogleListener;
import com.galnoro.sdk.comon.listener.ILoginListener;
import com.galnoro.sdk.comon.login.FacebookManager;
import com.galnoro.sdk.comon.login.GoogleManager;
import com.galnoro.sdk.comon.object.AuthenConfigObj;
import com.galnoro.sdk.comon.object.BaseObj;
import com.galnoro.sdk.comon.object.LoginObj;
import com.galnoro.sdk.comon.object.UserObj;
import com.galnoro.sdk.comon.object.err.AuthenConfigErrObj;
import com.galnoro.sdk.comon.object.err.LoginEmailErrObj;
import com.galnoro.sdk.comon.object.err.LoginFacebookErrObj;
import com.galnoro.sdk.comon.object.err.LoginGGErrObj;
import com.galnoro.sdk.comon.object.err.LoginPlayNowErrObj;
import com.galnoro.sdk.comon.object.err.SdkConfigErrObj;
import com.galnoro.sdk.comon.object.err.UserErrObj;
import com.galnoro.sdk.comon.object.response.AuthenConfigResponseObj;
import com.galnoro.sdk.comon.object.response.SdkConfigResponseObj;
import com.galnoro.sdk.comon.presenter.BaseView;
import com.galnoro.sdk.comon.tracking.TrackManager;
import com.galnoro.sdk.comon.utils.DeviceUtils;
import com.galnoro.sdk.comon.utils.DialogUtils;
import com.galnoro.sdk.comon.utils.KeyboardHeightObserver;
import com.galnoro.sdk.comon.utils.KeyboardHeightProvider;
import com.galnoro.sdk.comon.utils.LogUtils;
import com.galnoro.sdk.comon.utils.NetworkUtils;
import com.galnoro.sdk.comon.utils.StringUtils;
import com.galnoro.sdk.ui.login.maintain.MaintainDialogFragment;
import com.galnoro.sdk.ui.login.register.RegisterDialogFragment;
import com.galnoro.sdk.ui.login.term.TermDialogFragment;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.material.textfield.TextInputEditText;

/**
 * Implements BaseView so the presenter can push results into success and error. The two auth
 * listener interfaces receive the Facebook and Google SDK results, and KeyboardHeightObserver
 * feeds changeKeyboardHeight.
 */
public class LoginFragment extends BaseDialogFragment implements View.OnClickListener, BaseView, IAuthFaceBookListener, IAuthGoogleListener, KeyboardHeightObserver {
    private static final String TAG = LoginFragment.class.getName();
    DialogFragment newFragment;
    /**
     * leftContent holds the email/password form and rightContent holds the social buttons;
     * onShowPasswordForm and onShowSocialForm toggle the two as a pair.
     */
    LinearLayout rightContent, leftContent, contentIv18, termContent, layoutKeyboardSpace;

    RelativeLayout btnFaceBook, btnGoogle, btnPlayNow, btnPassword;

    TextView tvTerm, tvForgotPass, tvRegister, btnLogin, btnBack, tvErrPass, tvErrUser, tvHeaderLoginSocial, tvPlayTimeNoti;
    ImageButton btnClose;
    CardView contentPanel;
    TextInputEditText edtLoginUsername, edtLoginPassword;
    ILoginPresenter loginPresenter;
    /**
     * Set to AUTHENING when a Facebook or Google sign-in starts, which blocks a second start. The
     * auth callbacks set it back to DONE.
     */
    Constants.RTF_STATUS status;
    ILoginListener listener;
    int errEmailCount;
    ImageView iv18Plus;

    /**
     * Together with mRunable, holds the click waiting to run after the debounce delay; the
     * runnable's finally block nulls both.
     */
    Handler mHandler;
    Runnable mRunable;

    /**
     * Created and started in initView, given this fragment as observer in onResume, cleared in
     * onPause and closed in onDetach, so onResume and onDetach rely on initView having run.
     */
    private KeyboardHeightProvider keyboardProvider;

    /**
     * The listener is kept only in the field and not in the empty arguments Bundle, so it is set
     * once, here.
     */
    public static LoginFragment newInstance(ILoginListener listener) {
        LoginFragment fragment = new LoginFragment();
        fragment.setListener(listener);
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Stretches the dialog window to fill the screen on every start, so the full-screen
            // layout is not shrunk to its content.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_account_container;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // Clearing FLAG_NOT_FOCUSABLE lets the username and password fields take focus and raise
        // the soft keyboard inside the dialog window.
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        // Re-attached here because onPause detaches it.
        keyboardProvider.setKeyboardHeightObserver(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        keyboardProvider.close();
    }

    /**
     * The presenter is created before anything can call it. getAuthenConfig runs last, so
     * applyConfig or defaultConfig always finds the views already bound.
     */
    public void initView(View view) {
        mHandler = new Handler();
        loginPresenter = new LoginPresenterImpl(this);
        iv18Plus = view.findViewById(R.id.iv18Plus);
        layoutKeyboardSpace = view.findViewById(R.id.layout_keyboard_space);
        tvTerm = view.findViewById(R.id.tvTerm);
        tvPlayTimeNoti = view.findViewById(R.id.tvPlayTimeNoti);
        rightContent = view.findViewById(R.id.rightContent);
        leftContent = view.findViewById(R.id.leftContent);
        termContent = view.findViewById(R.id.termContent);
        contentIv18 = view.findViewById(R.id.contentIv18);
        btnFaceBook = view.findViewById(R.id.btnFacebook);
        btnGoogle = view.findViewById(R.id.btnGoogle);
        btnLogin = view.findViewById(R.id.btnLogin);
        btnBack = view.findViewById(R.id.btnBack);
        tvRegister = view.findViewById(R.id.tvRegister);
        btnPlayNow = view.findViewById(R.id.btnPlayNow);
        btnPassword = view.findViewById(R.id.btnPassword);
        btnClose = view.findViewById(R.id.btnClose);
        edtLoginUsername = view.findViewById(R.id.edtLoginUsername);
        edtLoginPassword = view.findViewById(R.id.edtLoginPassword);
        tvErrUser = view.findViewById(R.id.tvErrUser);
        tvErrPass = view.findViewById(R.id.tvErrPass);
        tvForgotPass = view.findViewById(R.id.tvForgotPass);
        tvHeaderLoginSocial = view.findViewById(R.id.tvHeaderLoginSocial);
        contentPanel = view.findViewById(R.id.contentPanel);

        // The term label is parsed as HTML, so markup in the lbl_term string is rendered rather
        // than shown as text.
        tvTerm.setText(Html.fromHtml(getString(R.string.lbl_term)));
        btnFaceBook.setOnClickListener(this);
        btnPlayNow.setOnClickListener(this);
        btnPassword.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        btnClose.setOnClickListener(this);
        btnGoogle.setOnClickListener(this);
        tvTerm.setOnClickListener(this);
        tvRegister.setOnClickListener(this);
        tvForgotPass.setOnClickListener(this);
        errEmailCount = 0;

        // Built on mActivity, the host activity kept by the base class, and started right away so
        // the first height change is not missed.
        keyboardProvider = new KeyboardHeightProvider(mActivity);
        keyboardProvider.start();


        // The result arrives as an AuthenConfigResponseObj in success, which calls applyConfig, or
        // as an AuthenConfigErrObj in error, which calls defaultConfig.
        loginPresenter.getAuthenConfig();
        TrackManager.getInstance().trackSdkLoginScreenOpened();
    }

    /**
     * Reuses a register fragment already added under its class-name tag and returns early if its
     * dialog is showing, so repeated taps never stack two register dialogs.
     */
    public void showRegisterDialog() {
        DialogFragment registerDialogFragment = (DialogFragment) mActivity.getFragmentManager().findFragmentByTag(RegisterDialogFragment.class.getSimpleName());
        if (registerDialogFragment == null) {
            registerDialogFragment = RegisterDialogFragment.newInstance();
        }
        registerDialogFragment.setCancelable(true);
        if (registerDialogFragment.getDialog() != null && registerDialogFragment.getDialog().isShowing()) {
            return;
        }
        registerDialogFragment.show(mActivity.getFragmentManager(), RegisterDialogFragment.class.getSimpleName());
    }

    /**
     * Same reuse-or-create and already-showing guard as showRegisterDialog, applied to the terms
     * dialog.
     */
    public void showTermDialog() {
        DialogFragment termDialogFragment = (DialogFragment) mActivity.getFragmentManager().findFragmentByTag(TermDialogFragment.class.getSimpleName());
        if (termDialogFragment == null) {
            termDialogFragment = TermDialogFragment.newInstance();
        }
        termDialogFragment.setCancelable(true);
        if (termDialogFragment.getDialog() != null && termDialogFragment.getDialog().isShowing()) {
            return;
        }
        termDialogFragment.show(mActivity.getFragmentManager(), TermDialogFragment.class.getSimpleName());
    }

    /**
     * Checks the network first, then does nothing if GameConfigs already reports a login, so a
     * late tap after success sends no second guest login.
     */
    private void onLoginPlayNow() {
        if (!NetworkUtils.checkNetwork(mActivity)) {
            DialogUtils.showErrorDialog(mActivity, mActivity.getString(R.string.error_network));
            return;
        }
        if (GameConfigs.getInstance().isLogin()) return;
        loginPresenter.loginPlayNow();
    }

    /**
     * Validation runs in order and stops at the first non-empty message; for example, an invalid
     * username shows validateUser's message and the password is never checked.
     */
    private void onLoginPassword() {
        if (!NetworkUtils.checkNetwork(mActivity)) {
            DialogUtils.showErrorDialog(mActivity, mActivity.getString(R.string.error_network));
            return;
        }
        if (GameConfigs.getInstance().isLogin()) return;
        String email = edtLoginUsername.getText().toString();
        String password = edtLoginPassword.getText().toString();
        String errMsg = StringUtils.validateUser(GameSdk.getInstance().getApplication(), email);
        if (!StringUtils.isEmpty(errMsg)) {
            DialogUtils.showErrorDialog(mActivity, errMsg);
            return;
        }
        errMsg = StringUtils.validatePassword(GameSdk.getInstance().getApplication(), password);
        if (!StringUtils.isEmpty(errMsg)) {
            DialogUtils.showErrorDialog(mActivity, errMsg);
            return;
        }
        loginPresenter.loginPassword(email, password);
    }

    /**
     * Clears both fields before showing the password form so text from an earlier attempt is not
     * carried over.
     */
    private void onShowPasswordForm() {
        edtLoginUsername.setText("");
        edtLoginPassword.setText("");
        tvRegister.setVisibility(View.VISIBLE);
        leftContent.setVisibility(View.VISIBLE);
        rightContent.setVisibility(View.GONE);
    }

    /**
     * Also clears the fields, so leaving the password form discards whatever was typed.
     */
    private void onShowSocialForm() {
        edtLoginUsername.setText("");
        edtLoginPassword.setText("");
        tvRegister.setVisibility(View.GONE);
        leftContent.setVisibility(View.GONE);
        rightContent.setVisibility(View.VISIBLE);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Google sign-in request code
            case GoogleManager.RC_SIGN_IN:
                GoogleManager.getInstance(mActivity).onAuthGoogleResult(data, resultCode);
                break;
            // Facebook login request code
            case FacebookManager.RC_FACEBOOK_LOGIN:
                FacebookManager.getInstance(mActivity).onAuthResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onClick(final View v) {
        if (mHandler != null && mRunable != null) {
            mHandler.removeCallbacks(mRunable);
        }
        mRunable = new Runnable() {
            @Override
            public void run() {
                try {
                    // Hides the keyboard before any action so dialogs opened next are not covered
                    // by it.
                    DeviceUtils.hideKeyboardFrom(mActivity, v);
                    if (v.getId() == R.id.btnFacebook) {
                        // The status guard means a second Facebook or Google tap while one sign-in
                        // is pending only hides the keyboard; nothing else happens.
                        if (status != Constants.RTF_STATUS.AUTHENING) {
                            status = Constants.RTF_STATUS.AUTHENING;
                            authenFacebook();
                            TrackManager.getInstance().trackSdkLoginButtonClicked("facebook");
                        }
                    } else if (v.getId() == R.id.btnGoogle) {
                        if (status != Constants.RTF_STATUS.AUTHENING) {
                            status = Constants.RTF_STATUS.AUTHENING;
                            authenGooogle();
                            TrackManager.getInstance().trackSdkLoginButtonClicked("google");
                        }
                    } else if (v.getId() == R.id.btnClose) {
                        dismiss();
                    } else if (v.getId() == R.id.btnPlayNow) {
                        onLoginPlayNow();
                        TrackManager.getInstance().trackSdkLoginButtonClicked("guest");
                    } else if (v.getId() == R.id.btnPassword) {
                        onShowPasswordForm();
                        TrackManager.getInstance().trackSdkLoginButtonClicked("password");
                    } else if (v.getId() == R.id.tvTerm) {
                        showTermDialog();
                    } else if (v.getId() == R.id.tvRegister) {
                        showRegisterDialog();
                    } else if (v.getId() == R.id.btnLogin) {
                        onLoginPassword();
                    } else if (v.getId() == R.id.btnBack) {
                        onShowSocialForm();
                    } else if (v.getId() == R.id.tvForgotPass) {
                        DialogUtils.showInfoDialog(mActivity, getString(R.string.notice), getString(R.string.info_forget_pass));
                    }
                } catch (Exception e) {
                    // Any exception from a click action is only logged, so a failing action leaves
                    // the dialog open.
                    LogUtils.d(TAG, e.toString());
                } finally {
                    // Nulling both lets the next onClick create a fresh Handler and skip
                    // removeCallbacks.
                    mHandler = null;
                    mRunable = null;
                }

            }
        };
        if (mHandler == null) {
            mHandler = new Handler();
        }
        // Short delay debounces repeated taps
        mHandler.postDelayed(mRunable, 150);
    }

    /**
     * isAdded is checked because this runs 150 ms after the tap, when the fragment may already be
     * detached. The fragment passes itself both as the host that starts the auth flow and as its
     * listener.
     */
    private void authenFacebook() {
        if (!NetworkUtils.checkNetwork(mActivity)) {
            DialogUtils.showErrorDialog(mActivity, mActivity.getString(R.string.error_network));
            return;
        }
        if (isAdded()) {
            FacebookManager.getInstance(mActivity).startAuth(this, this);
            TrackManager.getInstance().trackSdkLoginFacebookStarted();
        }
    }

    /**
     * Mirrors authenFacebook for Google; the result comes back through onActivityResult and then
     * onAuthGGSuccess, onAuthGGFailed or onAuthGGCancel.
     */
    private void authenGooogle() {
        if (!NetworkUtils.checkNetwork(mActivity)) {
            DialogUtils.showErrorDialog(mActivity, mActivity.getString(R.string.error_network));
            return;
        }
        if (isAdded()) {
            GoogleManager.getInstance(mActivity).startAuthForResult(this, this);
            TrackManager.getInstance().trackSdkLoginGoogleStarted();
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Removes any existing instance of this fragment before showing it again. If the manager
        // has already saved state, it removes the fragment with commitAllowingStateLoss instead
        // and does not show the dialog.
        FragmentTransaction transaction = manager.beginTransaction();
        try {
            transaction.remove(this).commit();
            super.show(manager, tag);
        } catch (IllegalStateException e) {
            manager.beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    /**
     * A null config leaves the layout unchanged. Otherwise each flag controls one login button,
     * and the password form, register link and 18+ panel are hidden so the social form is shown
     * first.
     */
    public void applyConfig(AuthenConfigObj configObj) {
        if (configObj == null) return;
        leftContent.setVisibility(View.GONE);
        tvHeaderLoginSocial.setText(getString(R.string.lbl_or_login_with));
        tvHeaderLoginSocial.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        btnFaceBook.setVisibility(configObj.isFacebook() ? View.VISIBLE : View.GONE);
        btnGoogle.setVisibility(configObj.isGoogle() ? View.VISIBLE : View.GONE);
        btnPlayNow.setVisibility(configObj.isPlaynow() ? View.VISIBLE : View.GONE);
        btnPassword.setVisibility(configObj.isPassword() ? View.VISIBLE : View.GONE);
        tvRegister.setVisibility(View.GONE);
        contentIv18.setVisibility(View.GONE);
    }

    /**
     * Fallback used when the auth config request fails: all four login buttons are shown, with the
     * same hidden panels as applyConfig.
     */
    public void defaultConfig() {
        leftContent.setVisibility(View.GONE);
        tvHeaderLoginSocial.setText(getString(R.string.lbl_or_login_with));
        tvHeaderLoginSocial.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        btnFaceBook.setVisibility(View.VISIBLE);
        btnGoogle.setVisibility(View.VISIBLE);
        btnPlayNow.setVisibility(View.VISIBLE);
        btnPassword.setVisibility(View.VISIBLE);
        tvRegister.setVisibility(View.GONE);
        contentIv18.setVisibility(View.GONE);
    }

    @Override
    public void showProgress(String msg) {
        showPregressDialog(true, msg);
    }

    @Override
    public void hideProgress() {
        showPregressDialog(false, "");
    }

    /**
     * Dispatches on the result type, and each step starts the next: the auth config is applied; a
     * LoginObj stores the token and requests the user; a UserObj stores the user and requests the
     * SDK config; the SDK config ends the flow.
     */
    @Override
    public void success(Object data) {
        if (data instanceof AuthenConfigResponseObj) {
            AuthenConfigObj configObj = ((AuthenConfigResponseObj) data).getData();
            AuthenConfigs.getInstance().setAuthenConfigObj(configObj);
            applyConfig(configObj);
        } else if (data instanceof LoginObj) {
            // The token is stored and RetrofitClient reset before getUser, the next request in
            // this chain, is issued.
            onLoginSuccess(((LoginObj) data).getAccess_token());
            loginPresenter.getUser();
        } else if (data instanceof UserObj) {
            GameConfigs.getInstance().setUser((UserObj) data);
            // The dialog is dismissed here, before the SDK config request returns; that response
            // is still handled by this instance.
            dismiss();
            loginPresenter.getSdkConfig();
        } else if (data instanceof SdkConfigResponseObj) {
            SdkConfigResponseObj response = (SdkConfigResponseObj) data;
            LogUtils.d("TAG", "success: " + response.getData());
            GameConfigs.getInstance().setSdkConfig(response.getData());
            // When the config asks for maintenance, only the maintenance dialog is shown and the
            // method returns, so neither GameSdk nor the listener is told that login succeeded.
            if (response != null && response.getData() != null && response.getData().getMaintenance() != null && response.getData().getMaintenance().isShow()) {
                MaintainDialogFragment.newInstance(response.getData().getMaintenance()).show(mActivity.getFragmentManager(), MaintainDialogFragment.class.getSimpleName());
                return;
            }

            // GameSdk is notified with the "login" source before the caller's listener.
            GameSdk.getInstance().onLoginSuccess(mActivity, "login");

            if (listener != null) {
                listener.onLoginSuccess();
            }
            dismiss();
        }
    }

    /**
     * Stores the access token in AuthenConfigs and resets RetrofitClient.
     */
    public void onLoginSuccess(String accessToken) {
        LogUtils.d(TAG, "Access token received");
        AuthenConfigs.getInstance().setAccessToken(accessToken);
        RetrofitClient.clearInstant();
    }

    @Override
    public void error(Object data) {
        // Every error object is cast to BaseObj before the type checks, and code -100 shows the
        // network message no matter which request failed.
        if (((BaseObj) data).getCode() == -100) {
            DialogUtils.showErrorDialog(mActivity, mActivity.getString(R.string.error_network));
            return;
        }
        if (data instanceof LoginFacebookErrObj) {
            String message = ((LoginFacebookErrObj) data).getMessage();
            // A Facebook error with a null or empty message falls back to the generic
            // login_error_message string.
            if (message == null || message.isEmpty()) {
                message = GameSdk.getInstance().getApplication().getResources().getString(R.string.login_error_message);
            }
            DialogUtils.showErrorDialog(mActivity, message);
        } else if (data instanceof LoginGGErrObj || data instanceof LoginEmailErrObj || data instanceof LoginPlayNowErrObj) {
            BaseObj errObj = (BaseObj) data;
            DialogUtils.showErrorDialog(mActivity, errObj.getMessage());
        } else if (data instanceof UserErrObj) {
            UserErrObj errObj = (UserErrObj) data;
            DialogUtils.showErrorDialog(mActivity, errObj.getMessage());
        } else if (data instanceof AuthenConfigErrObj) {
            // A failed config request does not show an error; the dialog falls back to showing all
            // login options.
            defaultConfig();
        } else if (data instanceof SdkConfigErrObj) {
            SdkConfigErrObj errObj = (SdkConfigErrObj) data;
            // Code 401 shows the expire dialog. Any other code shows a retry dialog whose retry
            // repeats only the SDK config request, not the whole login.
            if (errObj.getCode() == 401) {
                DialogUtils.showExpireDialog(mActivity);
            } else {
                DialogUtils.showRetryDialog(mActivity, errObj.getMessage(), new DialogUtils.Listener() {
                    @Override
                    public void onRetry() {
                        loginPresenter.getSdkConfig();
                    }
                });
            }
        }
    }

    @Override
    public void onAuthFBSuccess(LoginResult loginResult) {
        // Every auth callback resets status to DONE, except the retry branch of onAuthGGFailed, so
        // the buttons accept taps again.
        TrackManager.getInstance().trackSdkLoginFacebookCompleted();
        status = Constants.RTF_STATUS.DONE;
        LogUtils.d("facebook_token", " received");
        // Skips the backend login if the session is already logged in, so a late SDK callback
        // cannot start a second login.
        if (GameConfigs.getInstance().isLogin()) return;
        loginPresenter.loginFtFacebook(loginResult.getAccessToken().getToken());
    }

    @Override
    public void onAuthFBFailed(FacebookException error) {
        TrackManager.getInstance().trackSdkLoginFacebookFailed();
        status = Constants.RTF_STATUS.DONE;
        // The SDK's error message is shown to the user with a fixed prefix.
        String errorMsg = "Auth FB failed : " + error.getMessage();
        DialogUtils.showErrorDialog(mActivity, errorMsg);
    }

    @Override
    public void onAuthFBCancel() {
        TrackManager.getInstance().trackSdkLoginFacebookCanceled();
        status = Constants.RTF_STATUS.DONE;
        LogUtils.d("Login Facebook", " Auth FB cancel");
    }

    @Override
    public void onAuthGGSuccess(GoogleSignInAccount acct, String idToken) {
        TrackManager.getInstance().trackSdkLoginGoogleCompleted();
        status = Constants.RTF_STATUS.DONE;
        LogUtils.d("id_token", "google id token received");
        if (GameConfigs.getInstance().isLogin()) return;
        loginPresenter.loginFtGoogle(idToken);
    }

    @Override
    public void onAuthGGFailed(int statusCode, String message) {
        // Retry sign-in on this status code
        if (statusCode == 12502) {
            GoogleManager.getInstance(mActivity).startAuthForResult(this, this);
        } else {
            TrackManager.getInstance().trackSdkLoginGoogleFailed();
            status = Constants.RTF_STATUS.DONE;
            String errorMsg = "Auth GG failed : " + message;
            DialogUtils.showErrorDialog(mActivity, errorMsg);
        }
    }

    @Override
    public void onAuthGGCancel() {
        TrackManager.getInstance().trackSdkLoginGoogleCanceled();
        status = Constants.RTF_STATUS.DONE;
        LogUtils.d("Login Google", " Auth GG cancel");
    }

    public void setListener(ILoginListener listener) {
        this.listener = listener;
    }


    @Override
    public void onKeyboardHeightChanged(int height, int orientation) {
        // Passes only the height on; the orientation argument is not used.
        changeKeyboardHeight(height);
    }


    private void changeKeyboardHeight(int height) {
        try {
            // Heights of 100 px or less count as the keyboard being closed. For example, 800 shows
            // an 800 px spacer across the full width, while 0 or 60 hides it.
            if (height > 100) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        height
                );
                layoutKeyboardSpace.setLayoutParams(params);
                layoutKeyboardSpace.setVisibility(View.VISIBLE);
            } else {
                layoutKeyboardSpace.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Detaches the observer so height callbacks stop while paused; onResume attaches it again.
        keyboardProvider.setKeyboardHeightObserver(null);
    }
}
