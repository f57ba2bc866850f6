/*
 * Base of the API responses, which Gson fills from the code and message fields. createError builds
 * one with a given code and message without any server response.
 */
package com.galnoro.sdk.comon.object;

import com.google.gson.annotations.SerializedName;

/**
 * Common part of every API response: a result code and a message.
 */
public class BaseObj {
    @SerializedName("code")
    private int code;

    @SerializedName("message")
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Returns a new object on each call, with code and message stored as given.
     */
    public static BaseObj createError(int code, String message) {
        BaseObj obj = new BaseObj();
        obj.setCode(code);
        obj.setMessage(message);
        return obj;
    }
}
