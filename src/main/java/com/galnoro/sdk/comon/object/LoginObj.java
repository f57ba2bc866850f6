/*
 * Adds the token fields to BaseObj's code and message; only the access token has a getter.
 */
package com.galnoro.sdk.comon.object;

import com.google.gson.annotations.SerializedName;

/**
 * Token answer of oauth/token.
 */
public class LoginObj extends BaseObj {
    @SerializedName("access_token")
    private String access_token;

    @SerializedName("token_type")
    private String token_type;

    /**
     * Stays 0 when the field is absent, since Gson leaves a missing primitive at its default.
     */
    @SerializedName("expires_in")
    private long expires_in;

    public String getAccess_token() {
        return access_token;
    }
}
