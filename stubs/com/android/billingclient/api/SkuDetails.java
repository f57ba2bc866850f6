// Stand-in for Google Play Billing (com.android.billingclient): details of one product.
package com.android.billingclient.api;

public class SkuDetails {
    private final String sku;

    /**
     * Play Billing builds SkuDetails from JSON; this stub takes only the sku.
     */
    public SkuDetails(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
