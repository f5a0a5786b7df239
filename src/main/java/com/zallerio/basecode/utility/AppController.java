/*
 * Serves as the application object and the static holder of itself, so other classes reach the
 * context, fonts, billing client, product list and advertising id through getInstance. onCreate
 * loads the two Lato fonts, starts a billing connection and starts a background thread for the
 * advertising id. Once billing connects, it asks the store for the subscription products named in
 * the subscription_skus array and keeps the answer. Finished purchases are passed on as an
 * app-only broadcast for the paywall to verify.
 */
package com.zallerio.basecode.utility;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.zallerio.basecode.R;

import java.util.Arrays;
import java.util.List;

/**
 * The application: shared fonts, the billing connection with the store's subscription products,
 * and the advertising id for media URLs.
 */
public class AppController extends Application {
    /**
     * Set in onCreate, so getInstance returns null until the application has been created.
     */
    private static AppController instance;
    public Typeface latoRegular, latoBold;
    private BillingClient billingClient;
    /**
     * Null until the product query succeeds, and left unchanged when a query fails, so
     * getSkuResultList can return null or an earlier list.
     */
    private List<SkuDetails> skuResultList;
    /**
     * Null until the background fetch finishes, and stays null when the fetch throws.
     */
    private String advertisingId;

    public static synchronized AppController getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must run before anything calls getInstance, since the presenter and others read the
        // context through it.
        instance = this;
        latoRegular = Typeface.createFromAsset(getAssets(), "fonts/Lato-Regular.ttf");
        latoBold = Typeface.createFromAsset(getAssets(), "fonts/Lato-Bold.ttf");
        // Called here to connect early, so the product list can be ready before the paywall opens.
        getBillingClient();
        // The advertising id may not be fetched on the main thread.
        new Thread(() -> {
            try {
                advertisingId = AdvertisingIdClient.getAdvertisingIdInfo(this).getId();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    // Tablets have a smallest screen width of 600dp or more.
    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /**
     * Hands out the connected client. The paywall ends the connection when it closes, so a new
     * client is made and connected then.
     */
    public BillingClient getBillingClient() {
        // A client that exists but is not ready is replaced, not reconnected; the old client is
        // dropped.
        if (billingClient == null || !billingClient.isReady()) {
            billingClient = BillingClient.newBuilder(this).setListener(purchasesUpdatedListener)
                    .enablePendingPurchases().build();
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    // Products are only asked for once setup answers OK; on any other code
                    // skuResultList keeps its old value.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                                .setSkusList(Arrays.asList(getResources().getStringArray(R.array.subscription_skus)))
                                .setType(BillingClient.SkuType.SUBS).build();
                        // The callback runs later, so a caller reading getSkuResultList right
                        // after getBillingClient may still see null.
                        billingClient.querySkuDetailsAsync(params, (result, skuDetailsList) -> {
                            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                // Replaces the whole list with the store's answer for the SKUs
                                // named in the resource array.
                                skuResultList = skuDetailsList;
                            }
                        });
                    }
                }

                // Nothing reconnects here; the next getBillingClient call sees the client is not
                // ready and builds a new one.
                @Override
                public void onBillingServiceDisconnected() {
                }
            });
        }
        return billingClient;
    }

    public List<SkuDetails> getSkuResultList() {
        return skuResultList;
    }

    public String getAdvertisingId() {
        return advertisingId;
    }

    // Each purchase goes to the open paywall, which verifies it with the site.
    private final PurchasesUpdatedListener purchasesUpdatedListener = (billingResult, purchases) -> {
        // A non-OK result, such as a user cancel, or a null list sends nothing.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                // setPackage limits the broadcast to receivers in this app; one broadcast is sent
                // per purchase in the list.
                Intent intent = new Intent("onPurchasesUpdated").setPackage(getPackageName());
                intent.putExtra("purchaseToken", purchase.getPurchaseToken());
                // Only the first product id of each purchase is sent, so a purchase with two
                // products reports one.
                intent.putExtra("productId", purchase.getSkus().get(0));
                sendBroadcast(intent);
            }
        }
    };
}
