// Stand-in for Branch: checks an integration; here it logs whether the activity was opened by a link.
package io.branch.referral.validators;

import android.app.Activity;
import android.util.Log;

public class IntegrationValidator {
    /**
     * Branch's validator checks the keys and the manifest setup; this one checks nothing and only
     * logs the link.
     */
    public static void validate(Activity activity) {
        Log.i("BranchSDK", "validate " + activity.getPackageName() + " link=" + activity.getIntent().getData());
    }
}
