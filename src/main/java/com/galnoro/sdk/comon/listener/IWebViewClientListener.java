/*
 * BaseDialogWebFragment calls this with the URL of each page that finishes loading.
 */
package com.galnoro.sdk.comon.listener;

public interface IWebViewClientListener {
    void onPageFinished(String url);
}
