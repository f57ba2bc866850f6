/*
 * Request body for purchase verification. Gson writes request_id under the JSON key "order_id" and
 * receipt under "receipt".
 */
package com.galnoro.sdk.comon.object.request;

import com.google.gson.annotations.SerializedName;

public class VerifyPurchaseRequestObj {
    @SerializedName("order_id")
    private String request_id;

    public VerifyPurchaseRequestObj(String request_id, String receipt) {
        this.request_id = request_id;
        this.receipt = receipt;
    }

    /**
     * Leaves both fields null until the setters fill them; Gson can also use this constructor when
     * reading.
     */
    public VerifyPurchaseRequestObj() {
    }

    public String getRequest_id() {
        return request_id;
    }

    public void setRequest_id(String request_id) {
        this.request_id = request_id;
    }

    public String getReceipt() {
        return receipt;
    }

    public void setReceipt(String receipt) {
        this.receipt = receipt;
    }

    @SerializedName("receipt")
    private String receipt;
}
