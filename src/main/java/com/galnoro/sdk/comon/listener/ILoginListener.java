/*
 * Callback run once a login has completed successfully.
 */
package com.galnoro.sdk.comon.listener;

public interface ILoginListener {
    void onLoginSuccess();
}
