/*
 * Singleton entry point that a game calls to set up the SDK and to drive login, logout, character
 * selection, payment, the dashboard and a floating logo service. init must run first, because it
 * stores the static Application, creates the Handler used by the delayed UI calls, and starts
 * tracking and push setup. initSdk then binds an Activity and registers lifecycle forwarding to
 * LifeCycleActivity. showLoginForm, payment and dashboard share one pending Runnable, so calling
 * any of them within 200 ms of another cancels the earlier request. The role and area ids saved by
 * saveCharactor are the ones payment requires.
 */
package com.galnoro.sdk.comon;

import android.app.Activity;
import android.app.Application;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.galnoro.sdk.R;
import com.galnoro.sdk.comon.api.RetrofitClient;
import com.galnoro.sdk.comon.base.LifeCycleActivity;
import com.galnoro.sdk.comon.cmd.PaymentV4;
import com.galnoro.sdk.comon.config.AuthenConfigs;
import com.galnoro.sdk.comon.config.GameConfigs;
import com.galnoro.sdk.comon.listener.ILoginListener;
import com.galnoro.sdk.comon.listener.ILogoutListener;
import com.galnoro.sdk.comon.listener.IPaymentListener;
import com.galnoro.sdk.comon.listener.ISaveCharactorListener;
import com.galnoro.sdk.comon.login.FacebookManager;
import com.galnoro.sdk.comon.login.GoogleManager;
import com.galnoro.sdk.comon.notification.NotificationManager;
import com.galnoro.sdk.comon.object.AuthenConfigObj;
import com.galnoro.sdk.comon.object.PurchaseHistoryObj;
import com.galnoro.sdk.comon.object.VerifyPurchaseObj;
import com.galnoro.sdk.comon.object.response.AuthenConfigResponseObj;
import com.galnoro.sdk.comon.presenter.BaseView;
import com.galnoro.sdk.comon.sharePref.PrefManager;
import com.galnoro.sdk.comon.tracking.MyBranch;
import com.galnoro.sdk.comon.tracking.TrackManager;
import com.galnoro.sdk.comon.utils.DeviceUtils;
import com.galnoro.sdk.comon.utils.LogUtils;
import com.galnoro.sdk.comon.utils.PermissionUtils;
import com.galnoro.sdk.comon.utils.ToastUtils;
import com.galnoro.sdk.comon.utils.Utils;
import com.galnoro.sdk.comon.view.CustomFloatView;
import com.galnoro.sdk.ui.dashboard.DashboardDialogFragment;
import com.galnoro.sdk.ui.login.LoginFragment;
import com.galnoro.sdk.ui.login.LoginPresenterImpl;
import com.galnoro.sdk.ui.payment.PaymentNativeFragment;
import com.onesignal.OneSignal;

import java.security.MessageDigest;
import java.util.HashMap;

public class GameSdk {

    private static final String TAG = GameSdk.class.getSimpleName();
    /**
     * Tags of screens that currently block the floating logo; a tag is present only while
     * blocking, so an empty map means the logo may show.
     */
    HashMap<String, Boolean> listShow = new HashMap<>();
    /**
     * Callback stored by getToken for delivering a device token; nothing in this class invokes it.
     */
    public getFirebaseToken token;
    DialogFragment paymentNativeFragment;
    DialogFragment dashboardFragment;
    /**
     * Created only in init, so showLoginForm, payment and dashboard need init to have run first or
     * postDelayed has no handler to use.
     */
    Handler mHandler;
    /**
     * The single pending UI task shared by showLoginForm, payment and dashboard; each replaces it
     * and removes the previous one from the handler before posting.
     */
    Runnable mRunable;
    /**
     * Signing-certificate digests filled by printSHA; they stay null until printSHA succeeds on
     * API 28 or higher.
     */
    private String sha1;
    private String sha256;
    private String md5;
    private String hashKey;
    private String adsKey;
    private String areaId;
    private String roleId;

    public Application getApplication() {
        // Returns the Application stored by init, or null if init has not been called yet.
        return sApp;
    }

    /**
     * Forwards create, resume, pause, stop and destroy events of every activity in the app to
     * LifeCycleActivity; started and save-state events are ignored.
     */
    private Application.ActivityLifecycleCallbacks mActivityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        private final String TAG = Application.ActivityLifecycleCallbacks.class.getSimpleName();

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            LifeCycleActivity.getInstance().onCreate();
        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            LifeCycleActivity.getInstance().onResume();
        }

        @Override
        public void onActivityPaused(Activity activity) {
            LifeCycleActivity.getInstance().onPause();
        }

        @Override
        public void onActivityStopped(Activity activity) {
            LifeCycleActivity.getInstance().onStop();
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            LifeCycleActivity.getInstance().onDestroy();
        }
    };

    /**
     * Lazily creates the shared instance on first call; every later call returns that same object.
     */
    public static GameSdk getInstance() {
        if (gameSdk == null) {
            gameSdk = new GameSdk();
        }
        return gameSdk;
    }

    private static GameSdk gameSdk;

    private static Application sApp;

    /**
     * Call from the host activity after init; it sets up advertising info, binds
     * LifeCycleActivity, registers lifecycle forwarding, asks for notification permission and
     * starts Branch tracking.
     */
    public void initSdk(Activity activity) {
        DeviceUtils.initAdvertising(activity, () -> {
        });
        LifeCycleActivity.getInstance().init(activity);
        injectLifecycle(activity);
        // Called by hand because the host activity was already created before the callbacks were
        // registered, so its own create event would otherwise never reach LifeCycleActivity.
        LifeCycleActivity.getInstance().onCreate();

        // The notification permission request needs an AppCompatActivity, so plain activities skip
        // it.
        if (activity instanceof AppCompatActivity) {
            PermissionUtils.getInstance().requestNotificationPermission((AppCompatActivity) activity);
        }
        MyBranch.getInstance().init(activity);

    }

    /**
     * Computes SHA-1, MD5 and SHA-256 digests of the app's signing certificates and logs them. It
     * only runs on API 28 or higher, where signingInfo exists; with several signers, the fields
     * end up holding the last signer's values.
     */
    public void printSHA(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES);
                for (Signature signature : info.signingInfo.getApkContentsSigners()) {
                    // Each digest gets its own MessageDigest fed the same certificate bytes,
                    // because digest() resets the instance once it is read.
                    MessageDigest md = MessageDigest.getInstance("SHA-1");
                    md.update(signature.toByteArray());
                    MessageDigest mdMd5 = MessageDigest.getInstance("MD5");
                    mdMd5.update(signature.toByteArray());
                    MessageDigest md256 = MessageDigest.getInstance("SHA-256");
                    md256.update(signature.toByteArray());

                    byte[] sig = md.digest();
                    byte[] sigMd5 = mdMd5.digest();
                    byte[] sha256Bytes = md256.digest();

                    // hashKey is the Base64 form of the SHA-1 bytes, while sha1 is the same digest
                    // written as hex.
                    hashKey = Base64.encodeToString(sig, Base64.DEFAULT);
                    sha1 = bytesToHex(sig).toUpperCase();
                    md5 = bytesToHex(sigMd5).toUpperCase();
                    sha256 = bytesToHex(sha256Bytes).toUpperCase();
                    LogUtils.d(TAG, sha1);
                    LogUtils.d(TAG, md5);
                    LogUtils.d(TAG, sha256);
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.d(TAG, "ssds");
            }
        }

    }

    /**
     * Writes each byte as two uppercase hex digits; negative bytes print as their unsigned value,
     * so {0x0A, -1} gives "0AFF", and an empty array gives "".
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder hexString = new StringBuilder();
        for (byte aByte : bytes) {
            hexString.append(String.format("%02X", aByte));
        }

        return hexString.toString();
    }

    /**
     * Must be called with the Application before any other method here, since it sets sApp and
     * mHandler, which the other methods use.
     */
    public void init(Application application, String apiKey, String facebookAppId) {
        sApp = application;
        GameConfigs.getInstance().setAppKey(apiKey);
        GameConfigs.getInstance().initFacebook(facebookAppId);
        // The no-argument Handler binds to the calling thread's looper, so init is expected to run
        // on the main thread, where the dialogs are later shown.
        mHandler = new Handler();
        NotificationManager.getInstance().requestDeviceToken();
        initTracking(application);
        initOneSignal(application, "YOUR_ONESIGNAL_APP_ID");

    }

    private void initTracking(Application application) {
        // The application argument is not used; tracking is set up with the stored sApp, which is
        // the same object because it was assigned just before.
        TrackManager.getInstance().init(getApplication());
    }

    private void initOneSignal(Application application, String appId) {
        // OneSignal Initialization
        OneSignal.initWithContext(application);
        OneSignal.setAppId(appId);

        // Shows the notification permission prompt.
        OneSignal.promptForPushNotifications();
    }

    /**
     * If already logged in, reports success to the listener, or shows an error toast when there is
     * no listener. Otherwise it first fetches the authentication config, then shows the login
     * dialog whether or not that fetch succeeds.
     */
    public void loginNative(Activity activity, ILoginListener listener) {

        if (GameConfigs.getInstance().isLogin()) {
            String message = sApp.getResources().getString(R.string.lbl_already_login);

            if (listener != null) {
                listener.onLoginSuccess();
            } else {
                ToastUtils.showErrToast(activity, message);
            }
        } else {
            LoginPresenterImpl loginPresenter = new LoginPresenterImpl(new BaseView() {
                @Override
                public void showProgress(String msg) {
                    activity.runOnUiThread(() -> Utils.showLoading(activity, true));
                }

                @Override
                public void hideProgress() {
                    activity.runOnUiThread(() -> Utils.showLoading(activity, false));
                }

                @Override
                public void success(Object obj) {
                    // Only a response of type AuthenConfigResponseObj updates AuthenConfigs; any
                    // other success object still leads to the login form.
                    if (obj instanceof AuthenConfigResponseObj) {
                        AuthenConfigObj authenConfigObj = ((AuthenConfigResponseObj) obj).getData();
                        AuthenConfigs.getInstance().setAuthenConfigObj(authenConfigObj);
                    }
                    // Wraps the caller's listener so that a successful login is also logged with
                    // the user id; the wrapper tolerates a null listener.
                    showLoginForm(activity, new ILoginListener() {
                        @Override
                        public void onLoginSuccess() {
                            if (listener != null) {
                                listener.onLoginSuccess();
                            }
                            Log.d(TAG, "userId : " + GameConfigs.getInstance().getUser().getId());
                        }
                    });
                }

                @Override
                public void error(Object obj) {
                    // On a config fetch failure, the form is shown with the caller's listener
                    // directly, without the logging wrapper.
                    showLoginForm(activity, listener);
                }
            });
            loginPresenter.getAuthenConfig();
        }
    }

    /**
     * Shows the login dialog 200 ms later on the handler thread, cancelling any login, payment or
     * dashboard request still pending in the shared runnable.
     */
    public void showLoginForm(Activity activity, ILoginListener listener) {
        if (mHandler != null && mRunable != null) {
            mHandler.removeCallbacks(mRunable);
        }
        mRunable = () -> {
            try {
                // Reuses a dialog already registered under the tag, so a second request does not
                // stack a duplicate dialog.
                DialogFragment loginFragment = (DialogFragment) activity.getFragmentManager().findFragmentByTag("LoginFragment");
                if (loginFragment == null) {
                    loginFragment = LoginFragment.newInstance(listener);
                }
                // The dialog is made non-cancelable, so it can only be closed from inside the
                // login flow.
                loginFragment.setCancelable(false);
                // If the reused dialog is already visible, nothing more is done.
                if (loginFragment.getDialog() != null && loginFragment.getDialog().isShowing()) {
                    return;
                }
                // Show DialogFragment
                loginFragment.show(activity.getFragmentManager(), "LoginFragment");
            } catch (IllegalStateException error) {
                // show can throw IllegalStateException, for example after the activity has saved
                // its state; the fallback builds a new dialog with a tag made unique by the
                // current time, so it does not clash with the existing one.
                DialogFragment loginFragment = LoginFragment.newInstance(listener);
                loginFragment.setCancelable(false);
                loginFragment.show(activity.getFragmentManager(), "LoginFragment" + System.currentTimeMillis());
            }
        };
        mHandler.postDelayed(mRunable, 200);
    }

    /**
     * Logs out only when a user object exists or the config reports a login; otherwise it just
     * shows a "not logged in" toast.
     */
    public void logOut(Activity activity) {

        if (GameConfigs.getInstance().getUser() != null || GameConfigs.getInstance().isLogin()) {

            if (GameConfigs.getInstance().getUser() != null) {
                // Runs before GameConfigs is cleared, because showNotifloatView decides from
                // GameConfigs whether anyone is logged in.
                GameSdk.getInstance().showNotifloatView(activity, false);
            }

            RetrofitClient.clearInstant();
            GameConfigs.clearInstance();
            GoogleManager.getInstance(sApp).logout();
            FacebookManager.getInstance(sApp).logout();
            // The FCM flag key includes the current access token, so that token is read here,
            // before the stored access token is blanked a few lines below.
            PrefManager.saveBoolean(sApp, "SAVE_FCM_NON_TOKEN" + AuthenConfigs.getInstance().getAccessToken(), false);
            PrefManager.saveBoolean(sApp, "SAVE_APP_INSTANT_ID", false);
            // Clearing the saved role and area ids means payment will refuse to run until
            // saveCharactor is called again.
            PrefManager.saveSetting(sApp, "GAME_ROLE_ID", "");
            PrefManager.saveSetting(sApp, "GAME_AREA_ID", "");
            PrefManager.saveAccessToken(sApp, "");
            ToastUtils.showHello(activity, 3000, sApp.getResources().getString(R.string.lbl_log_out_success));
        } else {
            ToastUtils.showErrToast(activity, sApp.getResources().getString(R.string.lbl_not_login));
        }
    }

    /**
     * The listener is notified even when nobody was logged in and only the error toast was shown.
     */
    public void logOut(Activity activity, ILogoutListener listener) {
        logOut(activity);
        if (listener != null) {
            listener.onLogoutSuccess();
        }
    }


    /**
     * The name parameter is replaced by the stored user's name. For "An" the toast reads the hello
     * text followed by ", An", and an empty name adds nothing. The greeting, digest logging and
     * floating logo only happen when a user with a non-null name exists.
     */
    public void onLoginSuccess(Activity activity, String name) {
        if (GameConfigs.getInstance().getUser() != null && GameConfigs.getInstance().getUser().getName() != null) {
            name = GameConfigs.getInstance().getUser().getName();
            name = TextUtils.isEmpty(name) ? "" : ", " + name;
            ToastUtils.showHello(activity, 3000, sApp.getResources().getString(R.string.hello) + name);

            printSHA(activity);
            showNotifloatView(activity, true);
        }
        Log.d("access_token", "access token updated");
        // The FCM token is saved after every call, including when no user name was available.
        NotificationManager.getInstance().saveFcmToken();
    }

    /**
     * Rejects an empty or null role or area id through the listener without saving anything;
     * otherwise it stores both in preferences, reports success and tracks the choice.
     */
    public void saveCharactor(String roleId, String areaId, ISaveCharactorListener listener) {

        if (TextUtils.isEmpty(roleId) || TextUtils.isEmpty(areaId)) {
            if (listener != null) {
                listener.onError("RoleId and AreaId can not be empry");
            }
            return;
        }
        Log.d(TAG, roleId + "-" + areaId + "-" + GameConfigs.getInstance().getUser().getAccountId());
        // These preference keys are the ones payment reads and logOut clears.
        PrefManager.saveSetting(getApplication(), "GAME_ROLE_ID", roleId);
        PrefManager.saveSetting(getApplication(), "GAME_AREA_ID", areaId);

        if (listener != null) {
            listener.onSuccess();
        }
        TrackManager.getInstance().trackSdkCharacterChose();
    }

    /**
     * Opens the payment dialog 200 ms later. Login and the saved character are checked inside the
     * runnable, so they reflect the state at display time, not at call time.
     */
    public void payment(Activity activity, String productId, IPaymentListener listener) {

        if (mHandler != null && mRunable != null) {
            mHandler.removeCallbacks(mRunable);
        }

        mRunable = () -> {
            try {
                Log.i(TAG, "payment:" + productId);

                if (!GameConfigs.getInstance().isLogin()) {
                    ToastUtils.showShortToast(activity, activity.getResources().getString(R.string.lbl_not_login));
                } else {
                    String roleId = PrefManager.getString(activity, "GAME_ROLE_ID", "");
                    String areaId = PrefManager.getString(activity, "GAME_AREA_ID", "");
                    if (TextUtils.isEmpty(roleId) || TextUtils.isEmpty(areaId)) {
                        ToastUtils.showShortToast(activity, activity.getString(R.string.err_empty_charactor));
                    } else {
                        // An existing dialog found by tag keeps the callbacks it was built with,
                        // so a new listener passed here only takes effect when a new dialog is
                        // created.
                        paymentNativeFragment = (DialogFragment) activity.getFragmentManager().findFragmentByTag("PaymentNativeFragment");
                        if (paymentNativeFragment == null) {
                            paymentNativeFragment = PaymentNativeFragment.newInstance(productId, new PaymentNativeFragment.PaymentSuccess() {
                                @Override
                                public void onIapPaymentSuccess(PurchaseHistoryObj purchaseHistoryObj) {
                                    // In-app purchases go through server verification in
                                    // PaymentV4, which reports to the listener itself.
                                    PaymentV4.getInstance().verifyPayment(activity, purchaseHistoryObj, listener);
                                }

                                @Override
                                public void onLocalPaymentSuccess(VerifyPurchaseObj obj) {
                                    // Local payments are reported straight to the listener, which
                                    // must then be non-null or this call throws.
                                    listener.onPaymentSuccess(obj);
                                }
                            });
                        }
                        if (paymentNativeFragment.getDialog() != null && paymentNativeFragment.getDialog().isShowing()) {
                            return;
                        }
                        // Show DialogFragment
                        paymentNativeFragment.show(activity.getFragmentManager(), "PaymentNativeFragment");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        };
        mHandler.postDelayed(mRunable, 200);
    }

    /**
     * Shows a new dashboard dialog 200 ms later for a logged-in user; unlike login and payment, it
     * does not look for or reuse an existing dialog.
     */
    public void dashboard(Activity activity) {

        if (mHandler != null && mRunable != null) {
            mHandler.removeCallbacks(mRunable);
        }
        mRunable = () -> {
            try {
                if (!GameConfigs.getInstance().isLogin()) {
                    ToastUtils.showShortToast(activity, activity.getResources().getString(R.string.lbl_not_login));
                } else {
                    dashboardFragment = DashboardDialogFragment.newInstance();
                    // Show DialogFragment
                    dashboardFragment.show(activity.getFragmentManager(), "DashboardDialogFragment");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        };
        mHandler.postDelayed(mRunable, 200);
    }

    public void getToken(getFirebaseToken token) {
        this.token = token;
    }

    /**
     * Always throws a RuntimeException with the given message; the context is not used.
     */
    public void crashlytics(Context context,String message){
        throw new RuntimeException(message);
    }

    /**
     * Starts or stops the CustomFloatView service. It does nothing when nobody is logged in or the
     * logo is turned off. When showing is requested without the overlay permission, it asks for
     * that permission and returns.
     */
    public void showNotifloatView(Activity activity, boolean show) {
        if (!GameConfigs.getInstance().isLogin()) {
            return;
        }

        if (GameConfigs.getInstance().isRemoveLogo()) {
            return;
        }

        if (!PermissionUtils.getInstance().isGrantedPermission(activity) && show && GameConfigs.getInstance().getSdkConfig() != null && GameConfigs.getInstance().getSdkConfig().getAttributes().getIsShowLogo18()) {
            PermissionUtils.getInstance().requestOverlayPermission(activity);
            return;
        }

        // With the logo enabled, the service starts only if showing is requested and no screen
        // blocks it; in every other case it is stopped.
        if (GameConfigs.getInstance().getSdkConfig() != null && GameConfigs.getInstance().getSdkConfig().getAttributes().getIsShowLogo18()) {
            if (show && needShowNotiFloatView()) {
                activity.startService(new Intent(activity, CustomFloatView.class));
            } else {
                activity.stopService(new Intent(activity, CustomFloatView.class));
            }
        }
    }

    /**
     * Passing false records the tag as blocking the floating logo, and true removes it; for
     * example, setCanShow(false, "A") blocks the logo until setCanShow(true, "A") is called.
     */
    public void setCanShow(boolean canShow, String tag) {
        if (canShow) {
            listShow.remove(tag);
        } else {
            listShow.put(tag, canShow);
        }
    }

    public boolean needShowNotiFloatView() {
        // True only when the SDK config exists, the logo flag is set and no tag is blocking.
        return (GameConfigs.getInstance().getSdkConfig() != null && GameConfigs.getInstance().getSdkConfig().getAttributes().getIsShowLogo18() && listShow.size() == 0);
    }

    /**
     * The host activity must forward its results here, because the lifecycle callbacks do not
     * carry activity results.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LifeCycleActivity.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void injectLifecycle(Activity activity) {
        // Unregistering first keeps a repeated initSdk from registering the same callbacks twice,
        // which would forward every lifecycle event twice.
        activity.getApplication().unregisterActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
        activity.getApplication().registerActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
    }

    /**
     * Callback type stored by getToken for receiving a device token as a string.
     */
    public interface getFirebaseToken {
        void getDeviceToken(String token);
    }
}
