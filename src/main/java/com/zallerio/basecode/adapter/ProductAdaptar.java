/*
 * Lists Google Play billing products (SkuDetails), one row each, showing the title and "price /
 * period". Each row is coloured from the paywall settings, with fallbacks when those settings are
 * missing or unreadable. A tap logs a Segment "IAP selected" event with the product name, id and
 * cost. It then hands the SkuDetails and position to the ProductClickListener.
 */
package com.zallerio.basecode.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.SkuDetails;
import com.zallerio.basecode.R;
import com.zallerio.basecode.interfaceCallback.ProductClickListener;
import com.zallerio.basecode.model.PayWallDataModel;
import com.zallerio.basecode.utility.AppController;
import com.zallerio.basecode.utility.UtilityClass;
import com.segment.analytics.Analytics;
import com.segment.analytics.Properties;

import java.util.List;

public class ProductAdaptar extends RecyclerView.Adapter<ProductAdaptar.MyViewHolder> {

    private Context context;
    private UtilityClass utilityClass;
    private List<SkuDetails> skuResultList;
    private PayWallDataModel paywallDataModel;
    private ProductClickListener productClickListener;

    public ProductAdaptar(Context context, List<SkuDetails> skuResultList,PayWallDataModel paywallDataModel,
                          ProductClickListener productClickListener) {
        this.context = context;
        this.skuResultList =  skuResultList;
        this.paywallDataModel = paywallDataModel;
        this.productClickListener = productClickListener;
        // Built from the given context; it formats the billing subscription period shown after the
        // price.
        this.utilityClass = new UtilityClass(context);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle, tvPrice;
        private RelativeLayout relativeLayout;

        public MyViewHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tvTitle);
            tvPrice = view.findViewById(R.id.tvPrice);
            relativeLayout = view.findViewById(R.id.rlLayout);
            tvTitle.setTypeface(AppController.getInstance().latoRegular);
            tvPrice.setTypeface(AppController.getInstance().latoRegular);

        }
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.product_list, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
       final  SkuDetails skuDetails = skuResultList.get(position);
        holder.tvTitle.setText(skuDetails.getTitle());
        // The period comes from SkuDetails as an ISO 8601 string such as "P1M" and is formatted
        // before display. For example, a price of "$4.99" produces "$4.99 / " followed by the
        // formatted period.
        String priceString = skuDetails.getPrice() + " / "+ utilityClass.getSubscriptionPeriod(skuDetails.getSubscriptionPeriod());
        holder.tvPrice.setText(priceString);
        try {
            // "light" (any case) picks the light text colour. Null, any other value, or an
            // exception picks the dark colour.
            if (paywallDataModel.getPaywallTextColor() != null && paywallDataModel.getPaywallTextColor().equalsIgnoreCase("light")) {
                holder.tvTitle.setTextColor(context.getResources().getColor(R.color.applicationLightTextColor));
                holder.tvPrice.setTextColor(context.getResources().getColor(R.color.applicationLightTextColor));
            } else {
                holder.tvTitle.setTextColor(context.getResources().getColor(R.color.applicationDarkTextColor));
                holder.tvPrice.setTextColor(context.getResources().getColor(R.color.applicationDarkTextColor));
            }
        } catch (Exception e) {
            e.printStackTrace();
            holder.tvTitle.setTextColor(context.getResources().getColor(R.color.applicationDarkTextColor));
            holder.tvPrice.setTextColor(context.getResources().getColor(R.color.applicationDarkTextColor));
        }

        // If the button colour is missing or malformed, parseColor throws and the row falls back
        // to applicationThemeTextColor.
        try {
            holder.relativeLayout.setBackgroundColor(Color.parseColor(paywallDataModel.getPaywallBtnColor()));
        } catch (Exception e) {
            e.printStackTrace();
            holder.relativeLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.applicationThemeTextColor));
        }
        holder.relativeLayout.setOnClickListener(view -> {
            // With no listener, a tap does nothing, and no analytics event is sent either.
            if (productClickListener != null) {
                Analytics.with(context).track("IAP selected", new Properties().putValue("product_name", skuDetails.getTitle())
                        .putValue("product_id", skuDetails.getSku()).putValue("product_cost", skuDetails.getPrice()));

                productClickListener.onProductClicked(skuDetails, position);
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null product list shows zero rows instead of failing.
        return skuResultList != null ? skuResultList.size() : 0;
    }
}
