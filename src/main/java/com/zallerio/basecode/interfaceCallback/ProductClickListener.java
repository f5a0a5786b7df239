package com.zallerio.basecode.interfaceCallback;

import com.android.billingclient.api.SkuDetails;

/**
 * Called when a product row of the paywall list is tapped.
 */
public interface ProductClickListener {

    void onProductClicked(SkuDetails skuDetails, int position);
}
