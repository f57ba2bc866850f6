/*
 * Request body naming the item and the store product a purchase is started for. Gson writes it
 * under the item_id and product_id keys.
 */
package com.galnoro.sdk.comon.object.request;

import com.google.gson.annotations.SerializedName;

public class InitalizePuchaseRequestObj {
    @SerializedName("item_id")
    private String item_id;
    @SerializedName("product_id")
    private String product_id;

    public InitalizePuchaseRequestObj(String item_id, String product_id) {
        this.item_id = item_id;
        this.product_id = product_id;
    }

    public String getItem_id() {
        return item_id;
    }

    public String getProduct_id() {
        return product_id;
    }
}
