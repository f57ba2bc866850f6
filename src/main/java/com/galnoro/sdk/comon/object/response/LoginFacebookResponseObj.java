/*
 * Response wrapper for Facebook login. Gson parses the JSON "data" object into a LoginObj.
 */
package com.galnoro.sdk.comon.object.response;

import com.galnoro.sdk.comon.object.BaseObj;
import com.galnoro.sdk.comon.object.LoginObj;
import com.google.gson.annotations.SerializedName;

public class LoginFacebookResponseObj extends BaseObj {
    @SerializedName("data")
    private LoginObj data;

    public LoginObj getData() {
        return data;
    }

    public void setData(LoginObj data) {
        this.data = data;
    }
}
