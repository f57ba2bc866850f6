/*
 * Turns Retrofit replies into two callbacks that subclasses implement. onSuccess fires only for
 * status 200 with a body. onError receives a BaseObj with a code and message for every other
 * outcome. Transport failures map to negative codes, and cancelled calls report nothing while the
 * network is up.
 */
package com.galnoro.sdk.comon.api;

import com.galnoro.sdk.comon.GameSdk;
import com.galnoro.sdk.comon.object.BaseObj;
import com.galnoro.sdk.comon.utils.LogUtils;
import com.galnoro.sdk.comon.utils.NetworkUtils;
import com.google.gson.Gson;

import java.util.Objects;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class MyCallback<T extends BaseObj> implements Callback<T> {
    public static final String TAG = "MyCallback";

    public abstract void onSuccess(Call<T> call, Response<T> response);

    public abstract void onError(Call<T> call, Object object);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // Entered when the reply succeeded, has no error body, or is status 200. A 204 with no
        // body, for example, still goes to onError with code 204.
        if (response.isSuccessful() || response.errorBody() == null || response.code() == 200) {
            if (response.body() == null) {
                BaseObj baseObj = new BaseObj();
                try {
                    // On this path the error body is often null. requireNonNull then throws, and
                    // the catch falls back to the HTTP status message.
                    ResponseBody errorBody = Objects.requireNonNull(response.errorBody());
                    String json = errorBody.string();
                    JSONObject jObjWeb = new JSONObject(json);
                    if (jObjWeb.has("message")) {
                        baseObj.setMessage(jObjWeb.getString("message"));
                    }
                } catch (Exception e) {
                    baseObj.setMessage(response.message());
                }
                baseObj.setCode(response.code());
                LogUtils.e(TAG, "Error: ======> " + baseObj.getCode());
                onError(call, baseObj);
            } else {
                // A reply with a body but any other 2xx code, say 201, is still reported as an
                // error with that code.
                if (response.code() == 200) {
                    onSuccess(call, response);
                } else {
                    BaseObj baseObj = new BaseObj();
                    baseObj.setMessage(response.message());
                    baseObj.setCode(response.code());
                    onError(call, baseObj);
                }
            }
        } else {
            if (response.code() == 401) {
                BaseObj baseObj = new BaseObj();
                baseObj.setCode(401);
                baseObj.setMessage("");
                onError(call, baseObj);
            } else {
                try {
                    Gson gson = new Gson();
                    // string() consumes the body, so it is read once and the same text feeds both
                    // parsers. The HTTP status overrides any code in the JSON, and
                    // error_description, when present, overrides the message.
                    String json = response.errorBody().string();
                    JSONObject jObjWeb = new JSONObject(json);
                    BaseObj errorObj = gson.fromJson(json, BaseObj.class);
                    errorObj.setCode(response.code());
                    if (jObjWeb.has("error_description")) {
                        errorObj.setMessage(jObjWeb.getString("error_description"));
                    }
                    onError(call, errorObj);
                } catch (Exception e) {
                    // An error body that is not valid JSON ends here with code -1 and the parser's
                    // message.
                    BaseObj baseObj = new BaseObj();
                    baseObj.setCode(-1);
                    baseObj.setMessage(e.getMessage());
                    onError(call, baseObj);
                    LogUtils.printStackTrace(e);
                }
            }

        }

    }


    @Override
    public void onFailure(Call<T> call, Throwable t) {
        BaseObj baseObj = null;
        if (t.getMessage() != null) {
            LogUtils.e("Error onFailure", t.getMessage());
        }
        // No connectivity takes priority and gives -100, even for a cancelled call. Otherwise only
        // calls that were not cancelled get -1.
        if (!NetworkUtils.isConnect(GameSdk.getInstance().getApplication())) {
            baseObj = BaseObj.createError(-100, "No Connect");
            onError(call, baseObj);
        } else if (!call.isCanceled()) {
            baseObj = BaseObj.createError(-1, t.getMessage());
            onError(call, baseObj);
        }
        if (baseObj != null)
            LogUtils.e(TAG, "Error: " + baseObj.getCode());

    }

}
