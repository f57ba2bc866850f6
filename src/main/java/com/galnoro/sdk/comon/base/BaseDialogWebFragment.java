/*
 * Base for web-page dialogs. The description and URL come from the fragment arguments, and the
 * page runs with JavaScript enabled. The page can call the subclass's bridge, and each finished
 * page load is passed to the subclass's listener. onStart stretches the window to full screen
 * every time the dialog starts. goBack lets the host send a back press to the page history first.
 */
package com.galnoro.sdk.comon.base;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.galnoro.sdk.R;
import com.galnoro.sdk.comon.js.JsBase;
import com.galnoro.sdk.comon.listener.IWebViewClientListener;

/**
 * Full-screen dialog showing the page at the URL_WEBVIEW argument, with the STRING_DESC argument
 * in tvMessage. The page talks to the SDK through getJsHandler(), exposed to it as "Android".
 */
public abstract class BaseDialogWebFragment extends BaseDialogFragment {
    public static final String URL_WEBVIEW = "URL_WEBVIEW";
    public static final String STRING_DESC = "STRING_DESC";
    /**
     * Global name the page uses to reach the bridge, as in Android.closeWindow().
     */
    public static final String JS_NAME = "Android";

    protected WebView webView;
    protected TextView tvMessage;

    protected abstract JsBase getJsHandler();

    protected abstract IWebViewClientListener getWebListener();

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_web_dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // The dialog window exists only once the dialog is created, so MATCH_PARENT is applied
            // here to make it fill the screen.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webView = view.findViewById(R.id.webView);
        tvMessage = view.findViewById(R.id.tvMessage);

        Bundle args = getArguments();
        // Missing arguments give a null desc and url: the message is hidden and no page is loaded.
        String desc = args == null ? null : args.getString(STRING_DESC);
        String url = args == null ? null : args.getString(URL_WEBVIEW);
        tvMessage.setText(desc);
        // Hidden for both null and empty text, so a blank description leaves no gap.
        tvMessage.setVisibility(desc == null || desc.isEmpty() ? View.GONE : View.VISIBLE);

        webView.getSettings().setJavaScriptEnabled(true);
        // Registered before loadUrl so that the first page load already sees the bridge.
        webView.addJavascriptInterface(getJsHandler(), JS_NAME);
        // Fetched once. A null listener only means finished pages are not reported.
        final IWebViewClientListener listener = getWebListener();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String finishedUrl) {
                super.onPageFinished(view, finishedUrl);
                if (listener != null) {
                    listener.onPageFinished(finishedUrl);
                }
            }
        });
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    /**
     * Steps back in the page history, or closes the dialog when there is nothing to go back to.
     */
    public void goBack() {
        // If called before onViewCreated, webView is null and the dialog is simply dismissed.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            dismiss();
        }
    }
}
