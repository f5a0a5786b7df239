/*
 * Gathers helpers that several screens call through one instance bound to a Context. They cover
 * string and period formatting, the WebView user agent and cookie header, connectivity checks, and
 * two- and one-button dialogs. They also store the subscription flag, tag URLs with the
 * advertising id and fill slider rows. The subscription flag lives in its own "subscription"
 * preferences file, apart from SharedPreferenceHelper's file, and ArticleDetailPage reads it to
 * decide whether to show the paywall.
 */
package com.zallerio.basecode.utility;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.WebSettings;

import com.bumptech.glide.Glide;
import com.zallerio.basecode.R;
import com.zallerio.basecode.database.DataBaseHandler;
import com.zallerio.basecode.interfaceCallback.DialogButtonPressResponse;
import com.zallerio.basecode.model.BlocksModel;
import com.zallerio.basecode.model.NewAssetModel;
import com.zallerio.basecode.model.SavedResult;
import com.zallerio.basecode.model.SetUpModel;
import com.zallerio.basecode.view.activities.ArticleDetailPage;
import com.zallerio.basecode.view.adapterViewHolder.CommonViewHolder;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shared helpers of the screens: text checks, web headers, dialogs, the saved subscription and
 * the filling of slider rows.
 */
public class UtilityClass {
    private static final String SUBSCRIPTION_PREFERENCES = "subscription";
    /**
     * The dialog methods build an AlertDialog on this Context, so it must be an Activity for them
     * to show.
     */
    private Context context;

    public UtilityClass(Context context) {
        this.context = context;
    }

    public boolean isNullOrEmpty(String string) {
        // A blank string is not treated as empty: " " returns false.
        return string == null || string.isEmpty();
    }

    // The store's ISO-8601 period, shown after the price: "$4.99 / Month".
    public String getSubscriptionPeriod(String period) {
        if (period == null) {
            // A null period gives an empty suffix, so the caller can append the result without its
            // own null check.
            return "";
        }
        switch (period) {
            case "P1W":
                return "Week";
            case "P1M":
                return "Month";
            case "P3M":
                return "3 Months";
            case "P6M":
                return "6 Months";
            case "P1Y":
                return "Year";
            default:
                // Any other period string is returned as it stands, so "P2W" is shown as "P2W".
                return period;
        }
    }

    public String getUserAgent() {
        // The app name goes after the WebView's default agent, separated by one space, so pages
        // still see a normal browser agent.
        return WebSettings.getDefaultUserAgent(context) + " " + context.getString(R.string.appName);
    }

    // Web loads carry the site cookies kept after sign-in.
    public HashMap<String, String> getHeaderUrl() {
        HashMap<String, String> headers = new HashMap<>();
        // A missing or empty cookie value leaves the map empty, not null, so loadUrl still gets a
        // usable header map.
        String cookies = SharedPreferenceHelper.getSharedPreferenceString(context, "payWallCookies", "");
        if (!isNullOrEmpty(cookies)) {
            headers.put("Cookie", cookies);
        }
        return headers;
    }

    public boolean checkInternetConnection() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // This is null when there is no active network, which counts as offline.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public void showDialogWithTwoButton(DialogButtonPressResponse response, String leftText, String rightText,
                                        String message, int requestCode) {
        // Making the dialog not cancelable means Back or an outside tap cannot close it, so one of
        // the button callbacks is the only way out.
        AlertDialog dialog = new AlertDialog.Builder(context).setMessage(message).setCancelable(false).create();
        // leftText goes on the positive button and rightText on the negative. Both callbacks get
        // the dialog itself and the caller's requestCode, so one listener can tell several dialogs
        // apart.
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, leftText, (d, which) -> response.dialogLeftButtonPressed(dialog, requestCode));
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, rightText, (d, which) -> response.dialogRightButtonPressed(dialog, requestCode));
        dialog.show();
    }

    public void showDialogWithSingleButton(String message, int requestCode, DialogButtonPressResponse response) {
        AlertDialog dialog = new AlertDialog.Builder(context).setMessage(message).setCancelable(false).create();
        // The OK label comes from resources, and the callback gets the same requestCode the caller
        // passed in.
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.ok), (d, which) -> response.dialogOKButtonPressed(dialog, requestCode));
        dialog.show();
    }

    // Whether a subscription was bought or restored.
    public void saveState(boolean isSubscribed, Context context) {
        context.getSharedPreferences(SUBSCRIPTION_PREFERENCES, Context.MODE_PRIVATE).edit().putBoolean("isSubscribed", isSubscribed).apply();
    }

    public boolean getState(Context context) {
        // Nothing saved reads as false, meaning not subscribed, so the paywall condition in
        // ArticleDetailPage holds until saveState(true, …) runs.
        return context.getSharedPreferences(SUBSCRIPTION_PREFERENCES, Context.MODE_PRIVATE).getBoolean("isSubscribed", false);
    }

    public String getUrlWithAdvertiseId(String url) {
        String advertisingId = AppController.getInstance().getAdvertisingId();
        // Without an advertising id, the URL is returned exactly as given.
        if (isNullOrEmpty(advertisingId)) {
            return url;
        }
        return Uri.parse(url).buildUpon().appendQueryParameter("advertising_id", advertisingId).build().toString();
    }

    /**
     * Fills a slider row from asset position of the block. A tap on the main container, when one
     * is handed over, opens the asset's article page.
     */
    public void setRecyclerData(BlocksModel blocksModel, int position, CommonViewHolder commonViewHolder, Activity activity,
                                DataBaseHandler dataBaseHandler, SetUpModel setUpModel, ArrayList<SavedResult> favoriteMainList) {
        // position must lie inside the block's asset list, or get throws
        // IndexOutOfBoundsException.
        NewAssetModel assetModel = blocksModel.getNewAssetList().get(position);
        commonViewHolder.getTvTitle().setText(assetModel.getTitle());
        commonViewHolder.getTvSource().setText(assetModel.getSource());
        // A null or empty flag hides the badge. Both branches set visibility because the row's
        // views may still show the previous asset's state.
        if (isNullOrEmpty(assetModel.getFlags())) {
            commonViewHolder.getAssetFlagContainer().setVisibility(View.GONE);
        } else {
            commonViewHolder.getAssetFlagContainer().setVisibility(View.VISIBLE);
            commonViewHolder.getTvFlagText().setText(assetModel.getFlags());
        }
        // The same placeholder is shown while the thumbnail loads and if loading fails.
        Glide.with(activity).load(assetModel.getThumbnail()).placeholder(R.drawable.place_holder)
                .error(R.drawable.place_holder).into(commonViewHolder.getAssetsImage());
        // The type check ignores case, and audio and video both get the same play icon.
        if ("audio".equalsIgnoreCase(assetModel.getType()) || "video".equalsIgnoreCase(assetModel.getType())) {
            commonViewHolder.getImgAssetsIcon().setImageResource(R.drawable.audio_play_icon);
            commonViewHolder.getImgAssetsIcon().setVisibility(View.VISIBLE);
        } else {
            // The icon is hidden in the other case so that a reused row does not keep the previous
            // asset's icon.
            commonViewHolder.getImgAssetsIcon().setVisibility(View.GONE);
        }
        // Only layouts that supplied a main container become tappable. Rows without one get no
        // click handler.
        if (commonViewHolder.getMainViewContainer() != null) {
            commonViewHolder.getMainViewContainer().setOnClickListener(view -> {
                // On tablets, the tablet subclass of ArticleDetailPage is opened instead of the
                // phone one.
                Intent intent = new Intent(activity, AppController.isTablet(activity)
                        ? com.zallerio.basecode.view.tabactivity.ArticleDetailPage.class : ArticleDetailPage.class);
                // These extra keys must match the ones ArticleDetailPage reads, including the
                // spelling "assestModel".
                intent.putExtra("assestModel", assetModel);
                intent.putExtra("setUpModel", setUpModel);
                // The result comes back to this activity's onActivityResult under request code
                // 5333.
                activity.startActivityForResult(intent, 5333);
            });
        }
    }
}
