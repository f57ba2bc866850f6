/*
 * Gson-filled shop item with only getters. price is kept as text, exactly as the server sent it,
 * not as a number.
 */
package com.galnoro.sdk.comon.object;

import com.google.gson.annotations.SerializedName;

/**
 * One item of the shop; product_id is the store's product id.
 */
public class ItemPayObj {
    @SerializedName("item_id")
    private String item_id;
    @SerializedName("product_id")
    private String product_id;
    @SerializedName("name")
    private String name;
    @SerializedName("price")
    private String price;

    public String getItem_id() {
        return item_id;
    }

    public String getProduct_id() {
        return product_id;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }
}
