/*
 * Bridges Unity script calls to the GameSdk platform library and reports results back to Unity.
 * The single shared instance keeps the Activity passed to init, and login, logout, pay, the
 * dashboard and the permission dialog all use that Activity, so init must run first. Login success
 * pushes the signed-in account to the Unity object "[AndroidBridge]" as a JSON string with userID
 * and token. The token query returns that same JSON string directly, and logout success sends an
 * empty message to the same Unity object. A permission dialog's button requests phone-state access
 * with request code 999, and activity results are forwarded to the SDK.
 */
package com.brilatec.qinjian;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.galnoro.sdk.comon.GameSdk;
import com.galnoro.sdk.comon.config.AuthenConfigs;
import com.galnoro.sdk.comon.config.GameConfigs;
import com.galnoro.sdk.comon.listener.ILoginListener;
import com.galnoro.sdk.comon.listener.ILogoutListener;
import com.galnoro.sdk.comon.listener.IPaymentListener;
import com.galnoro.sdk.comon.listener.ISaveCharactorListener;
import com.galnoro.sdk.comon.object.VerifyPurchaseObj;
import com.galnoro.sdk.comon.tracking.TrackManager;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKHelper {
    /**
     * Created lazily by getInstance; the synchronized accessor ensures concurrent first calls
     * still share one object.
     */
    private static SDKHelper _SDKHelper;
    /**
     * Set by init; null until then, so the SDK calls that pass it need init to have run first.
     */
    protected Activity _activity;

    private SDKHelper() {
    }

    public static synchronized SDKHelper getInstance() {
        if (_SDKHelper == null) {
            _SDKHelper = new SDKHelper();
        }
        return _SDKHelper;
    }

    public void init(Activity activity) {
        _activity = activity;
        // The SDK gets the application context plus the app key and Facebook app id from string
        // resources; initSdk then receives the Activity itself.
        GameSdk.getInstance().init(activity.getApplication(), activity.getString(R.string.app_key), activity.getString(R.string.facebook_app_id));
        GameSdk.getInstance().initSdk(activity);

    }

    /**
     * Returns "0" when no user is signed in, or when the account id or access token equals the
     * empty string; otherwise it returns the JSON built by getUserInfo. product_id is not read.
     */
    public String VN_FaceBook_getToken(String product_id) {
        LogHelper.V("VN_FaceBook_getToken ==== ");
        if (GameConfigs.getInstance().getUser() == null) {
            LogHelper.V("VN_FaceBook_getToken0 === ");
            return "0";
        } else if (!"".equals(GameConfigs.getInstance().getUser().getAccountId()) && !"".equals(AuthenConfigs.getInstance().getAccessToken())) {
            LogHelper.V("VN_FaceBook_getToken2 === ");
            return getUserInfo();
        } else {
            LogHelper.V("VN_FaceBook_getToken1 === ");
            return "0";
        }


    }

    /**
     * Expects JSON with string fields roleId and serverID; malformed text or a missing field
     * throws JSONException, which is caught and printed, so saveCharactor is never reached.
     */
    public void setCharactor(String params) {
        LogHelper.V("setCharactor ===" + params);
        try {
            JSONObject paramJson = new JSONObject(params);
            String roleid = paramJson.getString("roleId");
            String serverid = paramJson.getString("serverID");
            GameSdk.getInstance().saveCharactor(roleid, serverid, new ISaveCharactorListener() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError(String msg) {

                }

            });
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

    }

    public void logout(String product_id) {
        LogHelper.V("logout");
        GameSdk.getInstance().logOut(_activity, new ILogoutListener() {

            @Override
            public void onLogoutSuccess() {
                LogHelper.V("onLogoutSuccess");
                // Unity receives method VN_Logout_Succ on the [AndroidBridge] object with an empty
                // message.
                UnityPlayer.UnitySendMessage("[AndroidBridge]", "VN_Logout_Succ", "");
            }
        });
    }

    /**
     * Builds an object such as {"userID": account id, "token": access token}. Callers must only
     * use it when GameConfigs has a user, because getUser() is dereferenced directly.
     */
    private String getUserInfo() {
        JSONObject serverUrlsJson = new JSONObject();
        try {
            serverUrlsJson.put("userID", GameConfigs.getInstance().getUser().getAccountId());
            serverUrlsJson.put("token", AuthenConfigs.getInstance().getAccessToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogHelper.V("getUserInfo ========== ");
        return serverUrlsJson.toString();
    }

    public void login(String product_id) {
        LogHelper.V("login");
        // The result is delivered asynchronously through the listener and pushed to Unity as
        // VN_FaceBook_SetToken, since this method itself returns nothing.
        GameSdk.getInstance().loginNative(_activity, new ILoginListener() {

            @Override
            public void onLoginSuccess() {
                LogHelper.V("onLoginSuccess === " + GameConfigs.getInstance().getUser().getAccountId());
                UnityPlayer.UnitySendMessage("[AndroidBridge]", "VN_FaceBook_SetToken", getUserInfo());
            }
        });
    }

    /**
     * Opens the SDK dashboard screen; product_id is not read.
     */
    public void bindAccount(String product_id) {
        GameSdk.getInstance().dashboard(_activity);
    }

    /**
     * Maps three exact, case-sensitive event names to their matching TrackManager calls.
     */
    public void setDataPoint(String eventName) {
        LogHelper.V("setDataPoint ==== " + eventName);

        // Unrecognised event names are ignored, and a null eventName throws.
        if (eventName.equals("trackGameResourcesStarted")) {
            TrackManager.getInstance().trackGameResourcesStarted();
        } else if (eventName.equals("trackGameResourcesFinished")) {
            TrackManager.getInstance().trackGameResourcesFinished();
        } else if (eventName.equals("trackGameServerChose")) {
            TrackManager.getInstance().trackGameServerChose();
        }
    }

    public void requestPermissions_advanced() {
        // Only asks when READ_PHONE_STATE is not yet granted. The 200 ms delay runs on a Handler
        // tied to the calling thread's Looper, so the caller needs one, as the dialog click
        // handler on the main thread has.
        if (ContextCompat.checkSelfPermission(_activity, "android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Request code 999 is the value UnityPlayerActivity.onRequestPermissionsResult
                    // checks before sending the accept or deny tracking events.
                    ActivityCompat.requestPermissions(
                            _activity,
                            new String[]{"android.permission.READ_PHONE_STATE"},
                            999
                    );
                }
            }, 200);
        }
    }

    public void alert(String product_id) {
        // Posting to the main looper lets alert be called from any thread, since the dialog must
        // be built and shown on the UI thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AlertDialog alertDialog = new AlertDialog.Builder(_activity).create();
                alertDialog.setTitle(_activity.getString(R.string.permission_title));
                alertDialog.setMessage(_activity.getString(R.string.permission_context));
                // Only this button starts the permission request; product_id is not read anywhere
                // in the dialog.
                alertDialog.setButton(_activity.getString(R.string.permission_certain), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        requestPermissions_advanced();
                    }
                });
                alertDialog.show();
            }
        });
    }

    public void levelUp(String level) {
        LogHelper.V("levelUp ======" + level);
    }

    public void pay(String billJson) {
        LogHelper.V("pay===========" + billJson);
        GameSdk.getInstance().payment(_activity, null, new IPaymentListener() {

            @Override
            public void onPaymentSuccess(VerifyPurchaseObj verifyPurchase) {

            }

        });
    }

    
    public void tutorialCompleteEvent(String Agrs){


    }

  /**
   * UnityPlayerActivity calls this before its own onActivityResult handling, so the SDK sees every
   * result first.
   */
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    GameSdk.getInstance().onActivityResult(requestCode, resultCode, data);
  }

}
