/*
 * Immutable record of one store purchase, written and read by Gson under snake_case keys.
 * PurchaseUtils stores a list of these as one JSON array and matches entries by request_id.
 */
package com.galnoro.sdk.comon.object;

import com.google.gson.annotations.SerializedName;

/**
 * A store purchase kept on the device until the server has verified it.
 */
public class PurchaseHistoryObj {
    @SerializedName("request_id")
    private String request_id;
    @SerializedName("receipt")
    private String receipt;
    @SerializedName("account_id")
    private String account_id;
    @SerializedName("product_id")
    private String product_id;
    @SerializedName("purchase_token")
    private String purchase_token;

    /**
     * All five values are set only here and there are no setters. When PurchaseUtils reads the
     * stored list back, Gson fills the fields directly.
     */
    public PurchaseHistoryObj(String request_id, String receipt, String account_id, String product_id, String purchase_token) {
        this.request_id = request_id;
        this.receipt = receipt;
        this.account_id = account_id;
        this.product_id = product_id;
        this.purchase_token = purchase_token;
    }

    public String getRequest_id() {
        return request_id;
    }

    public String getReceipt() {
        return receipt;
    }

    public String getAccount_id() {
        return account_id;
    }

    public String getProduct_id() {
        return product_id;
    }

    public String getPurchase_token() {
        return purchase_token;
    }
}
