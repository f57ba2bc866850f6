/*
 * Base for the JavaScript bridges. A page calls the three window methods, and each call is
 * forwarded to the listener on the main thread. Subclasses add their own calls and send them
 * through post so they get the same threading.
 */
package com.galnoro.sdk.comon.js;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

/**
 * Object the web page calls through the "Android" JavaScript interface. The page's calls arrive
 * on a WebView background thread, so every listener call is posted to the main looper.
 */
public abstract class JsBase {

    /** The window calls every page can make. */
    public interface WindowListener {
        void onOpenWindow();

        void onCloseWindow();

        void onBackToWindowns();
    }

    /**
     * Bound to the main looper when the bridge is built, so post works from whichever thread the
     * WebView calls on.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final WindowListener windowListener;

    protected JsBase(WindowListener windowListener) {
        this.windowListener = windowListener;
    }

    @JavascriptInterface
    public void openWindow() {
        // The listener is captured now, but its method runs later on the main thread.
        post(windowListener::onOpenWindow);
    }

    @JavascriptInterface
    public void closeWindow() {
        post(windowListener::onCloseWindow);
    }

    @JavascriptInterface
    public void backToWindowns() {
        post(windowListener::onBackToWindowns);
    }

    protected void post(Runnable runnable) {
        mHandler.post(runnable);
    }
}
