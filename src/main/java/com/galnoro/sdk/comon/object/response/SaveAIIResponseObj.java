/*
 * Response whose result code comes from the JSON key "status". getCode and setCode are overridden
 * to read and write that field in place of BaseObj's own versions.
 */
package com.galnoro.sdk.comon.object.response;

import com.galnoro.sdk.comon.object.BaseObj;
import com.google.gson.annotations.SerializedName;

public class SaveAIIResponseObj extends BaseObj {
    @SerializedName("status")
    private int status;

    @Override
    public int getCode() {
        return status;
    }

    @Override
    public void setCode(int status) {
        this.status = status;
    }
}
