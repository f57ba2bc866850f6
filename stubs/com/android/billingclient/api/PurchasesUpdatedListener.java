// Stand-in for Google Play Billing (com.android.billingclient): result of a purchase flow (purchases null when not OK).
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
