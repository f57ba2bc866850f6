/*
 * Callback given the server's verification result when a purchase succeeds.
 */
package com.galnoro.sdk.comon.listener;

import com.galnoro.sdk.comon.object.VerifyPurchaseObj;

public interface IPaymentListener {
    void onPaymentSuccess(VerifyPurchaseObj obj);
}
