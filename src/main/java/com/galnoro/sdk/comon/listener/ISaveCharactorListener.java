/*
 * Callback for saving a character: success, or failure with an error message.
 */
package com.galnoro.sdk.comon.listener;

public interface ISaveCharactorListener {
    void onSuccess();

    void onError(String message);
}
