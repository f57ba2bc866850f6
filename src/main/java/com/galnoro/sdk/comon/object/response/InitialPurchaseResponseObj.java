/*
 * Response wrapper extending BaseObj. Gson parses its JSON "data" object into an
 * InitalizePurchaseObj, exposed through getData and setData.
 */
package com.galnoro.sdk.comon.object.response;

import com.galnoro.sdk.comon.object.BaseObj;
import com.galnoro.sdk.comon.object.InitalizePurchaseObj;
import com.google.gson.annotations.SerializedName;

public class InitialPurchaseResponseObj extends BaseObj {
    @SerializedName("data")
    private InitalizePurchaseObj data;

    public InitalizePurchaseObj getData() {
        return data;
    }

    public void setData(InitalizePurchaseObj data) {
        this.data = data;
    }
}
