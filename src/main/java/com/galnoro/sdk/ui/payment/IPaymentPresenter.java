/*
 * Declares the payment actions a presenter exposes to the view, with the same four operations and
 * signatures as the payment interactor, so each call can be passed straight through.
 */
package com.galnoro.sdk.ui.payment;

import com.galnoro.sdk.comon.object.request.InitalizePuchaseRequestObj;
import com.galnoro.sdk.comon.object.request.VerifyPurchaseRequestObj;
import com.galnoro.sdk.comon.presenter.BasePresenter;

public interface IPaymentPresenter extends BasePresenter {
    void initialPurchase(InitalizePuchaseRequestObj purchaseRequestObj);

    void verifyPurchase(VerifyPurchaseRequestObj verifyPurchaseRequestObj);

    void retryPurchase(String reservationId, String transactionId, String storeCode, String storeSignature, String storeToken, String userId, String orderIdGoogle);

    void getItemList();
}
