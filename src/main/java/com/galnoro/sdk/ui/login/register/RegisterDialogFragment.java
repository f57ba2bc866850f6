/*
 * Opens the account registration page in the shared web dialog. newInstance resolves the
 * registration URL through the SDK's application and hands it over as an argument. The script
 * bridge maps the page's close and back calls onto the dialog, while success and open-window calls
 * do nothing here.
 */
package com.galnoro.sdk.ui.login.register;

import android.os.Bundle;

import com.galnoro.sdk.comon.GameSdk;
import com.galnoro.sdk.comon.api.ApiUtils;
import com.galnoro.sdk.comon.base.BaseDialogWebFragment;
import com.galnoro.sdk.comon.js.JsBase;
import com.galnoro.sdk.comon.js.JsRegister;
import com.galnoro.sdk.comon.listener.IWebViewClientListener;

public class RegisterDialogFragment extends BaseDialogWebFragment {

    public static RegisterDialogFragment newInstance() {
        Bundle bundle = new Bundle();
        // The SDK singleton must already hold the application before this runs, since the URL is
        // built from it.
        String url = ApiUtils.getUrlRegister(GameSdk.getInstance().getApplication());
        bundle.putString(URL_WEBVIEW, url);
        RegisterDialogFragment fragment = new RegisterDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected JsBase getJsHandler() {
        return new JsRegister(new JsRegister.Listener() {
            @Override
            public void onCloseWindow() {
                RegisterDialogFragment.this.dismiss();
            }

            @Override
            public void onRegisterSuccess(String params) {

            }

            @Override
            public void onOpenWindow() {

            }

            @Override
            public void onBackToWindowns() {
                RegisterDialogFragment.this.goBack();
            }
        });
    }

    @Override
    protected IWebViewClientListener getWebListener() {
        return null;
    }
}
