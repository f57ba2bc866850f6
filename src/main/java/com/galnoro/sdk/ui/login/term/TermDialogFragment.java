/*
 * Web dialog that loads the terms page and hands it a JsTerm bridge. newInstance puts the terms
 * URL into the arguments under URL_WEBVIEW for BaseDialogWebFragment to load. The page's close
 * request dismisses the dialog, its back request steps the web view back, and its open request
 * does nothing.
 */
package com.galnoro.sdk.ui.login.term;

import android.os.Bundle;

import com.galnoro.sdk.comon.GameSdk;
import com.galnoro.sdk.comon.api.ApiUtils;
import com.galnoro.sdk.comon.base.BaseDialogWebFragment;
import com.galnoro.sdk.comon.js.JsBase;
import com.galnoro.sdk.comon.js.JsTerm;
import com.galnoro.sdk.comon.listener.IWebViewClientListener;

/**
 * Terms-of-use page in a web dialog; the page closes it or steps back through JsTerm.
 */
public class TermDialogFragment extends BaseDialogWebFragment {

    public static TermDialogFragment newInstance() {
        Bundle bundle = new Bundle();
        // The URL is built from the application context held by GameSdk, not from an Activity.
        bundle.putString(URL_WEBVIEW, ApiUtils.getUrlTerm(GameSdk.getInstance().getApplication()));
        TermDialogFragment fragment = new TermDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected JsBase getJsHandler() {
        return new JsTerm(new JsTerm.Listener() {
            // Open requests from the page are ignored.
            @Override
            public void onOpenWindow() {
            }

            @Override
            public void onCloseWindow() {
                TermDialogFragment.this.dismiss();
            }

            @Override
            public void onBackToWindowns() {
                TermDialogFragment.this.goBack();
            }
        });
    }

    @Override
    protected IWebViewClientListener getWebListener() {
        // The web view gets no client listener from this dialog.
        return null;
    }
}
