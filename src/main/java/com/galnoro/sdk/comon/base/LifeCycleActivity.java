/*
 * The host game calls init with its activity and then forwards each lifecycle callback to the
 * shared instance. Without init, onResume and onStop do nothing, and activity results reach the
 * sign-in managers with a null activity. onCreate, onPause and onDestroy only log.
 */
package com.galnoro.sdk.comon.base;

import android.app.Activity;
import android.content.Intent;

import com.galnoro.sdk.comon.GameSdk;
import com.galnoro.sdk.comon.login.FacebookManager;
import com.galnoro.sdk.comon.login.GoogleManager;
import com.galnoro.sdk.comon.utils.LogUtils;
import com.galnoro.sdk.comon.utils.PermissionUtils;

/**
 * Drives what depends on the game activity's life: the floating logo shows on resume and hides on
 * stop; activity results go to the sign-in managers and the overlay permission check.
 */
public class LifeCycleActivity {
    private static final String TAG = LifeCycleActivity.class.getSimpleName();
    private static LifeCycleActivity instance;
    /**
     * The last activity given to init; it stays held until another init replaces it.
     */
    private Activity mActivity;

    public static LifeCycleActivity getInstance() {
        if (instance == null) {
            instance = new LifeCycleActivity();
        }
        return instance;
    }

    public void init(Activity activity) {
        mActivity = activity;
    }

    public void onCreate() {
        LogUtils.d(TAG, "onCreate");
    }

    public void onResume() {
        LogUtils.d(TAG, "onResume");
        if (mActivity != null) {
            GameSdk.getInstance().showNotifloatView(mActivity, true);
        }
    }

    public void onPause() {
        LogUtils.d(TAG, "onPause");
    }

    public void onStop() {
        LogUtils.d(TAG, "onStop");
        if (mActivity != null) {
            GameSdk.getInstance().showNotifloatView(mActivity, false);
        }
    }

    public void onDestroy() {
        LogUtils.d(TAG, "onDestroy");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.d(TAG, "onActivityResult " + requestCode + " " + resultCode);
        // Checked in this order. A request code that matches none of them, or an overlay result
        // without the permission, is dropped.
        if (requestCode == GoogleManager.RC_SIGN_IN) {
            GoogleManager.getInstance(mActivity).onAuthGoogleResult(data, resultCode);
        } else if (requestCode == FacebookManager.RC_FACEBOOK_LOGIN) {
            FacebookManager.getInstance(mActivity).onAuthResult(requestCode, resultCode, data);
        } else if (requestCode == PermissionUtils.REQUEST_OVERLAY_PERMISSION
                && PermissionUtils.getInstance().isGrantedPermission(mActivity)) {
            GameSdk.getInstance().showNotifloatView(mActivity, true);
        }
    }
}
