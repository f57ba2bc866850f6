/*
 * Gson model of the account returned by LoginInteractorImpl's user request. It extends BaseObj, so
 * the reply also carries the server's code and message.
 */
package com.galnoro.sdk.comon.object;

import com.google.gson.annotations.SerializedName;

/**
 * The logged-in account, from account/info.
 */
public class UserObj extends BaseObj {
    @SerializedName("id")
    private String id;

    @SerializedName("account_id")
    private String account_id;

    @SerializedName("name")
    private String name;

    @SerializedName("email")
    private String email;

    public String getId() {
        return id;
    }

    public String getAccountId() {
        return account_id;
    }

    public String getName() {
        return name;
    }
}
