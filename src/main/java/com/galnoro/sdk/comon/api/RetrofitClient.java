/*
 * Builds and caches the one Retrofit that the SDK's request interfaces use. On first call,
 * getInstance reads the saved API base URL from preferences. It puts an OkHttp client behind
 * Retrofit with an interceptor that rebuilds every request through ApiUtils.getHeader. Callbacks
 * are set to run on the main thread. The result stays in a static field until clearInstant, so
 * anything that changes the saved base URL must call clearInstant for the change to take effect.
 */
package com.galnoro.sdk.comon.api;

import android.os.Handler;
import android.os.Looper;

import com.galnoro.sdk.comon.GameSdk;
import com.galnoro.sdk.comon.constants.ConstantApi;
import com.galnoro.sdk.comon.sharePref.PrefManager;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One shared Retrofit, built on first use. The base URL is the APP_UR_API setting when one is
 * saved, else BASE_URL_API. clearInstant drops it so the next call builds it again.
 */
public class RetrofitClient {
    private static Retrofit retrofit;

    public static Retrofit getInstance() {
        if (retrofit == null) {
            // The URL is read only while building, so a value saved after the first getInstance is
            // not used until clearInstant drops the cached instance.
            String baseUrl = PrefManager.getString(GameSdk.getInstance().getApplication(), ConstantApi.APP_UR_API);
            if (baseUrl.isEmpty()) {
                baseUrl = ConstantApi.BASE_URL_API;
            }
            // Every outgoing request is replaced by a copy carrying the common headers from
            // ApiUtils before it goes out.
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(chain -> chain.proceed(ApiUtils.getHeader(chain.request()).build()))
                    .build();
            Handler mainHandler = new Handler(Looper.getMainLooper());
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    // Callbacks run on the main thread, as Retrofit does on a device.
                    .callbackExecutor(mainHandler::post)
                    .build();
        }
        return retrofit;
    }

    public static void clearInstant() {
        retrofit = null;
    }
}
