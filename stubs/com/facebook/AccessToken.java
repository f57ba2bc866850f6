// Stand-in for the Facebook SDK's AccessToken: the token string a login returns.
package com.facebook;

public class AccessToken {
    private final String token;

    /**
     * The SDK's AccessToken constructor also takes the app id, user id and permissions.
     */
    public AccessToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
