/*
 * Endpoint paths and the header name for the SDK's HTTP API. The relative paths resolve against
 * BASE_URL_API, while the register, terms and webview base entries are full page addresses.
 */
package com.galnoro.sdk.comon.constants;

public interface ConstantApi {

    String HEADER_ATHORIZATION = "Authorization";

    String BASE_URL_API = "https://api.gameportal.example/";
    String URL_GET_AUTH_CONFIG = "games/app/initialize";
    String URL_GET_SDK_CONFIG = "games/app/resource";
    String URL_SAVE_NOTIFICATION_TOKEN = "games/app/pntoken";
    String URL_INITIAL_PURCHASE = "shop/app/checkout";
    /**
     * Unlike the other paths, this one is a bare segment with no section prefix.
     */
    String URL_RETRY_PURCHASE = "retry";
    String URL_VERIFY_PURCHASE = "shop/app/execute";
    /**
     * All four login constants hold the same token path, so the URL does not tell the login types
     * apart.
     */
    String URL_LOGIN_PLAYNOW = "oauth/token";
    String URL_LOGIN_PASSWORD = "oauth/token";
    String URL_GET_USER = "account/info";
    String URL_CONNECT_TO_SOCIAL = "account/signin/providers";
    String URL_LOGIN_FACEBOOK = "oauth/token";
    String URL_LOGIN_GOOGLE = "oauth/token";

    String URL_GET_LIST_ITEM = "items/app";
    String URL_WEBVIEW_DASHBOARD = "account";

    String URL_WEBVIEW_REGISTER = "https://gameportal.example/policy/signin.html";
    String URL_WEBVIEW_TERM = "https://gameportal.example/policy/privacy.html";


    String APP_UR_API = "APP_UR_API";
    String BASE_URL_WEBVIEW = "https://gameportal.example/embedded/";
}
