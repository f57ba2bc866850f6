// Stand-in for Branch: an error handed to the session callback.
package io.branch.referral;

public class BranchError {
    private final String message;

    /**
     * Branch's BranchError also carries an error code; this one holds only a message.
     */
    public BranchError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
