/*
 * Bottom sheet with two buttons. "Allow" asks Android for the notification permission and then
 * closes; "later" just closes.
 */
package com.galnoro.sdk.comon.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import com.galnoro.sdk.R;
import com.galnoro.sdk.comon.sharePref.PrefManager;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Bottom sheet asking to allow notifications. Either answer stores SHOW_PERMISSION_NOTIFICATION = 1,
 * so PermissionUtils asks only once.
 */
public class BsRequestPermission extends BottomSheetDialogFragment {
    /**
     * Request code passed to requestPermissions. Because the request goes through the Activity,
     * the answer arrives in the hosting Activity's onRequestPermissionsResult, not in this
     * fragment.
     */
    private static final int REQUEST_POST_NOTIFICATIONS = 1001;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bs_request_permission, container, false);
        view.findViewById(R.id.btnAllowNotification).setOnClickListener(v -> {
            // The flag is saved before the request, so it is already set however the system prompt
            // is answered.
            PrefManager.saveInt(requireContext(), "SHOW_PERMISSION_NOTIFICATION", 1);
            ActivityCompat.requestPermissions(requireActivity(), new String[]{"android.permission.POST_NOTIFICATIONS"}, REQUEST_POST_NOTIFICATIONS);
            // The sheet closes at once and does not wait for the user's choice in the system
            // prompt.
            dismiss();
        });
        view.findViewById(R.id.btnLaterNotification).setOnClickListener(v -> {
            PrefManager.saveInt(requireContext(), "SHOW_PERMISSION_NOTIFICATION", 1);
            dismiss();
        });
        return view;
    }
}
