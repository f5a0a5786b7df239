/*
 * Logs the paywall funnel as three custom Firebase events. offering_page, offer_selection and
 * transaction_completed all start from the item id and name bundle that getProduct builds. The
 * first adds the screen name and class, and the last adds the amount as the event value. Each
 * instance holds the FirebaseAnalytics of the activity it was built with.
 */
package com.zallerio.basecode.utility;

import android.app.Activity;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * The offer funnel of the paywall: offers shown, an offer chosen, a transaction completed.
 */
public class GoogleAnalyticsMethods {
    private FirebaseAnalytics firebaseAnalytics;

    public GoogleAnalyticsMethods(Activity activity) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(activity);
    }

    public void onOfferingPageEvent(String productId, String productName, String screenName, String screenClass) {
        Bundle params = getProduct(productId, productName);
        params.putString("screen_name", screenName);
        params.putString("screen_class", screenClass);
        firebaseAnalytics.logEvent("offering_page", params);
    }

    public void onOfferSelectionEvent(String productId, String productName) {
        firebaseAnalytics.logEvent("offer_selection", getProduct(productId, productName));
    }

    public void onTransactionCompletedEvent(String productId, String productName, double amount) {
        Bundle params = getProduct(productId, productName);
        // The amount goes out unchanged, with no micros conversion, so the caller must pass it in
        // currency units.
        params.putDouble(FirebaseAnalytics.Param.VALUE, amount);
        firebaseAnalytics.logEvent("transaction_completed", params);
    }

    private Bundle getProduct(String productId, String productName) {
        // A fresh Bundle is made on each call, so extras added for one event never carry into the
        // next.
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_ID, productId);
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, productName);
        return params;
    }
}
