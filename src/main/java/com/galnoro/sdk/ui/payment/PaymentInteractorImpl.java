/*
 * Turns each payment request into a Retrofit call from ApiUtils.getPaymentRequest(), records it
 * under its method name and enqueues it through the private enqueue helper. A success passes the
 * response body straight to the listener. An error copies the code and message of the returned
 * BaseObj onto a new error object whose class matches the request, so the receiver can tell which
 * request failed from the error's type. cancelRequest finds calls by those same names.
 */
package com.galnoro.sdk.ui.payment;

import com.galnoro.sdk.comon.api.ApiUtils;
import com.galnoro.sdk.comon.api.MyCallback;
import com.galnoro.sdk.comon.object.BaseObj;
import com.galnoro.sdk.comon.object.err.GetListPurchaseErrObj;
import com.galnoro.sdk.comon.object.err.InitialPurchaseErrObj;
import com.galnoro.sdk.comon.object.err.RetryPaymentErrObj;
import com.galnoro.sdk.comon.object.err.VerifyPurchaseErrObj;
import com.galnoro.sdk.comon.object.request.InitalizePuchaseRequestObj;
import com.galnoro.sdk.comon.object.request.VerifyPurchaseRequestObj;
import com.galnoro.sdk.comon.presenter.BaseResponse;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Runs the payment calls; a success hands the response object on, an error the matching ErrObj.
 * Requests are tagged with their method name for cancelRequest.
 */
public class PaymentInteractorImpl implements IPaymentInteractor {
    private final BaseResponse listener;
    /**
     * Keyed by method name, so a second request of the same kind replaces the earlier entry, and
     * cancelRequest then reaches only the latest call of that kind.
     */
    private final Map<String, Call<?>> calls = new HashMap<>();

    public PaymentInteractorImpl(BaseResponse listener) {
        this.listener = listener;
    }

    @Override
    public void getItemList() {
        enqueue("getItemList", ApiUtils.getPaymentRequest().getItemList(), new GetListPurchaseErrObj());
    }

    @Override
    public void initialPurchase(InitalizePuchaseRequestObj purchaseRequestObj) {
        enqueue("initialPurchase", ApiUtils.getPaymentRequest().initialPurchase(purchaseRequestObj), new InitialPurchaseErrObj());
    }

    @Override
    public void verifyPurchase(VerifyPurchaseRequestObj verifyPurchaseRequestObj) {
        enqueue("verifyPurchase", ApiUtils.getPaymentRequest().verifyPurchase(verifyPurchaseRequestObj), new VerifyPurchaseErrObj());
    }

    @Override
    public void retryPurchase(String reservationId, String transactionId, String storeCode, String storeSignature, String storeToken, String userId, String orderIdGoogle) {
        enqueue("retryPurchase", ApiUtils.getPaymentRequest().retryPurchase(reservationId, transactionId, storeCode, storeSignature, storeToken, userId, orderIdGoogle), new RetryPaymentErrObj());
    }

    @Override
    public void cancelRequest(String... tags) {
        for (String tag : tags) {
            // remove rather than get, so a tag is cancelled at most once; an unknown or already
            // cancelled tag gives null and is skipped.
            Call<?> call = calls.remove(tag);
            if (call != null) call.cancel();
        }
    }

    /**
     * errObj is built fresh by each public method, so one request's error never carries another
     * request's code or message.
     */
    private <T extends BaseObj> void enqueue(String tag, Call<T> call, BaseObj errObj) {
        // Stored before enqueue, so a cancel issued right after the request still finds the call.
        calls.put(tag, call);
        call.enqueue(new MyCallback<T>() {
            @Override
            public void onSuccess(Call<T> call, Response<T> response) {
                listener.success(response.body());
            }

            @Override
            public void onError(Call<T> call, Object object) {
                // The cast assumes MyCallback reports errors as a BaseObj; only its code and
                // message are carried over to the typed error object.
                BaseObj baseObj = (BaseObj) object;
                errObj.setCode(baseObj.getCode());
                errObj.setMessage(baseObj.getMessage());
                listener.error(errObj);
            }
        });
    }
}
