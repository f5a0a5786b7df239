/*
 * Holds the views of one slider row so that UtilityClass.setRecyclerData can fill rows from
 * different layouts the same way. The adapter sets the references and setRecyclerData reads them.
 * Any reference left unset is null. Only mainViewContainer is null-checked there, so every other
 * view must be set before a row is filled.
 */
package com.zallerio.basecode.view.adapterViewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The views of one slider row, whatever its layout, for UtilityClass.setRecyclerData.
 */
public class CommonViewHolder {
    /**
     * The holder of the row these views belong to, set through setViewHolder.
     */
    private RecyclerView.ViewHolder viewHolder;
    /**
     * assetsImage receives the Glide thumbnail. imgAssetsIcon is the play icon, shown only for
     * audio and video.
     */
    private ImageView assetsImage, imgAssetsIcon;
    /**
     * tvFlagText shows the asset's flags and is only visible while assetFlagContainer is shown.
     */
    private TextView tvFlagText, tvSource, tvTitle;
    /**
     * assetFlagContainer is hidden when the asset has no flags. mainViewContainer is optional:
     * leaving it null keeps the row from opening the article page.
     */
    private View assetFlagContainer, mainViewContainer;

    public void setViewHolder(RecyclerView.ViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    public ImageView getAssetsImage() {
        return assetsImage;
    }

    public void setAssetsImage(ImageView assetsImage) {
        this.assetsImage = assetsImage;
    }

    public ImageView getImgAssetsIcon() {
        return imgAssetsIcon;
    }

    public void setImgAssetsIcon(ImageView imgAssetsIcon) {
        this.imgAssetsIcon = imgAssetsIcon;
    }

    public TextView getTvFlagText() {
        return tvFlagText;
    }

    public void setTvFlagText(TextView tvFlagText) {
        this.tvFlagText = tvFlagText;
    }

    public TextView getTvSource() {
        return tvSource;
    }

    public void setTvSource(TextView tvSource) {
        this.tvSource = tvSource;
    }

    public TextView getTvTitle() {
        return tvTitle;
    }

    public void setTvTitle(TextView tvTitle) {
        this.tvTitle = tvTitle;
    }

    public View getAssetFlagContainer() {
        return assetFlagContainer;
    }

    public void setAssetFlagContainer(View assetFlagContainer) {
        this.assetFlagContainer = assetFlagContainer;
    }

    public View getMainViewContainer() {
        return mainViewContainer;
    }

    /**
     * Setting this to a view is what makes the row tappable in setRecyclerData.
     */
    public void setMainViewContainer(View mainViewContainer) {
        this.mainViewContainer = mainViewContainer;
    }
}
