/*
 * Envelope for the auth config reply: BaseObj's code and message plus the AuthenConfigObj under
 * data. LoginInteractorImpl passes the whole envelope to the view, not just the data.
 */
package com.galnoro.sdk.comon.object.response;

import com.galnoro.sdk.comon.object.BaseObj;
import com.galnoro.sdk.comon.object.AuthenConfigObj;
import com.google.gson.annotations.SerializedName;

public class AuthenConfigResponseObj extends BaseObj {
    /**
     * Payload from the "data" key. It is null when the response has no such key.
     */
    @SerializedName("data")
    private AuthenConfigObj data;

    public AuthenConfigObj getData() {
        return data;
    }

    public void setData(AuthenConfigObj data) {
        this.data = data;
    }
}
