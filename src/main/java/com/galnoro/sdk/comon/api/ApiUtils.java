/*
 * Supplies the network layer with Retrofit service proxies, a few fixed page addresses, and the
 * common headers added to each outgoing request. The four getters share one Retrofit client and
 * return null until it exists. getHeader collects device, app and login details from the SDK
 * singletons and returns a builder copied from the given request, which the caller then builds.
 */
package com.galnoro.sdk.comon.api;

import android.content.Context;
import android.util.Log;

import com.galnoro.sdk.comon.GameSdk;
import com.galnoro.sdk.comon.api.request.AccountRequest;
import com.galnoro.sdk.comon.api.request.AuthRequest;
import com.galnoro.sdk.comon.api.request.GameRequest;
import com.galnoro.sdk.comon.api.request.PaymentRequest;
import com.galnoro.sdk.comon.config.AuthenConfigs;
import com.galnoro.sdk.comon.config.GameConfigs;
import com.galnoro.sdk.comon.sharePref.PrefManager;
import com.galnoro.sdk.comon.utils.DeviceUtils;
import com.galnoro.sdk.comon.utils.StringUtils;
import com.galnoro.sdk.comon.utils.Utils;

import okhttp3.Request;

import org.json.JSONObject;

public class ApiUtils {

    /**
     * Returns null when the shared client has not been created yet, so callers must check for
     * null. Otherwise Retrofit creates a proxy that turns calls on the interface into HTTP calls.
     */
    public static AuthRequest getAuthRequest() {
        if (RetrofitClient.getInstance() == null) return null;
        return RetrofitClient.getInstance().create(AuthRequest.class);
    }

    /**
     * The same null rule as getAuthRequest applies here and in the game and payment getters below.
     */
    public static AccountRequest getAccountRequest() {
        if (RetrofitClient.getInstance() == null) return null;
        return RetrofitClient.getInstance().create(AccountRequest.class);
    }

    public static GameRequest getGameRequest() {
        if (RetrofitClient.getInstance() == null) return null;
        return RetrofitClient.getInstance().create(GameRequest.class);
    }

    public static PaymentRequest getPaymentRequest() {
        if (RetrofitClient.getInstance() == null) return null;
        return RetrofitClient.getInstance().create(PaymentRequest.class);
    }

    /**
     * Returns a constant string. The context argument is not read, so any context gives the same
     * result.
     */
    public static String getUrlDashboard(Context context) {
        return "https://gameportal.example/embedded/account";
    }

    public static String getUrlRegister(Context context) {
        return "https://gameportal.example/policy/signin.html";
    }

    public static String getUrlTerm(Context context) {
        return "https://gameportal.example/policy/privacy.html";
    }

    public static Request.Builder getHeader(Request original) {
        // Copying the original keeps its URL, method and body. Each header() call below replaces
        // any header of the same name instead of adding a second one.
        Request.Builder requestBuilder = original.newBuilder();
        String os_info = DeviceUtils.getOSInfo();
        String device_name = DeviceUtils.getDevice();
        String device_resolution = DeviceUtils.getResolution(GameSdk.getInstance().getApplication());
        String device_network = Utils.getNetwork(GameSdk.getInstance().getApplication());
        String gameversion = Utils.getGameVersion(GameSdk.getInstance().getApplication());
        String appID = GameConfigs.getInstance().getAppKey();
        String advertising_id = DeviceUtils.getAdvertisingID(GameSdk.getInstance().getApplication());
        String uuid = PrefManager.getUUID(GameSdk.getInstance().getApplication());
        String deviceID = DeviceUtils.getAndroidID(GameSdk.getInstance().getApplication());
        // Android's JSONObject.put removes the key when the value is null, so a device detail that
        // comes back null is left out of the JSON.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("os", "Android");
            jsonObject.put("device_os", os_info);
            jsonObject.put("device_name", device_name);
            jsonObject.put("device_resolution", device_resolution);
            jsonObject.put("device_network", device_network);
            jsonObject.put("uuid", uuid);
            jsonObject.put("advertising_id", advertising_id);
            jsonObject.put("device_id", deviceID);
        } catch (Exception e) {
            e.printStackTrace();
        }


        requestBuilder.header("Accept", "application/json");
        requestBuilder.header("Sdk-Version", "2.0.1");
        requestBuilder.header("App-Version", gameversion);
        // Device and Context carry the same encoded JSON. If encoding throws, both fall back to a
        // fixed placeholder so the request still goes out.
        try {
            Log.d("Device----------", StringUtils.getStringEncode(jsonObject.toString()));
            requestBuilder.header("Device", StringUtils.getStringEncode(jsonObject.toString()));
            requestBuilder.header("Context", StringUtils.getStringEncode(jsonObject.toString()));
        } catch (Exception e) {
            requestBuilder.header("Device", "Unknow");
            requestBuilder.header("Context", "Unknow");
        }

        requestBuilder.header("App-Id", appID);
        // Only a logged-in session adds the bearer token and the saved role and area. When no role
        // or area has been stored, they are sent as empty strings.
        if (GameConfigs.getInstance().isLogin()) {
            String roleId = PrefManager.getString(GameSdk.getInstance().getApplication(), "GAME_ROLE_ID", "");
            String areaId = PrefManager.getString(GameSdk.getInstance().getApplication(), "GAME_AREA_ID", "");
            requestBuilder.header("Authorization", "Bearer " + AuthenConfigs.getInstance().getAccessToken());
            requestBuilder.header("Role-Id", roleId);
            requestBuilder.header("Area-Id", areaId);
        }
        return requestBuilder;
    }
}
