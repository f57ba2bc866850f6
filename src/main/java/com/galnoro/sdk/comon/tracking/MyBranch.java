/*
 * Wraps the Branch SDK in a lazily created singleton whose constructor sets up Branch's automatic
 * instance for the application. init must be called with an Activity to open a session from that
 * activity's intent data, and it logs the link object and properties that come back.
 * branchEventTrack turns a name and its parameters into a Branch custom event.
 */
package com.galnoro.sdk.comon.tracking;

import android.app.Activity;
import android.app.Application;

import com.galnoro.sdk.comon.utils.LogUtils;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.Branch;
import io.branch.referral.BranchError;
import io.branch.referral.util.BranchEvent;
import io.branch.referral.util.LinkProperties;
import io.branch.referral.validators.IntegrationValidator;

import java.util.HashMap;
import java.util.Map;

public class MyBranch {

    public static String TAG = MyBranch.class.getName();
    /**
     * Set only by newInstance; getInstance returns null before that.
     */
    private static MyBranch branchManager;
    private Application context;
    private Activity activity;

    public static MyBranch newInstance(Application context) {
        if (branchManager == null) {
            branchManager = new MyBranch(context);
        }
        return branchManager;
    }

    public static MyBranch getInstance() {
        return branchManager;
    }

    private MyBranch(Application context) {
        this.context = context;
        Branch.getAutoInstance(this.context);
    }

    private void testMode(Activity activity) {

        // Branch logging for debugging
        Branch.enableLogging();

        // Branch test mode
        Branch.enableTestMode();

        IntegrationValidator.validate(activity);
    }

    /**
     * Passes the intent's data URI so a link that opened the activity is resolved. The callback
     * only logs: either the error message, or the returned title, identifier, metadata, channel
     * and control params when present.
     */
    public void init(Activity activity) {
        // Initialize the Branch session
        Branch.sessionBuilder(activity).withCallback(new Branch.BranchUniversalReferralInitListener() {
            @Override
            public void onInitFinished(BranchUniversalObject universalObject, LinkProperties linkProperties, BranchError error) {
                if (error != null) {
                    LogUtils.d("BranchSDK_Tester", "branch init failed. Caused by -" + error.getMessage());
                } else {
                    LogUtils.d("BranchSDK_Tester", "branch init complete!");
                    if (universalObject != null) {
                        LogUtils.d("BranchSDK_Tester", "title " + universalObject.getTitle());
                        LogUtils.d("BranchSDK_Tester", "CanonicalIdentifier " + universalObject.getCanonicalIdentifier());
                        LogUtils.d("BranchSDK_Tester", "metadata " + universalObject.getContentMetadata().convertToJson());
                    }
                    if (linkProperties != null) {
                        LogUtils.d("BranchSDK_Tester", "Channel " + linkProperties.getChannel());
                        LogUtils.d("BranchSDK_Tester", "control params " + linkProperties.getControlParams());
                    }
                }
            }
        }).withData(activity.getIntent().getData()).init();
    }

    public void branchEventTrack(String eventName, HashMap<String, Object> params) {
        BranchEvent branchEvent = new BranchEvent(eventName);
        if (params != null)
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                // Key and value are both turned into text by concatenation, so a null value is
                // sent as "null" and a number as its decimal form.
                branchEvent.addCustomDataProperty("" + entry.getKey(), "" + entry.getValue());
            }
        // Every event from this method carries the same customer event alias.
        branchEvent.setCustomerEventAlias("ng");
        // Logged with the application context kept at construction, not with an activity.
        branchEvent.logEvent(context);
    }
}
