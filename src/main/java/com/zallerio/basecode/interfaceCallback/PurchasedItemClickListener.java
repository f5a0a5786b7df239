package com.zallerio.basecode.interfaceCallback;

/**
 * Reports the outcome of the paywall dialog, such as 1022 for a purchase or restore and 1023 for
 * sign-in.
 */
public interface PurchasedItemClickListener {

    void onPurchasedItemClicked(int code);
}
