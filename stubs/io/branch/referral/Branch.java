// Stand-in for Branch's SDK: opens a session per activity. When the activity was opened by a link, the
// link's query is read into the content object ($og_title, $canonical_identifier, other plain keys as
// metadata) and link properties (~channel, "$" keys as control params); the callback is posted to the
// main thread.
package io.branch.referral;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.util.LinkProperties;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Branch {
    private static final String TAG = "BranchSDK";
    /** The link data ("null" when none) of each session init, oldest first. */
    public static final List<String> SESSIONS = new CopyOnWriteArrayList<>();
    private static Branch instance;
    private static boolean logging;
    private static boolean testMode;

    private Branch(Context context) {
        Log.i(TAG, "auto instance for " + context.getPackageName());
    }

    public static synchronized Branch getAutoInstance(Context context) {
        if (instance == null) {
            instance = new Branch(context.getApplicationContext());
        }
        return instance;
    }

    public static void enableLogging() {
        logging = true;
        Log.i(TAG, "logging on");
    }

    public static void enableTestMode() {
        testMode = true;
        Log.i(TAG, "test mode on");
    }

    public static InitSessionBuilder sessionBuilder(Activity activity) {
        return new InitSessionBuilder(activity);
    }

    public interface BranchUniversalReferralInitListener {
        void onInitFinished(BranchUniversalObject universalObject, LinkProperties linkProperties, BranchError error);
    }

    public static class InitSessionBuilder {
        private final Activity activity;
        private BranchUniversalReferralInitListener callback;
        private Uri data;

        InitSessionBuilder(Activity activity) {
            this.activity = activity;
        }

        public InitSessionBuilder withCallback(BranchUniversalReferralInitListener callback) {
            this.callback = callback;
            return this;
        }

        public InitSessionBuilder withData(Uri data) {
            this.data = data;
            return this;
        }

        /**
         * Branch resolves the session through its servers and may hand the callback a BranchError;
         * this stub reads only the link's own query locally and always passes a null error.
         * Content and link stay null when there is no data or the URI is not hierarchical, and a
         * "$" key such as $og_title also lands in the control params.
         */
        public void init() {
            SESSIONS.add(String.valueOf(data));
            Log.i(TAG, "init session " + activity.getLocalClassName() + " link=" + data + (testMode ? " (test)" : ""));
            BranchUniversalObject content = null;
            LinkProperties link = null;
            if (data != null && data.isHierarchical()) {
                content = new BranchUniversalObject(data.getQueryParameter("$og_title"), data.getQueryParameter("$canonical_identifier"));
                link = new LinkProperties(data.getQueryParameter("~channel"));
                for (String key : data.getQueryParameterNames()) {
                    if (key.startsWith("$")) {
                        link.getControlParams().put(key, data.getQueryParameter(key));
                    } else if (!key.startsWith("~")) {
                        content.getContentMetadata().customMetadata.put(key, data.getQueryParameter(key));
                    }
                }
            }
            BranchUniversalObject finalContent = content;
            LinkProperties finalLink = link;
            if (logging) Log.d(TAG, "session data " + finalContent + " " + finalLink);
            if (callback != null) {
                new Handler(Looper.getMainLooper()).post(() -> callback.onInitFinished(finalContent, finalLink, null));
            }
        }
    }
}
