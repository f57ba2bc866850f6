/*
 * A two-button confirmation dialog fragment drawn from the layout returned by getLayoutResource.
 * Each button calls the listener set through setListener, No through onCancel and Yes through
 * onOk, and then dismisses the dialog. The dialog window is made transparent so only the layout's
 * own background shows.
 */
package com.galnoro.sdk.comon.view;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galnoro.sdk.R;
import com.galnoro.sdk.comon.base.BaseConfirmDialogFragment;
import com.galnoro.sdk.comon.listener.IDialogListener;

public class DialogConfirmQuickLogin extends BaseConfirmDialogFragment {

    /**
     * May be null. A tap then only dismisses the dialog.
     */
    IDialogListener listener;

    public static DialogConfirmQuickLogin newInstance() {
        return new DialogConfirmQuickLogin();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Replacing the window's default background with transparent lets the layout's shape and
        // corners show without a frame behind them.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_term_of_use;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Buttons are wired here because the view hierarchy exists only after it has been created.
        initView(view);
    }

    public void initView(View view) {
        TextView btnNo = view.findViewById(R.id.btnNo);
        TextView btnYes = view.findViewById(R.id.btnYes);
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.onCancel();
                dismiss();
            }
        });
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.onOk();
                dismiss();
            }
        });
    }

    /**
     * Has to be called before the user taps a button, because the click handlers read the field at
     * tap time.
     */
    public void setListener(IDialogListener listener) {
        this.listener = listener;
    }
}
