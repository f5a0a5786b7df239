// Stand-in for Google Play Billing's BillingClient: connects at once, sells the catalogue in
// /billing/catalogue.json, no store here; answers unpaid. completePurchase(sku) is the test hook.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BillingClient {

    public interface FeatureType {
        String SUBSCRIPTIONS = "subscriptions";
    }

    public interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int ITEM_UNAVAILABLE = 4;
        int ERROR = 6;
    }

    public interface SkuType {
        String SUBS = "subs";
        String INAPP = "inapp";
    }

    private static final List<Purchase> OWNED = new ArrayList<>();
    private static PurchasesUpdatedListener lastListener;

    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Does nothing here, while the library uses it to allow pending purchases.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            synchronized (BillingClient.class) {
                lastListener = listener;
            }
            return new BillingClient(listener);
        }
    }

    /**
     * Sets ready and reports OK to the state listener before returning, never calling
     * onBillingServiceDisconnected, whereas the library binds to the Play service and answers
     * later.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        stateListener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
    }

    public boolean isReady() {
        return ready;
    }

    public void endConnection() {
        ready = false;
    }

    public BillingResult isFeatureSupported(String feature) {
        return ready ? result(BillingResponseCode.OK, "")
                : result(BillingResponseCode.SERVICE_DISCONNECTED, "not connected");
    }

    /**
     * When connected this returns OK but opens no purchase screen and ignores activity and params,
     * unlike the library; purchases here arise only through completePurchase.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        return ready ? result(BillingResponseCode.OK, "")
                : result(BillingResponseCode.SERVICE_DISCONNECTED, "not connected");
    }

    /**
     * Filters the bundled catalogue and answers OK before returning, whether or not connected,
     * where the library fetches product details from Google Play.
     */
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> found = new ArrayList<>();
        for (SkuDetails details : catalogue()) {
            if (params.getSkusList().contains(details.getSku()) && details.getType().equals(params.getSkuType())) {
                found.add(details);
            }
        }
        responseListener.onSkuDetailsResponse(result(BillingResponseCode.OK, ""), found);
    }

    public void queryPurchasesAsync(String skuType, PurchasesResponseListener responseListener) {
        List<Purchase> found = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (Purchase purchase : OWNED) {
                if (purchase.getType().equals(skuType)) {
                    found.add(purchase);
                }
            }
        }
        responseListener.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), found);
    }

    /** Test hook: buys the sku, owns it, records its token for the site, tells the last client's listener. */
    public static Purchase completePurchase(String sku) {
        SkuDetails details = null;
        for (SkuDetails candidate : catalogue()) {
            if (candidate.getSku().equals(sku)) {
                details = candidate;
            }
        }
        if (details == null) {
            throw new IllegalArgumentException("not in the catalogue: " + sku);
        }
        String token = UUID.randomUUID().toString();
        Purchase purchase = new Purchase(token, sku, details.getType());
        PurchasesUpdatedListener target;
        synchronized (BillingClient.class) {
            OWNED.add(purchase);
            target = lastListener;
        }
        System.getProperties().setProperty("billingStandIn.token." + token, sku);
        if (target != null) {
            List<Purchase> purchases = new ArrayList<>();
            purchases.add(purchase);
            target.onPurchasesUpdated(result(BillingResponseCode.OK, ""), purchases);
        }
        return purchase;
    }

    private static BillingResult result(int code, String message) {
        return new BillingResult(code, message);
    }

    private static List<SkuDetails> catalogue() {
        try (InputStream in = BillingClient.class.getResourceAsStream("/billing/catalogue.json")) {
            if (in == null) {
                throw new IllegalStateException("missing /billing/catalogue.json");
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            JSONArray array = new JSONArray(new String(bytes.toByteArray(), "UTF-8"));
            List<SkuDetails> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(new SkuDetails(array.getJSONObject(i).toString()));
            }
            return list;
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("bad billing catalogue", e);
        }
    }
}
