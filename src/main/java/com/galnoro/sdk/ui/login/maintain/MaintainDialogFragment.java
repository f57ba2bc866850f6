/*
 * Shows a maintenance notice in the shared web dialog, which the user cannot dismiss. newInstance
 * packs the maintenance record's URL, its description and the record itself into the arguments.
 * onViewCreated reads the record back and picks whether the web page or the text message is
 * visible. The page's script bridge can close the dialog or step back.
 */
package com.galnoro.sdk.ui.login.maintain;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.galnoro.sdk.R;
import com.galnoro.sdk.comon.base.BaseDialogWebFragment;
import com.galnoro.sdk.comon.js.JsBase;
import com.galnoro.sdk.comon.js.JsTerm;
import com.galnoro.sdk.comon.listener.IWebViewClientListener;
import com.galnoro.sdk.comon.object.SdkConfigObj;

public class MaintainDialogFragment extends BaseDialogWebFragment {
    private static final String MAINTENANCE = "MAINTENANCE";
    /**
     * Kept in the arguments too, so a fragment that the system recreates reads it back in
     * onViewCreated; create this fragment through newInstance.
     */
    public SdkConfigObj.Maintenance maintenance;


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Turning off cancel before the dialog is built means the back key and touches outside the
        // dialog do not close it, so only the page can dismiss it.
        setCancelable(false);
        return super.onCreateDialog(savedInstanceState);
    }

    public static MaintainDialogFragment newInstance(SdkConfigObj.Maintenance maintenance) {
        MaintainDialogFragment fragment = new MaintainDialogFragment();
        fragment.maintenance = maintenance;
        Bundle bundle = new Bundle();
        bundle.putString(URL_WEBVIEW, maintenance.getUrl());
        bundle.putString(STRING_DESC, maintenance.getDescription());
        // The whole record is stored as a Serializable so it survives recreation along with the
        // URL and description strings.
        bundle.putSerializable(MAINTENANCE, maintenance);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.webToolBar).setVisibility(View.GONE);
        // The arguments exist only when the fragment came from newInstance; any other construction
        // fails here when the record is read.
        maintenance = (SdkConfigObj.Maintenance) getArguments().getSerializable(MAINTENANCE);

        // When both flags are set, the web view wins; when neither is set, both views keep the
        // visibility the base class gave them.
        if (maintenance.isShowWebview()) {
            webView.setVisibility(View.VISIBLE);
            tvMessage.setVisibility(View.GONE);
        } else if (maintenance.isShowText()) {
            tvMessage.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        }
    }

    @Override
    protected JsBase getJsHandler() {
        return new JsTerm(new JsTerm.Listener() {
            @Override
            public void onOpenWindow() {

            }

            @Override
            public void onCloseWindow() {
                // This is the only path that closes the dialog, because cancelling is disabled.
                MaintainDialogFragment.this.dismiss();
            }

            @Override
            public void onBackToWindowns() {
                MaintainDialogFragment.this.goBack();
            }
        });
    }

    @Override
    protected IWebViewClientListener getWebListener() {
        return null;
    }
}
