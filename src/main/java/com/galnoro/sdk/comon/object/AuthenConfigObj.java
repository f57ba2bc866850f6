/*
 * Holds the login methods the server allows, which Gson reads from the JSON array
 * "login_available" into a list of strings. Four checks each scan that list for one exact,
 * case-sensitive method name (guest, password, facebook or google).
 */
package com.galnoro.sdk.comon.object;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AuthenConfigObj extends BaseObj{
    @SerializedName("login_available")
    private List<String> loginConfig;

    public List<String> getLoginConfig() {
        return loginConfig;
    }

    public void setLoginConfig(List<String> loginConfig) {
        this.loginConfig = loginConfig;
    }

    /**
     * Returns true on the first element equal to "guest". For example, ["password","guest"] gives
     * true at index 1, while ["Guest"] gives false. The list must already be set, because size()
     * is called on it directly.
     */
    public boolean isPlaynow() {
        for (int i = 0; i < loginConfig.size(); i++) {
            if (loginConfig.get(i).equals("guest")) {
                return true;
            }
        }

        return false;
    }

    /**
     * Same scan as isPlaynow, matching the string "password".
     */
    public boolean isPassword() {
        for (int i = 0; i < loginConfig.size(); i++) {
            if (loginConfig.get(i).equals("password")) {
                return true;
            }
        }

        return false;
    }


    public boolean isFacebook() {
        for (int i = 0; i < loginConfig.size(); i++) {
            if (loginConfig.get(i).equals("facebook")) {
                return true;
            }
        }

        return false;
    }

    public boolean isGoogle() {
        for (int i = 0; i < loginConfig.size(); i++) {
            if (loginConfig.get(i).equals("google")) {
                return true;
            }
        }

        return false;
    }
}
