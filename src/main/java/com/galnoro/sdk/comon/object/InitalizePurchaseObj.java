/*
 * Gson-filled order details with the order id, product id and account id. It has only getters, so
 * it is read-only once parsed.
 */
package com.galnoro.sdk.comon.object;

import com.google.gson.annotations.SerializedName;

/**
 * The order the server opened at checkout.
 */
public class InitalizePurchaseObj {
    @SerializedName("order_id")
    private String order_id;
    @SerializedName("product_id")
    private String product_id;
    @SerializedName("account_id")
    private String account_id;

    public String getOrder_id() {
        return order_id;
    }

    public String getProduct_id() {
        return product_id;
    }

    public String getAccount_id() {
        return account_id;
    }
}
