/*
 * Gson payload of a purchase verification reply: a status code and the server's order id.
 */
package com.galnoro.sdk.comon.object;

import com.google.gson.annotations.SerializedName;

public class VerifyPurchaseObj {
    /**
     * 200: verified now; 201: verified before.
     */
    @SerializedName("status")
    private int status;
    @SerializedName("order_id")
    private String order_id;

    public int getStatus() {
        return status;
    }

    public String getOrder_id() {
        return order_id;
    }
}
