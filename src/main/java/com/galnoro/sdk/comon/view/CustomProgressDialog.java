/*
 * Shows a title-less dialog over a transparent window, with a layout whose text view displays the
 * message given to the constructor.
 */
package com.galnoro.sdk.comon.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.galnoro.sdk.R;

public class CustomProgressDialog extends Dialog {
    public static CustomProgressDialog frag;
    TextView progressTitle;
    String mesage;

    public CustomProgressDialog(Context context, String mesage) {
        super(context);
        this.mesage = mesage;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Android requires window features to be requested before setContentView adds content,
        // otherwise it throws, so this order must be kept.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.progress_dialog_custom);
        progressTitle = findViewById(R.id.progressTitle);
        // The text is applied only when the dialog is created, so the stored mesage must be set
        // before the first show.
        progressTitle.setText(mesage);
    }
}
