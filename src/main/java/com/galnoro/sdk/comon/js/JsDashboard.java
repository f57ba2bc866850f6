/*
 * Dashboard bridge. Besides the window calls, the page passes a URL with each link or unlink
 * request, and each request reaches the Listener on the main thread.
 */
package com.galnoro.sdk.comon.js;

import android.webkit.JavascriptInterface;

/**
 * Bridge for the account dashboard, which also asks to link or unlink Facebook and Google.
 */
public class JsDashboard extends JsBase {

    public interface Listener extends WindowListener {
        void onConnectToFacebook(String url);

        void onConnectToGoogle(String url);

        void onUnconnect(String url);
    }

    /**
     * The same object as the base's windowListener, kept with its wider type for the extra calls.
     */
    private final Listener listener;

    public JsDashboard(Listener listener) {
        super(listener);
        this.listener = listener;
    }

    @JavascriptInterface
    public void connectToFacebook(String url) {
        // url is captured exactly as the page sent it, null included.
        post(() -> listener.onConnectToFacebook(url));
    }

    @JavascriptInterface
    public void connectToGoogle(String url) {
        post(() -> listener.onConnectToGoogle(url));
    }

    @JavascriptInterface
    public void unconnect(String url) {
        post(() -> listener.onUnconnect(url));
    }
}
