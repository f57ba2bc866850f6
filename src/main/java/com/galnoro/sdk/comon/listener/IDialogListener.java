/*
 * Callback for the two answers of a confirm dialog: confirm or cancel.
 */
package com.galnoro.sdk.comon.listener;

public interface IDialogListener {
    void onOk();

    void onCancel();
}
