/*
 * Builds the on-screen view for one content block. getView inflates the layout the caller
 * supplies, and initializeObject styles the block title and bottom spacer from SetUpModel, then
 * attaches a RecyclerView. That RecyclerView's adapter holds a one-element list containing the
 * same block. The adapter picks a text row or an image row from the block's style and binds
 * colors, alignment or an image. It also wires a click that either reloads the home screen for a
 * ".json" link or opens an article detail screen. getView must run before anything reads the view
 * fields.
 */
package com.zallerio.basecode.view.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.zallerio.basecode.R;
import com.zallerio.basecode.model.BlocksModel;
import com.zallerio.basecode.model.NewAssetModel;
import com.zallerio.basecode.model.SetUpModel;
import com.zallerio.basecode.utility.AppController;
import com.zallerio.basecode.utility.UtilityClass;
import com.zallerio.basecode.view.activities.ArticleDetailPage;
import com.zallerio.basecode.view.activities.HomeActivity;

import java.util.ArrayList;

/**
 * Despite its name, this class extends nothing: the caller constructs it per block and asks it for
 * a View, and nothing here ties it to a fragment lifecycle.
 */
public class UtilityFragment {
    private Activity activity;
    private LayoutInflater layoutInflater;
    private UtilityClass utilityClass;
    private TextView tvTitle;
    private ArrayList<BlocksModel> utilityList;
    private int layoutId;
    private BlocksModel blocksModel;
    private View view;
    private RecyclerView recyclerView;
    private TextView tvSpace;
    private SetUpModel setUpModel;

    public UtilityFragment(Activity activity, BlocksModel blocksModel, int layoutId,
                           UtilityClass utilityClass, SetUpModel setUpModel) {
        this.activity = activity;
        this.blocksModel = blocksModel;
        this.layoutId = layoutId;
        this.utilityClass = utilityClass;
        this.setUpModel = setUpModel;
        // The list always holds exactly one element, the block itself, so the adapter shows a
        // single row whose kind depends on the block's style.
        utilityList = new ArrayList<>();
        utilityList.add(blocksModel);
        layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    //inflate and return block view
    public View getView() {
        // Passing a null parent with attachToRoot false means the caller must add the returned
        // view itself; each call inflates a fresh view and replaces the stored one before
        // rebinding everything.
        view = layoutInflater.inflate(layoutId, null, false);
        initializeObject();
        return view;
    }

    //initialize object
    void initializeObject() {
        tvTitle = view.findViewById(R.id.tvTitle);
        recyclerView = view.findViewById(R.id.recycler_view);
        // The heading is shown only when the block has a title; otherwise it is GONE, so it takes
        // no vertical space.
        if (!utilityClass.isNullOrEmpty(blocksModel.getTitle())) {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(blocksModel.getTitle());
        } else {
            tvTitle.setVisibility(View.GONE);
        }
        try {
            // Only "light", compared ignoring case, selects the light text color; null, empty or
            // any other value selects the dark block title color. If the lookup throws, the title
            // keeps the color from the layout.
            if (!utilityClass.isNullOrEmpty(setUpModel.getBackGroundTextColor()) && setUpModel.getBackGroundTextColor().equalsIgnoreCase("light")) {
                tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.applicationLightTextColor));
            } else {
                tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.blockDarkTitleTextColor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        tvSpace = view.findViewById(R.id.tvSpace);
        // The spacer's height is changed on its existing params and written back with
        // setLayoutParams so the new height is laid out: the flat theme uses flatMargin and every
        // other theme uses cardMargin.
        ViewGroup.LayoutParams layoutParams = tvSpace.getLayoutParams();
        if (setUpModel.getCardTheme().equalsIgnoreCase(activity.getString(R.string.card_flat_theme))) {
            layoutParams.height = activity.getResources().getDimensionPixelSize(R.dimen.flatMargin);
        } else {
            layoutParams.height = activity.getResources().getDimensionPixelSize(R.dimen.cardMargin);
        }
        tvSpace.setLayoutParams(layoutParams);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(new UtilityAdapter(utilityList, activity));
    }

    // Utility Adapter
    public class UtilityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * These fields hide the outer class's fields of the same names; the constructor receives
         * the outer one-element list and activity, so both refer to the same objects.
         */
        private ArrayList<BlocksModel> utilityList;
        private Activity activity;

        //UtilityAdapter constructor
        public UtilityAdapter(ArrayList<BlocksModel> utilityList, Activity activity) {
            this.utilityList = utilityList;
            this.activity = activity;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;
            // A viewType of 0 comes from a "utility_card_text" style in getItemViewType; any other
            // value falls through to the image layout.
            if (viewType == 0) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.utility_text_layout, parent, false);
                holder = new UtilityTextViewHolder(view);
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.utility_image_layout, parent, false);
                holder = new UtilityImageViewHolder(view);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // With the one-element list, position is always 0 and this is the block passed to the
            // outer constructor.
            BlocksModel utilityModel = utilityList.get(position);
            if (holder instanceof UtilityTextViewHolder) { //utility Text layout
                UtilityTextViewHolder utilityTextViewHolder = (UtilityTextViewHolder) holder;
                // Alignment accepts "left", "right" or "center" ignoring case; an empty or
                // unrecognised value leaves the gravity set by the row layout.
                if (!utilityClass.isNullOrEmpty(utilityModel.getTextTitleAlign()) && utilityModel.getTextTitleAlign().equalsIgnoreCase("left")) {
                    utilityTextViewHolder.tvTitle.setGravity(Gravity.LEFT);
                } else if (!utilityClass.isNullOrEmpty(utilityModel.getTextTitleAlign()) && utilityModel.getTextTitleAlign().equalsIgnoreCase("right")) {
                    utilityTextViewHolder.tvTitle.setGravity(Gravity.RIGHT);
                } else if(!utilityClass.isNullOrEmpty(utilityModel.getTextTitleAlign()) && utilityModel.getTextTitleAlign().equalsIgnoreCase("center")) {
                    utilityTextViewHolder.tvTitle.setGravity(Gravity.CENTER_HORIZONTAL);
                }
                utilityTextViewHolder.tvTitle.setText(utilityModel.getTextTitle());
                utilityTextViewHolder.tvTextTitle.setText(utilityModel.getText());
                //set text color
                try {
                    // Color.parseColor throws on a null or malformed string, so each color is set
                    // in its own try block and one bad value does not stop the others; the text
                    // colors then keep their layout defaults.
                    utilityTextViewHolder.tvTitle.setTextColor(Color.parseColor(utilityModel.getTextTitleColor()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    utilityTextViewHolder.tvTextTitle.setTextColor(Color.parseColor(utilityModel.getTextColor()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //set background color
                try {
                    // Unlike the two text colors, a bad background value falls back explicitly to
                    // appBackgroundDefaultColor.
                    utilityTextViewHolder.llContainer.setBackgroundColor(Color.parseColor(utilityModel.getBackgroundColor()));
                } catch (Exception e) {
                    e.printStackTrace();
                    utilityTextViewHolder.llContainer.setBackgroundColor(activity.getResources().getColor(R.color.appBackgroundDefaultColor));
                }
                // A tap does nothing when the block has no link; the block's title, not its text
                // title, is passed on as the page title.
                utilityTextViewHolder.llContainer.setOnClickListener(v -> {
                    if (!utilityClass.isNullOrEmpty(utilityModel.getLink())) {
                        OpenDetailPage(utilityModel.getLink(), utilityModel.getTitle());
                    }
                });
            } else if (holder instanceof UtilityImageViewHolder) { //utility Image Layout

                UtilityImageViewHolder utilityImageViewHolder = (UtilityImageViewHolder) holder;
                String imgUrl;
                // Tablets load the tablet image URL and phones load the regular block image URL.
                if (AppController.isTablet(activity)) {
                    imgUrl = utilityModel.getImgTablet();
                } else {
                    imgUrl = utilityModel.getBlockImage();
                }
                // Both callbacks apply the same transparentBG color filter and return false, so
                // Glide still performs its normal handling and places the drawable, or the failure
                // result, into the ImageView.
                Glide.with(activity).load(imgUrl).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        utilityImageViewHolder.utilityImageView.setColorFilter(activity.getResources().getColor(R.color.transparentBG));
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        utilityImageViewHolder.utilityImageView.setColorFilter(activity.getResources().getColor(R.color.transparentBG));
                        return false;
                    }
                }).into(utilityImageViewHolder.utilityImageView);
                // The image row uses the same link rule as the text row: no link, no action.
                utilityImageViewHolder.rlContainer.setOnClickListener(v -> {
                    if (!utilityClass.isNullOrEmpty(utilityModel.getLink())) {
                        OpenDetailPage(utilityModel.getLink(), utilityModel.getTitle());
                    }
                });
            }
        }

        // UtilityTextViewHolder
        public class UtilityTextViewHolder extends RecyclerView.ViewHolder {
            private TextView tvTitle;
            private TextView tvTextTitle;
            private RelativeLayout llContainer;

            public UtilityTextViewHolder(View itemView) {
                super(itemView);
                tvTitle = itemView.findViewById(R.id.tvTitle);
                tvTextTitle = itemView.findViewById(R.id.tvTextTitle);
                llContainer = itemView.findViewById(R.id.llContainer);
                // Fonts come from the AppController singleton, so it must have loaded them before
                // any row is created.
                tvTitle.setTypeface(AppController.getInstance().latoBold);
                tvTextTitle.setTypeface(AppController.getInstance().latoRegular);
            }
        }

        // OpenDetailPage
        private void OpenDetailPage(String url, String title) {
            // A link ending in ".json" is treated as a new home feed rather than an article. For
            // example, "feed/home.json" takes this branch, while "feed/page.html" opens a detail
            // page.
            if (url.endsWith(".json")) // Reloading Home Page
            {
                // The activity is cast to the phone or tablet HomeActivity according to isTablet;
                // an activity of any other type throws ClassCastException here.
                if (!AppController.isTablet(activity)) {
                    ((HomeActivity) activity).reLoadHomePage("UtilityFragment", url);
                } else {
                    ((com.zallerio.basecode.view.tabactivity.HomeActivity) activity).reLoadHomePage("UtilityFragment", url);
                }
            } else {
                // Other links are wrapped in a NewAssetModel with an empty type and sent, together
                // with the shared setUpModel, to the matching phone or tablet ArticleDetailPage.
                NewAssetModel assetModel = new NewAssetModel();
                assetModel.setUrl(url);
                assetModel.setTitle(title);
                assetModel.setType("");
                if (!utilityClass.isNullOrEmpty(assetModel.getUrl())) {
                    if (!AppController.isTablet(activity)) {
                        Intent intent = new Intent(activity, ArticleDetailPage.class);
                        // The extra keys are plain strings, so the detail page receives the models
                        // only under these exact spellings.
                        intent.putExtra("assestModel", assetModel);
                        intent.putExtra("setUpModel", setUpModel);
                        // Request code 5333 lets the host activity recognise the result when the
                        // detail page returns.
                        activity.startActivityForResult(intent, 5333);
                    } else {
                        Intent intent = new Intent(activity, com.zallerio.basecode.view.tabactivity.ArticleDetailPage.class);
                        intent.putExtra("assestModel", assetModel);
                        intent.putExtra("setUpModel", setUpModel);
                        activity.startActivityForResult(intent, 5333);
                    }
                }
            }
        }

        // UtilityImageViewHolder
        public class UtilityImageViewHolder extends RecyclerView.ViewHolder {
            public ImageView utilityImageView;
            private RelativeLayout rlContainer;

            public UtilityImageViewHolder(View itemView) {
                super(itemView);
                utilityImageView = itemView.findViewById(R.id.utilityImageView);
                rlContainer = itemView.findViewById(R.id.rlContainer);
            }
        }

        @Override
        public int getItemCount() {
            // This is always 1, because the list is created with a single block and never changed.
            return utilityList.size();
        }

        @Override
        public int getItemViewType(int position) {
            // A null style, or any style other than "utility_card_text" ignoring case, yields 1
            // and therefore the image layout.
            if (utilityList.get(position).getStyle() != null && utilityList.get(position).getStyle().equalsIgnoreCase("utility_card_text")) {
                return 0;
            } else {
                return 1;
            }
        }
    }
}
