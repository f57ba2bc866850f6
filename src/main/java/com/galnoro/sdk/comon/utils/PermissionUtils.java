/*
 * Shared, lazily created helper that checks and requests the draw-over-other-apps permission and
 * offers a notification-permission bottom sheet. requestOverlayPermission asks isGrantedPermission
 * first and, only when that fails, shows a non-cancelable dialog whose yes button opens the system
 * overlay settings for this package, with REQUEST_OVERLAY_PERMISSION as the request code for the
 * activity's result. The isShowing flag stops dialogs from stacking, and canDraw holds the latest
 * overlay state seen by a check or by the app-ops watcher. requestNotificationPermission shows the
 * bottom sheet only on API 33 and above, when notifications are off, a stored flag is 0 and the
 * target SDK is below 33.
 */
package com.galnoro.sdk.comon.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationManagerCompat;

import com.galnoro.sdk.R;
import com.galnoro.sdk.comon.sharePref.PrefManager;
import com.galnoro.sdk.comon.view.BsRequestPermission;
import com.facebook.FacebookSdk;

public class PermissionUtils {
    public static final int REQUEST_OVERLAY_PERMISSION = 8988;
    public static PermissionUtils instance;
    /**
     * True from the moment the overlay dialog is shown until it is dismissed; while true, further
     * requests return without showing another dialog.
     */
    boolean isShowing = false;
    boolean canDraw = false;
    /**
     * At most one watcher is registered at a time; it is null when none is active.
     */
    AppOpsManager.OnOpChangedListener opWatcher;


    public static PermissionUtils getInstance() {
        if (instance == null) {
            instance = new PermissionUtils();
        }
        return instance;
    }


    public void requestOverlayPermission(Activity activity) {
        if (activity == null) {
            return;
        }
        if (!isGrantedPermission(activity)) {
            showDialogRequestOverlayPermission(activity);
        }
    }

    /**
     * Example: on API 22 the result is true and canDraw is left untouched; on API 23 to 25 and on
     * 26 and above, both the result and canDraw come from Settings.canDrawOverlays.
     */
    public boolean isGrantedPermission(Activity activity) {
        boolean isGranted = false;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            isGranted = true;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (Settings.canDrawOverlays(activity)) {
                isGranted = true;
            }
            canDraw = isGranted;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            canDraw = Settings.canDrawOverlays(activity);
            isGranted = Settings.canDrawOverlays(activity);
        }
        return isGranted;
    }

    private void showDialogRequestOverlayPermission(Activity activity) {
        try {
            if (isShowing) {
                return;
            }
            final AlertDialog.Builder builder;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder = new AlertDialog.Builder(activity, android.R.style.Theme_Material_Light_Dialog_Alert);
            } else {
                builder = new AlertDialog.Builder(activity);
            }
            // The app's label fills the placeholder in the overlay message string.
            String appName = activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString();

            builder.setTitle(activity.getString(R.string.attention_overlay))
                    .setMessage(String.format(activity.getString(R.string.overlay_message), appName))
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // From API 26, watching the system-alert-window op sets canDraw as
                            // soon as that op changes for this package. One watcher at a time: an
                            // earlier one is stopped, and each stops itself once it has fired.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                AppOpsManager manager = (AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE);
                                if (opWatcher != null) manager.stopWatchingMode(opWatcher);
                                opWatcher = new AppOpsManager.OnOpChangedListener() {
                                    @Override
                                    public void onOpChanged(String op, String packageName) {
                                        if (activity.getPackageName().equals(packageName) && "android:system_alert_window".equals(op)) {
                                            canDraw = true;
                                            manager.stopWatchingMode(this);
                                            opWatcher = null;
                                        }
                                    }
                                };
                                manager.startWatchingMode("android:system_alert_window", null, opWatcher);
                            }
                            Intent intent = null;
                            // Below API 23 isGrantedPermission already returns true, so this
                            // dialog is never shown there.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getPackageName()));
                            }
                            dialog.dismiss();
                            // The activity's onActivityResult receives REQUEST_OVERLAY_PERMISSION
                            // when the settings screen returns, so it can check the permission
                            // again.
                            activity.startActivityForResult(intent, REQUEST_OVERLAY_PERMISSION);
                        }
                    })
                    .setCancelable(false)
                    .setIcon(activity.getApplicationInfo().icon)
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // Resetting the flag on every dismissal, whether from the button or
                            // otherwise, lets a later request show the dialog again.
                            isShowing = false;
                        }
                    })
                    .show();
            // The flag is set only after show() returns; if building or showing the dialog throws,
            // the catch block leaves it false.
            isShowing = true;
        } catch (Exception e) {
            e.printStackTrace();
            isShowing = false;
        }

    }

    public void requestNotificationPermission(AppCompatActivity mActivity) {
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(mActivity);
        boolean areNotificationsEnabled = notificationManagerCompat.areNotificationsEnabled();
        // A stored value other than the default 0 suppresses the sheet; with notifications
        // disabled on API 33 and above, a value of 0 and a target SDK of 32, the sheet is shown.
        int isPermission = PrefManager.getInt(mActivity, "SHOW_PERMISSION_NOTIFICATION", 0);
        // The target SDK is read from the application info of the context held by FacebookSdk.
        int appTragetSdk = FacebookSdk.getApplicationContext().getApplicationInfo().targetSdkVersion;
        //if android 13 or higher dialog Request Permission Notification
        if (!areNotificationsEnabled & Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // only for apps targeting below API 33
            if (isPermission == 0 && appTragetSdk < Build.VERSION_CODES.TIRAMISU) {
                showDialogPerrmission(mActivity);
            }
        }

    }

    public void showDialogPerrmission(AppCompatActivity mActivity) {

        // Each call creates and shows a new sheet through the activity's support fragment manager.
        BsRequestPermission bottomSheetDialogFragment = new BsRequestPermission();
        bottomSheetDialogFragment.show(mActivity.getSupportFragmentManager(), bottomSheetDialogFragment.getTag());

    }
}
