/*
 * Callback run once a logout has completed.
 */
package com.galnoro.sdk.comon.listener;

public interface ILogoutListener {
    void onLogoutSuccess();
}
