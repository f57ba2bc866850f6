/*
 * Envelope for the SDK config reply: BaseObj's code and message plus the SdkConfigObj under data.
 * LoginInteractorImpl passes the whole envelope to the view.
 */
package com.galnoro.sdk.comon.object.response;

import com.galnoro.sdk.comon.object.BaseObj;
import com.galnoro.sdk.comon.object.SdkConfigObj;
import com.google.gson.annotations.SerializedName;

public class SdkConfigResponseObj extends BaseObj {
    /**
     * Payload from the "data" key. It is null when the response has no such key.
     */
    @SerializedName("data")
    private SdkConfigObj data;

    public SdkConfigObj getData() {
        return data;
    }

    public void setData(SdkConfigObj data) {
        this.data = data;
    }
}
