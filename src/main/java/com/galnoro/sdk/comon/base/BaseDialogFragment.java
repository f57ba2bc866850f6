/*
 * Base for the SDK's dialog fragments. Each subclass supplies a layout, which is inflated into a
 * titleless window with a transparent background, so that only the layout's own shapes show. The
 * attached activity is kept so the loading indicator in Utils can be shown over it.
 */
package com.galnoro.sdk.comon.base;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.galnoro.sdk.comon.utils.Utils;

/**
 * Dialog fragment that inflates getLayoutResource() into a no-title window with a transparent
 * background. mActivity is set in onAttach, so it is available from onCreateView on.
 */
public abstract class BaseDialogFragment extends DialogFragment {
    /**
     * Null until onAttach; taken from getActivity, not from the context parameter.
     */
    protected Activity mActivity;

    protected abstract int getLayoutResource();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Without this, the default dialog frame would show behind rounded or inset layouts.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutResource(), container, false);
    }

    /**
     * msg is not shown: Utils.showLoading takes only the flag.
     */
    public void showPregressDialog(boolean show, String msg) {
        // Before onAttach, mActivity is still null and is passed on to Utils as it is.
        Utils.showLoading(mActivity, show);
    }
}
