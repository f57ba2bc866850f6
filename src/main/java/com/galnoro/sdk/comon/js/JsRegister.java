/*
 * Register-page bridge. registerSuccess hands the page's params string unchanged to the listener
 * on the main thread.
 */
package com.galnoro.sdk.comon.js;

import android.webkit.JavascriptInterface;

/**
 * Bridge for the register page, which also reports a finished registration.
 */
public class JsRegister extends JsBase {

    public interface Listener extends WindowListener {
        void onRegisterSuccess(String params);
    }

    /**
     * The same object as the base listener, typed as Listener for the extra call.
     */
    private final Listener listener;

    public JsRegister(Listener listener) {
        super(listener);
        this.listener = listener;
    }

    @JavascriptInterface
    public void registerSuccess(String params) {
        post(() -> listener.onRegisterSuccess(params));
    }
}
