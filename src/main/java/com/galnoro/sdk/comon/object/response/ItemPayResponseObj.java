/*
 * Response wrapper extending BaseObj. Gson parses its JSON "data" array into a list of ItemPayObj.
 */
package com.galnoro.sdk.comon.object.response;

import com.galnoro.sdk.comon.object.BaseObj;
import com.galnoro.sdk.comon.object.ItemPayObj;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ItemPayResponseObj extends BaseObj {
    @SerializedName("data")
    private List<ItemPayObj> data;

    public List<ItemPayObj> getData() {
        return data;
    }

    public void setData(List<ItemPayObj> data) {
        this.data = data;
    }
}
