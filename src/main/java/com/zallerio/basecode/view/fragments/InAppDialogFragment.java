/*
 * Shows a full-screen paywall dialog that lists subscription products from the app-wide cache,
 * styles itself from the setup model's paywall settings, and starts a Play Billing purchase when a
 * product row is tapped. The purchase result comes back as an "onPurchasesUpdated" broadcast, and
 * its token and product id go to the presenter for server verification. A successful receipt then
 * logs analytics, reports code 1022 to the listener, saves the purchased state and closes the
 * dialog. Restore queries existing subscriptions and reports the same code when any exist. Build
 * it through newInstance, because onViewCreated reads setUpModel and the empty constructor leaves
 * it null.
 */
package com.zallerio.basecode.view.fragments;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.zallerio.basecode.R;
import com.zallerio.basecode.adapter.ProductAdaptar;
import com.zallerio.basecode.interfaceCallback.DialogButtonPressResponse;
import com.zallerio.basecode.interfaceCallback.ProductClickListener;
import com.zallerio.basecode.interfaceCallback.PurchasedItemClickListener;
import com.zallerio.basecode.model.PayWallDataModel;
import com.zallerio.basecode.model.ReceiptModel;
import com.zallerio.basecode.model.SetUpModel;
import com.zallerio.basecode.playerPresenter.InAppContract;
import com.zallerio.basecode.playerPresenter.ProductVerifyPresenterImp;
import com.zallerio.basecode.utility.AppController;
import com.zallerio.basecode.utility.FirebaseAnalyticClass;
import com.zallerio.basecode.utility.GoogleAnalyticsMethods;
import com.zallerio.basecode.utility.UtilityClass;
import com.segment.analytics.Analytics;
import com.segment.analytics.Properties;

import java.util.List;

/**
 * Acts as the adapter's row-click target, the presenter's view for verification results, and the
 * handler for the restore message dialog.
 */
public class InAppDialogFragment extends DialogFragment implements ProductClickListener, InAppContract.View, DialogButtonPressResponse {

    private Button btnClose, btnSigninWith, btnRestore;
    private RecyclerView recyclerView;
    private BillingClient billingClient;
    /**
     * The SkuDetails picked in buyClick. It stays null until a tapped sku matches the cached list,
     * and it keeps its old value if a later tap matches nothing; success analytics read it.
     */
    private SkuDetails product;
    private TextView tvTitle, tvSubAhead, tvOr, tvAlreadySubscriber;
    private RelativeLayout rlTopLayout, rlBgParent;
    private UtilityClass utilityClass;
    private PayWallDataModel paywallDataModel;
    private GoogleAnalyticsMethods googleAnalyticsMethods;
    private InAppContract.Presenter presenter;
    private SetUpModel setUpModel;
    private String purchasedId = "";
    private List<SkuDetails> skuResultList;
    private PurchasedItemClickListener purchasedItemClickListener;
    private ProgressBar progressBar;
    /**
     * Adapter position of the last tapped row, 0 before any tap. Firebase events use it as the
     * item index.
     */
    private int productIndex = 0;

    public InAppDialogFragment() {
        // Required empty public constructor
    }

    /**
     * The model and listener are set straight on the fields, not in a Bundle, so they exist only
     * on this instance.
     */
    public static InAppDialogFragment newInstance(SetUpModel setUpModel, PurchasedItemClickListener purchasedItemClickListener) {
        InAppDialogFragment inAppDialogFragment = new InAppDialogFragment();
        inAppDialogFragment.setUpModel = setUpModel;
        inAppDialogFragment.purchasedItemClickListener = purchasedItemClickListener;
        return inAppDialogFragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_show_paywall, container, false);
        rlTopLayout = v.findViewById(R.id.rlTopLayout);
        btnClose = v.findViewById(R.id.btnClose);
        tvTitle = v.findViewById(R.id.tv_title);
        tvTitle.setTypeface(AppController.getInstance().latoRegular);
        tvSubAhead = v.findViewById(R.id.tv_sub_ahead);
        tvSubAhead.setTypeface(AppController.getInstance().latoRegular);
        btnSigninWith = v.findViewById(R.id.tv_signin_with);
        btnSigninWith.setTypeface(AppController.getInstance().latoRegular);
        btnRestore = v.findViewById(R.id.tv_restore);
        progressBar = v.findViewById(R.id.progressBar);
        btnRestore.setTypeface(AppController.getInstance().latoRegular);
        tvOr = v.findViewById(R.id.tv_or);
        tvOr.setTypeface(AppController.getInstance().latoRegular);
        rlBgParent = v.findViewById(R.id.rl_bg_parent);
        recyclerView = v.findViewById(R.id.recyclerView);
        tvAlreadySubscriber = v.findViewById(R.id.tvAlreadySubscriber);
        tvAlreadySubscriber.setTypeface(AppController.getInstance().latoRegular);
        // Fires each time the view is inflated, before any data is bound.
        Analytics.with(getActivity()).track("iAP offerings appeared");
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        utilityClass = new UtilityClass(getActivity());
        presenter = new ProductVerifyPresenterImp(this);
        paywallDataModel = setUpModel.getPayWallDataModel();
        // The product list and billing client are shared objects owned by AppController and may be
        // null here; later blocks rely on try/catch or null checks for that.
        skuResultList = AppController.getInstance().getSkuResultList();
        billingClient = AppController.getInstance().getBillingClient();

        // Builds the label from two string resources plus a literal suffix, then adds an underline
        // to the existing paint flags.
        btnSigninWith.setText(getResources().getString(R.string.signin_with_account_text) + " " + getResources().getString(R.string.appName) + " account");
        btnSigninWith.setPaintFlags(btnSigninWith.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // Increase the list height when there are three or more products
        if (skuResultList != null && skuResultList.size() >= 3) {
            // With a null list or fewer than three products, the height from the layout file stays
            // unchanged.
            ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
            layoutParams.height = (int) getActivity().getResources().getDimension(R.dimen._120sdp);
            recyclerView.setLayoutParams(layoutParams);
        }

        btnRestore.setOnClickListener(v -> {
            restoreSubscription();
        });

        // Closing dismisses the dialog and also sends a back press to the host activity.
        btnClose.setOnClickListener(v -> {
            dismiss();
            getActivity().onBackPressed();
        });

        try {
            // If this throws, googleAnalyticsMethods stays null, and every later call on it throws
            // a NullPointerException that its surrounding try block swallows.
            googleAnalyticsMethods = new GoogleAnalyticsMethods(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Sends one offering event per product. A null list throws here and is caught, so no
            // event is sent.
            for (int i = 0; i < skuResultList.size(); i++) {
                SkuDetails productDetail = skuResultList.get(i);
                googleAnalyticsMethods.onOfferingPageEvent(productDetail.getSku(), productDetail.getTitle(), "ArticleDetailPage", "InAppDialogFragment");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (skuResultList != null && skuResultList.size() > 0) {
                // Two or more products send a single offerings event with the whole list. Exactly
                // one sends a view_item event for index productIndex, which is still 0 at this
                // point.
                if (skuResultList.size() > 1) {
                    FirebaseAnalyticClass.sendOfferingAppearsEvent(skuResultList);
                } else {
                    FirebaseAnalyticClass.sendInAppPurchaseEvent(skuResultList.get(productIndex), productIndex, "view_item");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        btnSigninWith.setOnClickListener(v -> {
            // Reports code 1023 to the listener, which decides what happens next, and then closes
            // the dialog.
            purchasedItemClickListener.onPurchasedItemClicked(1023);
            dismiss();
        });

        try {
            // A header color that fails to parse, for example a malformed string, falls back to
            // the default header color resource.
            rlTopLayout.setBackgroundColor(Color.parseColor(setUpModel.getHeaderColor()));
        } catch (Exception e) {
            e.printStackTrace();
            rlTopLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.headerBackGroundDefaultColor));
        }

        try {
            // Only "light", matched case-insensitively, gives the close button light text. Any
            // other value, an empty value or an error gives dark text.
            if (!utilityClass.isNullOrEmpty(setUpModel.getHeaderTextColor())) {
                if (setUpModel.getHeaderTextColor().equalsIgnoreCase("light")) {
                    btnClose.setTextColor(ContextCompat.getColor(getActivity(), R.color.applicationLightTextColor));
                } else {
                    btnClose.setTextColor(ContextCompat.getColor(getActivity(), R.color.applicationDarkTextColor));
                }
            } else {
                btnClose.setTextColor(ContextCompat.getColor(getActivity(), R.color.applicationDarkTextColor));
            }
        } catch (Exception e) {
            e.printStackTrace();
            btnClose.setTextColor(ContextCompat.getColor(getActivity(), R.color.applicationDarkTextColor));
        }

        try {
            // A missing title or subhead hides its view rather than showing an empty line. A null
            // paywall model leaves both views as inflated.
            if (paywallDataModel != null) {
                if (!utilityClass.isNullOrEmpty(paywallDataModel.getPaywallTitle())) {
                    tvTitle.setText(paywallDataModel.getPaywallTitle());
                } else {
                    tvTitle.setVisibility(View.GONE);
                }
                if (!utilityClass.isNullOrEmpty(paywallDataModel.getPaywallSubhead())) {
                    tvSubAhead.setText(paywallDataModel.getPaywallSubhead());
                } else {
                    tvSubAhead.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // A null paywall model throws inside this try and lands on the dark background, the
            // same as an empty or non-"light" value.
            if (!utilityClass.isNullOrEmpty(paywallDataModel.getPaywallBg())) {
                if (paywallDataModel.getPaywallBg().equalsIgnoreCase("light")) {
                    rlBgParent.setBackgroundColor(getResources().getColor(R.color.applicationLightTextColor));
                } else {
                    rlBgParent.setBackgroundColor(getResources().getColor(R.color.applicationDarkTextColor));
                }
            } else {
                rlBgParent.setBackgroundColor(getResources().getColor(R.color.applicationDarkTextColor));
            }
        } catch (Exception e) {
            e.printStackTrace();
            rlBgParent.setBackgroundColor(getResources().getColor(R.color.applicationDarkTextColor));
        }

        try {
            // This setting colors only the subhead and the "or" label; the button color below
            // covers the other texts.
            if (!utilityClass.isNullOrEmpty(paywallDataModel.getPaywallTextColor())) {
                if (paywallDataModel.getPaywallTextColor().equalsIgnoreCase("light")) {
                    changeTextColor(getResources().getColor(R.color.applicationLightTextColor));
                } else {
                    changeTextColor(getResources().getColor(R.color.applicationDarkTextColor));
                }
            } else {
                changeTextColor(getResources().getColor(R.color.applicationDarkTextColor));
            }
        } catch (Exception e) {
            e.printStackTrace();
            changeTextColor(getResources().getColor(R.color.applicationDarkTextColor));
        }

        try {
            // One button color string colors four views. If parsing throws, all four get the theme
            // text color, including any that were already set before the failure.
            tvTitle.setTextColor(Color.parseColor(paywallDataModel.getPaywallBtnColor()));
            tvAlreadySubscriber.setTextColor(Color.parseColor(paywallDataModel.getPaywallBtnColor()));
            btnSigninWith.setTextColor(Color.parseColor(paywallDataModel.getPaywallBtnColor()));
            btnRestore.setTextColor(Color.parseColor(paywallDataModel.getPaywallBtnColor()));
        } catch (Exception e) {
            e.printStackTrace();
            tvAlreadySubscriber.setTextColor(ContextCompat.getColor(getActivity(), R.color.applicationThemeTextColor));
            tvTitle.setTextColor(ContextCompat.getColor(getActivity(), R.color.applicationThemeTextColor));
            btnSigninWith.setTextColor(ContextCompat.getColor(getActivity(), R.color.applicationThemeTextColor));
            btnRestore.setTextColor(ContextCompat.getColor(getActivity(), R.color.applicationThemeTextColor));
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        // The adapter receives this fragment as its click listener, so a row tap reaches
        // onProductClicked with that row's SkuDetails and position.
        recyclerView.setAdapter(new ProductAdaptar(getActivity(), skuResultList, paywallDataModel, this));
        // Registered once per view, as onDestroyView unregisters it once
        ContextCompat.registerReceiver(getActivity(), callPurchase, new IntentFilter("onPurchasesUpdated"), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Applies one color to the subhead and the "or" separator only.
     */
    private void changeTextColor(int color) {
        tvSubAhead.setTextColor(color);
        tvOr.setTextColor(color);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A normal style with a light Material overlay theme; it must be set in onCreate, before
        // the dialog is built.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.ThemeOverlay_Material_Light);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the registration made in onViewCreated. It then ends the connection of the client
        // obtained from AppController and nulls the local reference, so a later
        // areSubscriptionsSupported call returns false.
        getActivity().unregisterReceiver(callPurchase);
        if (billingClient != null) {
            billingClient.endConnection();
            billingClient = null;
        }
    }

    /**
     * Reads the "purchaseToken" and "productId" extras and asks the presenter to verify them for
     * the profile in the setup model, using the fixed action "verify" and store "google".
     */
    BroadcastReceiver callPurchase = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                Log.e("purchaseToken", "purchase token received");
                purchasedId = intent.getStringExtra("purchaseToken");
                presenter.verifyProduct(setUpModel.getProfileId(), "verify", "google", intent.getStringExtra("purchaseToken"), intent.getStringExtra("productId"));
            }
        }
    };

    @Override
    public void onFailure(String throwable) {

    }

    @Override
    public void onSuccess(ReceiptModel obj) {
        // A receipt without success does nothing, and the dialog stays open.
        if (obj.getSuccess()) {
            try {
                if (product != null) {
                    // Send Transaction complete event in Segment
                    Analytics.with(getActivity()).track("IAP completed", new Properties()
                            .putValue("product_name", product.getTitle())
                            .putValue("product_id", product.getSku())
                            .putValue("transaction_amount", product.getPrice()));
                    // Send Transaction complete event in Google Analytics
                    googleAnalyticsMethods.onTransactionCompletedEvent(product.getSku(), product.getTitle(), product.getPriceAmountMicros() / 1000000.0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (product != null) {
                    FirebaseAnalyticClass.sendInAppPurchaseEvent(product, productIndex, "purchase");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The listener is told first, then the dialog closes and the purchased flag is saved.
            purchasedItemClickListener.onPurchasedItemClicked(1022);
            dismiss();
            utilityClass.saveState(true, getActivity());
        }
    }

    /**
     * Finds the SkuDetails whose sku equals productId and launches the billing flow for it. The
     * purchase result does not come back here; it arrives later through the callPurchase
     * broadcast.
     */
    private void buyClick(String productId) {
        try {
            if (areSubscriptionsSupported()) {
                for (int i = 0; i < skuResultList.size(); i++) {
                    if (productId.equals(skuResultList.get(i).getSku())) {
                        product = skuResultList.get(i);
                        break;
                    }
                }
                // The runnable runs at once on the calling thread. If product is still null,
                // building the params throws, and the error is caught and printed.
                Runnable request = () -> {
                    try {
                        BillingFlowParams billingFlowParams = BillingFlowParams
                                .newBuilder()
                                .setSkuDetails(product)
                                .build();

                        billingClient.launchBillingFlow(getActivity(), billingFlowParams);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                };

                request.run();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        // The selection analytics run even when subscriptions are unsupported, as long as product
        // was set by this or an earlier tap.
        try {
            if (product != null) {
                googleAnalyticsMethods.onOfferSelectionEvent(product.getSku(), product.getTitle());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (product != null) {
                FirebaseAnalyticClass.sendInAppPurchaseEvent(product, productIndex, "select_item");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when the feature check answers OK. A null client or any other response
     * code gives false, and non-OK codes are also logged.
     */
    private boolean areSubscriptionsSupported() {
        boolean isSupported = false;
        if (billingClient == null) {
            return false;
        }
        final BillingResult billingResult = billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS);
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            Log.e("Subscriptions", "areSubscriptionsSupported() got an error response: " + billingResult);
        }
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            isSupported = true;
        }
        return isSupported;
    }

    @Override
    public void onProductClicked(SkuDetails skuDetails, int position) {
        // The position is stored before buyClick, so the select_item event here and a later
        // purchase event carry this row's index.
        productIndex = position;
        buyClick(skuDetails.getSku());
    }

    private void restoreSubscription() {
        // Any non-empty subscription list counts as restored; the purchase states are not checked.
        // An empty list hides the progress bar and shows a one-button message with request code
        // 120 that is handled by this fragment.
        billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS, (billingResult, purchaseList) -> {
            if (purchaseList.size() > 0) {
                utilityClass.saveState(true, getActivity());
                dismiss();
                purchasedItemClickListener.onPurchasedItemClicked(1022);
            } else {
                progressBar.setVisibility(View.GONE);
                utilityClass.showDialogWithSingleButton("We couldn't find an active subscription to restore.", 120, this);
            }
        });
    }

    @Override
    public void dialogOKButtonPressed(Dialog dialog, int requestCode) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void dialogLeftButtonPressed(Dialog dialog, int requestCode) {
    }

    @Override
    public void dialogRightButtonPressed(Dialog dialog, int requestCode) {
    }
}
