/*
 * Retrofit calls for in-app purchases: listing shop items, opening an order, verifying a store
 * purchase and retrying one. initialPurchase and verifyPurchase send whole request objects as JSON
 * bodies. retryPurchase instead posts the reservation, the store receipt data and the user id as
 * separate form fields.
 */
package com.galnoro.sdk.comon.api.request;

import com.galnoro.sdk.comon.constants.ConstantApi;
import com.galnoro.sdk.comon.object.request.InitalizePuchaseRequestObj;
import com.galnoro.sdk.comon.object.request.VerifyPurchaseRequestObj;
import com.galnoro.sdk.comon.object.response.InitialPurchaseResponseObj;
import com.galnoro.sdk.comon.object.response.ItemPayResponseObj;
import com.galnoro.sdk.comon.object.response.RetryPaymentResponseObj;
import com.galnoro.sdk.comon.object.response.VerifyPurchaseResponseObj;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface PaymentRequest {
    @GET(ConstantApi.URL_GET_LIST_ITEM)
    Call<ItemPayResponseObj> getItemList();

    /**
     * There is no FormUrlEncoded here: the body object is turned into JSON by the Gson converter
     * that RetrofitClient installs.
     */
    @POST(ConstantApi.URL_INITIAL_PURCHASE)
    Call<InitialPurchaseResponseObj> initialPurchase(@Body InitalizePuchaseRequestObj body);

    @POST(ConstantApi.URL_VERIFY_PURCHASE)
    Call<VerifyPurchaseResponseObj> verifyPurchase(@Body VerifyPurchaseRequestObj body);

    /**
     * Form fields are matched by their names, not by parameter position, so renaming a Field
     * string changes what the server receives.
     */
    @FormUrlEncoded
    @POST(ConstantApi.URL_RETRY_PURCHASE)
    Call<RetryPaymentResponseObj> retryPurchase(@Field("reservation_id") String reservationId,
                                                @Field("transaction_id") String transactionId,
                                                @Field("store_code") String storeCode,
                                                @Field("store_signature") String storeSignature,
                                                @Field("store_token") String storeToken,
                                                @Field("user_id") String userId,
                                                @Field("order_id_google") String orderIdGoogle);
}
