package com.zallerio.basecode.playerPresenter;

import com.zallerio.basecode.model.ReceiptModel;

/**
 * Contract between the in-app purchase screen and the presenter that verifies a purchase.
 */
public interface InAppContract {

    interface View {
        void onFailure(String throwable);

        void onSuccess(ReceiptModel obj);
    }

    interface Presenter {
        void verifyProduct(String profileId, String action, String platform, String purchaseToken, String productId);
    }
}
