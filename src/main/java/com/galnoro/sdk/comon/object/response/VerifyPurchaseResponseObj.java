/*
 * Envelope for a purchase verification reply: BaseObj's code and message plus the
 * VerifyPurchaseObj under data. It is read-only, since there is no setter.
 */
package com.galnoro.sdk.comon.object.response;

import com.galnoro.sdk.comon.object.BaseObj;
import com.galnoro.sdk.comon.object.VerifyPurchaseObj;
import com.google.gson.annotations.SerializedName;

public class VerifyPurchaseResponseObj extends BaseObj {
    @SerializedName("data")
    private VerifyPurchaseObj data;

    public VerifyPurchaseObj getData() {
        return data;
    }
}
