// Stand-in for Branch: the custom metadata carried by a deep link's content object.
package io.branch.referral.util;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class ContentMetadata {
    public final Map<String, String> customMetadata = new HashMap<>();

    /**
     * Branch puts its standard metadata fields in this JSON too; here it holds only the custom
     * metadata.
     */
    public JSONObject convertToJson() {
        return new JSONObject(customMetadata);
    }
}
