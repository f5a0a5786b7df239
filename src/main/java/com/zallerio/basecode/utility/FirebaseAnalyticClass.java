/*
 * Turns store products into Firebase e-commerce events. sendOfferingAppearsEvent logs
 * view_item_list with one item bundle per product, each indexed by its place in the list.
 * sendInAppPurchaseEvent logs a single item under an event name the caller chooses and adds the
 * price as the event value. Both build items through getItem and send through logEvent, which
 * takes FirebaseAnalytics from the AppController application instance, so callers pass no Context.
 */
package com.zallerio.basecode.utility;

import android.os.Bundle;

import com.android.billingclient.api.SkuDetails;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

/**
 * The paywall's e-commerce events: each product with its id, name, price and index.
 */
public class FirebaseAnalyticClass {

    public static void sendOfferingAppearsEvent(List<SkuDetails> skuDetailsList) {
        ArrayList<Bundle> items = new ArrayList<>();
        for (int index = 0; index < skuDetailsList.size(); index++) {
            // The index passed is the product's position in skuDetailsList, so the order the store
            // returned is kept. An empty list still logs the event, with an empty items array.
            items.add(getItem(skuDetailsList.get(index), index));
        }
        Bundle params = new Bundle();
        params.putParcelableArrayList(FirebaseAnalytics.Param.ITEMS, items);
        logEvent(FirebaseAnalytics.Event.VIEW_ITEM_LIST, params);
    }

    public static void sendInAppPurchaseEvent(SkuDetails skuDetails, int index, String eventName) {
        ArrayList<Bundle> items = new ArrayList<>();
        items.add(getItem(skuDetails, index));
        Bundle params = new Bundle();
        params.putParcelableArrayList(FirebaseAnalytics.Param.ITEMS, items);
        // The store gives prices in micro-units, so dividing by 1,000,000 gives the currency
        // amount: 4,990,000 micros becomes 4.99.
        params.putDouble(FirebaseAnalytics.Param.VALUE, skuDetails.getPriceAmountMicros() / 1000000.0);
        logEvent(eventName, params);
    }

    private static Bundle getItem(SkuDetails skuDetails, int index) {
        Bundle item = new Bundle();
        item.putString(FirebaseAnalytics.Param.ITEM_ID, skuDetails.getSku());
        item.putString(FirebaseAnalytics.Param.ITEM_NAME, skuDetails.getTitle());
        item.putDouble(FirebaseAnalytics.Param.PRICE, skuDetails.getPriceAmountMicros() / 1000000.0);
        // A long is stored because the Firebase INDEX parameter is numeric, while the caller
        // passes an int.
        item.putLong(FirebaseAnalytics.Param.INDEX, index);
        return item;
    }

    private static void logEvent(String eventName, Bundle params) {
        FirebaseAnalytics.getInstance(AppController.getInstance()).logEvent(eventName, params);
    }
}
