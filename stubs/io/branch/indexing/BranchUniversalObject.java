// Stand-in for Branch: the content a deep link points at (title, canonical id, metadata).
package io.branch.indexing;

import io.branch.referral.util.ContentMetadata;

public class BranchUniversalObject {
    private final String title;
    private final String canonicalIdentifier;
    private final ContentMetadata contentMetadata = new ContentMetadata();

    public BranchUniversalObject(String title, String canonicalIdentifier) {
        this.title = title;
        this.canonicalIdentifier = canonicalIdentifier;
    }

    public String getTitle() {
        return title;
    }

    public String getCanonicalIdentifier() {
        return canonicalIdentifier;
    }

    public ContentMetadata getContentMetadata() {
        return contentMetadata;
    }
}
