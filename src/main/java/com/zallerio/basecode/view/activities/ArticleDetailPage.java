/*
 * Shows one asset: the title from the asset model, and its URL in a WebView that sends the app's
 * user agent and stored site cookies. Both models arrive as Serializable extras put by
 * UtilityClass.setRecyclerData. The paywall dialog is shown on top when the feed's setup asks for
 * a native paywall and the saved subscription flag is false. The activity also acts as the
 * dialog's PurchasedItemClickListener.
 */
package com.zallerio.basecode.view.activities;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.zallerio.basecode.R;
import com.zallerio.basecode.interfaceCallback.PurchasedItemClickListener;
import com.zallerio.basecode.model.NewAssetModel;
import com.zallerio.basecode.model.SetUpModel;
import com.zallerio.basecode.utility.UtilityClass;
import com.zallerio.basecode.view.fragments.InAppDialogFragment;

/**
 * An asset's page. While the feed's paywall is native and nothing is subscribed, the paywall
 * covers it.
 */
public class ArticleDetailPage extends FragmentActivity implements PurchasedItemClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_detail);
        // The caller must supply the asset under "assestModel", because the title line below reads
        // from it.
        NewAssetModel assetModel = (NewAssetModel) getIntent().getSerializableExtra("assestModel");
        SetUpModel setUpModel = (SetUpModel) getIntent().getSerializableExtra("setUpModel");
        UtilityClass utilityClass = new UtilityClass(this);
        ((TextView) findViewById(R.id.tvTitle)).setText(assetModel.getTitle());
        WebView webView = findViewById(R.id.webView);
        // The agent is set before loadUrl so that the first request already carries it.
        webView.getSettings().setUserAgentString(utilityClass.getUserAgent());
        webView.loadUrl(assetModel.getUrl(), utilityClass.getHeaderUrl());
        if (setUpModel != null && setUpModel.getPayWallDataModel() != null
                && "true".equalsIgnoreCase(setUpModel.getPayWallDataModel().getPaywallNative()) && !utilityClass.getState(this)) {
            // Passing this makes the dialog's choices arrive in onPurchasedItemClicked.
            InAppDialogFragment.newInstance(setUpModel, this).show(getSupportFragmentManager(), "paywall");
        }
    }

    // 1023: sign in with the site's account; 1022: subscribed, the page stays open.
    @Override
    public void onPurchasedItemClicked(int code) {
        // Only 1023 acts. Any other code, 1022 included, leaves the page as it is.
        if (code == 1023) {
            startActivity(new Intent(this, PromoLoginActivity.class));
        }
    }
}
