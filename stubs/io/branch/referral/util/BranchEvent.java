// Stand-in for Branch: a custom event with string data; logEvent records and logs it, or drops it
// when it has no context.
package io.branch.referral.util;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class BranchEvent {
    /** Names of logged events, oldest first. */
    public static final List<String> EVENTS = new CopyOnWriteArrayList<>();
    /** The custom data of each event in EVENTS, same index. */
    public static final List<Map<String, String>> PARAMS = new CopyOnWriteArrayList<>();
    private final String eventName;
    private final Map<String, String> customData = new HashMap<>();
    private String customerEventAlias;

    public BranchEvent(String eventName) {
        this.eventName = eventName;
    }

    public BranchEvent addCustomDataProperty(String key, String value) {
        customData.put(key, value);
        return this;
    }

    public BranchEvent setCustomerEventAlias(String alias) {
        customerEventAlias = alias;
        return this;
    }

    /**
     * Branch sends the event to its servers; here the name and a copy of the custom data are only
     * appended to EVENTS and PARAMS.
     */
    public boolean logEvent(Context context) {
        if (context == null) return false;
        EVENTS.add(eventName);
        PARAMS.add(new HashMap<>(customData));
        Log.i("BranchSDK", "logEvent " + eventName + " alias=" + customerEventAlias + " " + customData);
        return true;
    }
}
