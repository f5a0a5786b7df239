/*
 * Shows one content block as a horizontal row of asset cards, using an audio card layout when the
 * block style is "audio_slider" and a flat card layout otherwise. The constructor first works out
 * a 16:9-based image height from the screen width. Flat-card holders read that height when a block
 * holds a single asset. When binding, flat cards get the block's accent bar and colours and then
 * pass their views to UtilityClass.setRecyclerData through a CommonViewHolder. Audio cards are
 * filled directly, with a Glide thumbnail load. Tapping an audio card, or a flat card in the
 * native-slider mode, opens the phone or tablet NativePlayerActivity for that position.
 */
package com.zallerio.basecode.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.zallerio.basecode.R;
import com.zallerio.basecode.database.DataBaseHandler;
import com.zallerio.basecode.model.BlocksModel;
import com.zallerio.basecode.model.NewAssetModel;
import com.zallerio.basecode.model.SavedResult;
import com.zallerio.basecode.model.SetUpModel;
import com.zallerio.basecode.utility.AppController;
import com.zallerio.basecode.utility.UtilityClass;
import com.zallerio.basecode.view.activities.NativePlayerActivity;
import com.zallerio.basecode.view.adapterViewHolder.CommonViewHolder;

import java.util.ArrayList;

public class HorizontalSliderAdapter extends
        RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Supplies the item count, ids and audio-card data; flat-card titles and data come from
     * blocksModel instead.
     */
    private ArrayList<NewAssetModel> assetsList;
    private BlocksModel blocksModel;
    private Activity activity;
    private DataBaseHandler dataBaseHandler;
    private SetUpModel setUpModel;
    /**
     * When true, flat cards show the video overlay instead of the asset icon and open the player
     * themselves on tap.
     */
    private boolean isFromNativeSlider;
    private ArrayList<SavedResult> favoriteMainList;
    private UtilityClass utilityClass;
    /**
     * Set once by settingVideoConfiguration in the constructor; it stays 0 if no WindowManager was
     * available.
     */
    private int topVideoViewHeight;

    public HorizontalSliderAdapter(ArrayList<NewAssetModel> assetsList,
                                   BlocksModel blocksModel, Activity activity, DataBaseHandler dataBaseHandler,
                                   SetUpModel setUpModel, ArrayList<SavedResult> favoriteMainList, UtilityClass utilityClass, boolean isFromNativeSlider) {
        this.assetsList = assetsList;
        this.blocksModel = blocksModel;
        this.activity = activity;
        this.dataBaseHandler = dataBaseHandler;
        this.setUpModel = setUpModel;
        this.favoriteMainList = favoriteMainList;
        this.utilityClass = utilityClass;
        this.isFromNativeSlider = isFromNativeSlider;
        // Must run before any holder is created, because MyViewHolder reads topVideoViewHeight in
        // its constructor.
        settingVideoConfiguration();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // getItemViewType gives 8 only for the audio style; any other value, including 111, gets
        // the flat layout.
        if (viewType == 8) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.audio_slider, parent, false);
            return new AudioSliderViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_flat_horizontal_slider, parent, false);
            return new MyViewHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof MyViewHolder) {
            MyViewHolder holder = (MyViewHolder) viewHolder;
            // Both branches set visibility explicitly so a recycled holder never keeps the other
            // mode's state.
            if (isFromNativeSlider) {
                holder.assetsVideoOverLayOnTop.setVisibility(View.VISIBLE);
                holder.imgAssetsIcon.setVisibility(View.GONE);
            } else {
                holder.assetsVideoOverLayOnTop.setVisibility(View.GONE);
                holder.imgAssetsIcon.setVisibility(View.VISIBLE);
            }
            // The bar shows only when accentBar equals the actionEnabled string resource, ignoring
            // case; a null or empty value hides it.
            if (!utilityClass.isNullOrEmpty(blocksModel.getAccentBar()) && blocksModel.getAccentBar().
                    equalsIgnoreCase(activity.getString(R.string.actionEnabled))) {
                holder.bottomBarLayout.setVisibility(View.VISIBLE);
            } else {
                holder.bottomBarLayout.setVisibility(View.GONE);
            }

            // The title is read from the block's own asset list at this position, while the row
            // count comes from assetsList.
            if (!utilityClass.isNullOrEmpty(blocksModel.getNewAssetList().get(position).getTitle())) {
                holder.tvHorizontalTitle.setText(blocksModel.getNewAssetList().get(position).getTitle());
            }

            // Colour strings must be in a form Color.parseColor accepts, such as "#RRGGBB" or
            // "#AARRGGBB".
            if (!utilityClass.isNullOrEmpty(blocksModel.getTextColor())) {
                holder.tvHorizontalTitle.setTextColor(Color.parseColor(blocksModel.getTextColor()));
                holder.tvPublisherName.setTextColor(Color.parseColor(blocksModel.getTextColor()));
            }

            if (!utilityClass.isNullOrEmpty(blocksModel.getAccentColor())) {
                holder.bottomBarLayout.setBackgroundColor(Color.parseColor(blocksModel.getAccentColor()));
            }

            if (!utilityClass.isNullOrEmpty(blocksModel.getBackgroundColor())) {
                holder.rrTextLayout.setBackgroundColor(Color.parseColor(blocksModel.getBackgroundColor()));
            }

            // Gathers this holder's views so the shared setRecyclerData can fill image, flag,
            // source and title the same way for every block type.
            CommonViewHolder commonViewHolder = new CommonViewHolder();
            commonViewHolder.setViewHolder(holder);
            commonViewHolder.setAssetsImage(holder.imageView);
            commonViewHolder.setTvFlagText(holder.tvFlagText);
            commonViewHolder.setTvSource(holder.tvPublisherName);
            commonViewHolder.setTvTitle(holder.tvHorizontalTitle);
            commonViewHolder.setAssetFlagContainer(holder.assetFlagContainer);
            commonViewHolder.setImgAssetsIcon(holder.imgAssetsIcon);
            // Outside the native slider the container goes to setRecyclerData with the other
            // views; in the native slider this adapter sets its own click that opens the player.
            if (!isFromNativeSlider) {
                commonViewHolder.setMainViewContainer(holder.relativeLayout);
            } else {
                holder.relativeLayout.setOnClickListener(view -> openPlayerScreen(position));
            }
            utilityClass.setRecyclerData(blocksModel, position, commonViewHolder, activity, dataBaseHandler, setUpModel, favoriteMainList);

        } else if (viewHolder instanceof AudioSliderViewHolder) {
            AudioSliderViewHolder holder = (AudioSliderViewHolder) viewHolder;
            // Audio cards take their data from assetsList, not from the block's asset list.
            NewAssetModel model = assetsList.get(position);

            holder.imgAssetsIcon.setVisibility(View.VISIBLE);
            if (!utilityClass.isNullOrEmpty(model.getTitle())) {
                holder.tvAudioTitle.setText(model.getTitle());
                holder.tvAudioTitle.setVisibility(View.VISIBLE);
            } else {
                holder.tvAudioTitle.setVisibility(View.GONE);
            }

            if (!utilityClass.isNullOrEmpty(blocksModel.getTitle())) {
                holder.tvSectionTitle.setText(blocksModel.getTitle());
            } else {
                holder.tvSectionTitle.setVisibility(View.GONE);
            }

            // Without a block text colour, both titles fall back to white.
            if (!utilityClass.isNullOrEmpty(blocksModel.getTextColor())) {
                holder.tvSectionTitle.setTextColor(Color.parseColor(blocksModel.getTextColor()));
                holder.tvAudioTitle.setTextColor(Color.parseColor(blocksModel.getTextColor()));
            } else {
                holder.tvSectionTitle.setTextColor(activity.getResources().getColor(R.color.white));
                holder.tvAudioTitle.setTextColor(activity.getResources().getColor(R.color.white));
            }

            if (!utilityClass.isNullOrEmpty(blocksModel.getAccentBar()) && blocksModel.getAccentBar().
                    equalsIgnoreCase(activity.getString(R.string.actionEnabled))) {
                holder.bottomBarLayout.setVisibility(View.VISIBLE);
            } else {
                holder.bottomBarLayout.setVisibility(View.GONE);
            }

            if (!utilityClass.isNullOrEmpty(blocksModel.getAccentColor())) {
                holder.bottomBarLayout.setBackgroundColor(Color.parseColor(blocksModel.getAccentColor()));
            }

            // The place_holder drawable shows while loading and on error. The listener tints the
            // image with the block background colour on failure and clears the tint with
            // transparentBG on success. Returning false lets Glide still set the error or loaded
            // drawable on the view.
            Glide.with(activity)
                    .load(model.getThumbnail())
                    .placeholder(R.drawable.place_holder)
                    .error(R.drawable.place_holder)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            if (!utilityClass.isNullOrEmpty(blocksModel.getBackgroundColor())) {
                                holder.imageView.setColorFilter(Color.parseColor(blocksModel.getBackgroundColor()));
                            }
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            holder.imageView.setColorFilter(activity.getResources().getColor(R.color.transparentBG));
                            return false;
                        }
                    })
                    .into(holder.imageView);

            // The lambda captures the bind-time position, which becomes the "POS" extra sent to
            // the player.
            holder.relativeLayout.setOnClickListener(view -> openPlayerScreen(position));

        }


    }

    @Override
    public long getItemId(int position) {
        // The id comes from the asset object's hashCode, not from its position.
        return assetsList.get(position).hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on the block style, so every row in one adapter has the same type.
        if (blocksModel.getStyle().equalsIgnoreCase("audio_slider")) {
            return 8;
        } else {
            return 111;
        }
    }

    @Override
    public int getItemCount() {
        return assetsList.size();
    }

    /**
     * An inner class, not static, because it reads the adapter's assetsList, activity and
     * topVideoViewHeight while it is built.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvHorizontalTitle, tvPublisherName, tvFlagText;
        public CardView assetFlagContainer;
        public RelativeLayout bottomBarLayout, relativeLayout, rrTextLayout;
        public ImageView imageView, imgAssetsIcon, assetsVideoOverLayOnTop;
        public LinearLayout llTitle;

        public MyViewHolder(View view) {
            super(view);
            tvHorizontalTitle = view.findViewById(R.id.tvHorizontalTitle);
            tvPublisherName = view.findViewById(R.id.tvPublisherName);
            imageView = view.findViewById(R.id.ivHorizontalImage);
            tvFlagText = itemView.findViewById(R.id.tvFlagText);
            assetFlagContainer = itemView.findViewById(R.id.cvFlagBackground);
            bottomBarLayout = itemView.findViewById(R.id.bottomBarLayout);
            rrTextLayout = itemView.findViewById(R.id.rrTextLayout);
            llTitle = itemView.findViewById(R.id.llTitle);
            imgAssetsIcon = itemView.findViewById(R.id.imgAssetsIcon);
            assetsVideoOverLayOnTop = itemView.findViewById(R.id.assets__videoOverLayOnTop);
            tvHorizontalTitle.setTypeface(AppController.getInstance().latoRegular);
            relativeLayout = view.findViewById(R.id.rl_main_container);
            // Any failure while resizing is printed, and the holder keeps the sizes from its XML
            // layout.
            try {
                // A single item fills the slider width
                if (assetsList != null && assetsList.size() == 1) {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT);
                    // setMargins takes pixels, so the 15-pixel side gaps change visual size across
                    // screen densities.
                    params.setMargins(15, 0, 15, 0);
                    relativeLayout.setLayoutParams(params);
                    Display display = activity.getWindowManager().getDefaultDisplay();
                    // The image spans the full display width, with the 16:9-based height from
                    // settingVideoConfiguration.
                    RelativeLayout.LayoutParams videoLayoutParams = new RelativeLayout.LayoutParams(display.getWidth(), topVideoViewHeight);
                    imageView.setLayoutParams(videoLayoutParams);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Audio cards always show the audio play icon, set here once per holder.
     */
    public class AudioSliderViewHolder extends RecyclerView.ViewHolder {
        public TextView tvAudioTitle, tvFlagText, tvSectionTitle;
        public RelativeLayout bottomBarLayout, relativeLayout;
        public ImageView imageView, imgAssetsIcon;

        public AudioSliderViewHolder(View view) {
            super(view);
            tvAudioTitle = view.findViewById(R.id.tvAudioTitle);
            imageView = view.findViewById(R.id.ivHorizontalImage);
            imgAssetsIcon = itemView.findViewById(R.id.imgAssetsIcon);
            tvSectionTitle = itemView.findViewById(R.id.tvSectionTitle);
            bottomBarLayout = itemView.findViewById(R.id.bottomBarLayout);
            relativeLayout = view.findViewById(R.id.rl_main_container);
            imgAssetsIcon.setImageResource(R.drawable.audio_play_icon);
            imgAssetsIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Computes the image height from the screen width using integer maths from left to right. On a
     * 1080-px-wide phone at density 3, 1080*9/16 = 607, and the margin is (int)(28.8+0.5) = 29,
     * giving 578. On a tablet of the same width, 607*3/4 = 455 before the margin is subtracted.
     */
    private void settingVideoConfiguration() {
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        if (wm != null) {
            Display display = wm.getDefaultDisplay();

            display.getSize(size);
            // 16:9 height, reduced on tablets, minus a 9.6dp margin
            if (!AppController.isTablet(activity)) {
                int width = size.x;
                int height = width * 9 / 16;
                topVideoViewHeight = height - ((int) ((9.6 * activity.getResources().getDisplayMetrics().density) + 0.5));
            } else {
                int width = size.x;
                int height = width * 9 / 16 * 3 / 4;
                topVideoViewHeight = height - ((int) ((9.6 * activity.getResources().getDisplayMetrics().density) + 0.5));
            }
            display.getSize(size);
        }
    }

    /**
     * Phones and tablets get different NativePlayerActivity classes with the same extras. Request
     * code 1117 lets the host activity's onActivityResult recognise the return.
     */
    private void openPlayerScreen(int position) {
        if (!AppController.isTablet(activity)) {
            Intent nativeIntent = new Intent(activity, NativePlayerActivity.class);
            nativeIntent.putExtra("block_modal", blocksModel);
            nativeIntent.putExtra("POS", position);
            nativeIntent.putExtra("setUpModel", setUpModel);
            activity.startActivityForResult(nativeIntent, 1117);
        } else {
            Intent nativeIntent = new Intent(activity, com.zallerio.basecode.view.tabactivity.NativePlayerActivity.class);
            nativeIntent.putExtra("block_modal", blocksModel);
            nativeIntent.putExtra("POS", position);
            nativeIntent.putExtra("setUpModel", setUpModel);
            activity.startActivityForResult(nativeIntent, 1117);
        }
    }
}
