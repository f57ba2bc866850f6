// Stand-in for Google Play Billing (com.android.billingclient): the client. It connects at once, answers
// product details for any requested id and leaves every purchase unpaid (USER_CANCELED) unless a test
// calls setPaidForTests(true). All answers are posted to the main looper.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class BillingClient {
    public static final class SkuType {
        public static final String INAPP = "inapp";
    }

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_NOT_OWNED = 8;
    }

    private static boolean paidForTests;
    private static BillingFlowParams lastBillingFlowParams;
    private static final List<Purchase> HISTORY = new ArrayList<>();
    private static final Set<String> OWNED_TOKENS = new HashSet<>();

    private final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** Test switch: when true, launchBillingFlow delivers a paid purchase. Default false. */
    public static void setPaidForTests(boolean paid) {
        paidForTests = paid;
    }

    /** The params of the last launchBillingFlow call, or null. */
    public static BillingFlowParams getLastBillingFlowParams() {
        return lastBillingFlowParams;
    }

    /**
     * The context is ignored here, whereas the library's builder binds the client to it.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        main.post(() -> {
            ready = true;
            stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
        });
    }

    public void endConnection() {
        ready = false;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> details = new ArrayList<>();
        if (ready) {
            for (String sku : params.getSkusList()) details.add(new SkuDetails(sku));
        }
        BillingResult result = ready ? new BillingResult(BillingResponseCode.OK, "")
                : new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Billing service not connected");
        main.post(() -> responseListener.onSkuDetailsResponse(result, details));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Billing service not connected");
        lastBillingFlowParams = params;
        if (!paidForTests) {
            main.post(() -> listener.onPurchasesUpdated(
                    new BillingResult(BillingResponseCode.USER_CANCELED, "Purchase not paid"), null));
            return new BillingResult(BillingResponseCode.OK, "");
        }
        Purchase purchase;
        try {
            JSONObject json = new JSONObject();
            json.put("orderId", "GPA." + UUID.randomUUID());
            json.put("productId", params.getSkuDetails().getSku());
            json.put("purchaseToken", UUID.randomUUID().toString());
            json.put("purchaseTime", System.currentTimeMillis());
            json.put("obfuscatedAccountId", params.getObfuscatedAccountId());
            json.put("obfuscatedProfileId", params.getObfuscatedProfileId());
            purchase = new Purchase(json.toString());
        } catch (Exception e) {
            return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, e.getMessage());
        }
        HISTORY.add(purchase);
        OWNED_TOKENS.add(purchase.getPurchaseToken());
        List<Purchase> purchases = new ArrayList<>();
        purchases.add(purchase);
        main.post(() -> listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""), purchases));
        return new BillingResult(BillingResponseCode.OK, "");
    }

    /** Consuming removes the token from the owned ones, so the product can be bought again. */
    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        String token = params.getPurchaseToken();
        BillingResult result = !ready ? new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Billing service not connected")
                : OWNED_TOKENS.remove(token) ? new BillingResult(BillingResponseCode.OK, "")
                : new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "Item not owned");
        main.post(() -> responseListener.onConsumeResponse(result, token));
    }

    /**
     * The type is ignored, and the purchases come from static lists shared by every client in the
     * process. The library instead returns the Play account's records.
     */
    public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener responseListener) {
        List<Purchase> history = new ArrayList<>(HISTORY);
        main.post(() -> responseListener.onPurchaseHistoryResponse(new BillingResult(BillingResponseCode.OK, ""), history));
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Does nothing here. In the library this enables pending purchases, and build throws if it
         * was not called.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * No check here, whereas the library's build throws when no purchases listener was set.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
