// Stand-in for Google Play Billing's Purchase: a token and the one sku it bought.
package com.android.billingclient.api;

import java.util.ArrayList;

public class Purchase {

    private final String purchaseToken;
    private final String sku;
    private final String type;

    /**
     * Takes fields directly; the library's Purchase is built from JSON and a signature.
     */
    public Purchase(String purchaseToken, String sku, String type) {
        this.purchaseToken = purchaseToken;
        this.sku = sku;
        this.type = type;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public ArrayList<String> getSkus() {
        ArrayList<String> skus = new ArrayList<>();
        skus.add(sku);
        return skus;
    }

    String getType() {
        return type;
    }

    @Override
    public String toString() {
        return "Purchase: " + sku + " " + purchaseToken;
    }
}
