/*
 * Base for small confirm dialogs. A subclass names a layout, and that layout is inflated into a
 * dialog created without a title bar.
 */
package com.galnoro.sdk.comon.base;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Small no-title confirm dialog that inflates getLayoutResource().
 */
public abstract class BaseConfirmDialogFragment extends DialogFragment {

    protected abstract int getLayoutResource();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The title feature has to be requested before any content is set, which is why it is done
        // here and not in onCreateView.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so the fragment, not the inflater, puts the view into the dialog.
        return inflater.inflate(getLayoutResource(), container, false);
    }
}
