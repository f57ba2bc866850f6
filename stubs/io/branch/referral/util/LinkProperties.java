// Stand-in for Branch: how a deep link was shared (channel, "$" control parameters).
package io.branch.referral.util;

import java.util.HashMap;

public class LinkProperties {
    private final String channel;
    private final HashMap<String, String> controlParams = new HashMap<>();

    public LinkProperties(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }

    public HashMap<String, String> getControlParams() {
        return controlParams;
    }
}
