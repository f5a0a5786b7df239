/*
 * Sends a purchase to the site for checking and reports the result to the screen's view.
 * verifyProduct builds a JSON body from its five arguments, posts it with Volley to the URL in the
 * purchaseVerifyUrl string resource, and calls onSuccess or onFailure on the view given to the
 * constructor.
 */
package com.zallerio.basecode.playerPresenter;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.zallerio.basecode.R;
import com.zallerio.basecode.model.ReceiptModel;
import com.zallerio.basecode.utility.AppController;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Verifies a store purchase with the site; the answer's "success" says whether it holds.
 */
public class ProductVerifyPresenterImp implements InAppContract.Presenter {
    private InAppContract.View view;

    public ProductVerifyPresenterImp(InAppContract.View view) {
        this.view = view;
    }

    @Override
    public void verifyProduct(String profileId, String action, String platform, String purchaseToken, String productId) {
        // Uses the application context from AppController, so this needs AppController.onCreate to
        // have run already.
        Context context = AppController.getInstance();
        JSONObject body = new JSONObject();
        try {
            // The keys are profile_id, action, platform, purchase_token and product_id; a null
            // argument is stored by org.json as removing that key, so the body just lacks that
            // field.
            body.put("profile_id", profileId).put("action", action).put("platform", platform)
                    .put("purchase_token", purchaseToken).put("product_id", productId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // optBoolean returns false when "success" is missing or not a boolean, so a reply like {}
        // gives a ReceiptModel with false; any network or HTTP error goes to onFailure with the
        // error's message, which can be null.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, context.getString(R.string.purchaseVerifyUrl), body,
                response -> view.onSuccess(new ReceiptModel(response.optBoolean("success"))),
                error -> view.onFailure(error.getMessage()));
        // A new request queue is made for each call; Volley delivers both callbacks on the main
        // thread.
        Volley.newRequestQueue(context).add(request);
    }
}
