/*
 * Declares the payment work that an interactor carries out: starting a purchase, verifying it with
 * the store result, retrying with the individual receipt fields, and loading the item list.
 */
package com.galnoro.sdk.ui.payment;

import com.galnoro.sdk.comon.object.request.InitalizePuchaseRequestObj;
import com.galnoro.sdk.comon.object.request.VerifyPurchaseRequestObj;
import com.galnoro.sdk.comon.presenter.BaseInteractor;

public interface IPaymentInteractor extends BaseInteractor {
    void initialPurchase(InitalizePuchaseRequestObj purchaseRequestObj);

    void verifyPurchase(VerifyPurchaseRequestObj verifyPurchaseRequestObj);

    void retryPurchase(String reservationId, String transactionId, String storeCode, String storeSignature, String storeToken, String userId, String orderIdGoogle);

    void getItemList();
}
