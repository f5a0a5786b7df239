/*
 * Describes one block of the feed: its layout style, colours, ad settings, header texts and the
 * assets it shows. The constructor fills every field except the detail-page list and the counter
 * flag, which are set later through their setters when a block is split into rows. The class is
 * Serializable, and so are the nested asset, topic and ad types, so a whole block can be written
 * out as one object graph. Getters hand back the stored references, not copies.
 */
package com.zallerio.basecode.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One feed block. A split block holds only its own slice of assets in assetsList, while
 * newAssetListForDetailPage holds all assets of the original block.
 */
public class BlocksModel implements Serializable {
    private String id;
    private String title;
    private String style;
    private String backgroundColor;
    private String textColor;
    private String accentBar;
    private String accentColor;
    private String accentColorText;
    /**
     * The assets this block shows in its own row; after a split this is only that row's slice, so
     * its size is not the block's full asset count.
     */
    private ArrayList<NewAssetModel> assetsList;
    private String zipCode;
    private String title_note;
    private String asset_icon;
    private String nag_icon;
    private String nagMessage;
    private ArrayList<NotificationTopicModel> notificationTopicsList;
    private String nag_icon_logged_in;
    private String nag_message_logged_in;
    private String pos;
    private String unit;
    /**
     * AdsModal is Serializable, so the block can still be serialized with it; any new field of a
     * non-Serializable type would have to be made transient, or serializing the block would throw.
     */
    private AdsModal adsModal;
    private String videoAdunitString;
    private String alertDays;
    private String text_rectangle_unselected;
    private String text_rectangle_selected;
    private String bg_rectangle_unselected;
    private String bg_rectangle_selected;
    private String arrow_color;
    private String bg_details;
    private String text_details;
    private String text_color_secondary;
    private String text_color_condition;
    private String text_color_value;
    private String text_title;
    private String text_title_align;
    private String text;
    private String link;
    private String img;
    private String img_tablet;
    private String text_title_color;
    /**
     * Not set by the constructor, so it stays null until setNewAssetListForDetailPage is called;
     * readers must handle null.
     */
    private ArrayList<NewAssetModel> newAssetListForDetailPage;
    /**
     * Starts false for every block, including ones that are never split.
     */
    private boolean counter = false;

    /**
     * Takes thirty-nine arguments, most of them Strings, in the same order as the fields; a
     * swapped pair of Strings still compiles, so the order has to be kept by hand.
     */
    public BlocksModel(String id, String title, String style, String backgroundColor, String textColor,
                       String accentBar, String accentColor, String accentColorText,
                       ArrayList<NewAssetModel> assetsList, String zipCode, String title_note,
                       String asset_icon, String nag_icon, String nagMessage,
                       ArrayList<NotificationTopicModel> notificationTopicsList, String nag_icon_logged_in,
                       String nag_message_logged_in, String pos, String unit, AdsModal adsModal,
                       String videoAdunitString, String alertDays, String text_rectangle_unselected,
                       String text_rectangle_selected, String bg_rectangle_unselected,
                       String bg_rectangle_selected, String arrow_color, String bg_details,
                       String text_details, String text_color_secondary, String text_color_condition,
                       String text_color_value, String text_title, String text_title_align, String text,
                       String link, String img, String img_tablet, String text_title_color) {
        this.id = id;
        this.title = title;
        this.style = style;
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.accentBar = accentBar;
        this.accentColor = accentColor;
        this.accentColorText = accentColorText;
        this.assetsList = assetsList;
        this.zipCode = zipCode;
        this.title_note = title_note;
        this.asset_icon = asset_icon;
        this.nag_icon = nag_icon;
        this.nagMessage = nagMessage;
        this.notificationTopicsList = notificationTopicsList;
        this.nag_icon_logged_in = nag_icon_logged_in;
        this.nag_message_logged_in = nag_message_logged_in;
        this.pos = pos;
        this.unit = unit;
        this.adsModal = adsModal;
        this.videoAdunitString = videoAdunitString;
        this.alertDays = alertDays;
        this.text_rectangle_unselected = text_rectangle_unselected;
        this.text_rectangle_selected = text_rectangle_selected;
        this.bg_rectangle_unselected = bg_rectangle_unselected;
        this.bg_rectangle_selected = bg_rectangle_selected;
        this.arrow_color = arrow_color;
        this.bg_details = bg_details;
        this.text_details = text_details;
        this.text_color_secondary = text_color_secondary;
        this.text_color_condition = text_color_condition;
        this.text_color_value = text_color_value;
        this.text_title = text_title;
        this.text_title_align = text_title_align;
        this.text = text;
        this.link = link;
        this.img = img;
        this.img_tablet = img_tablet;
        this.text_title_color = text_title_color;
    }

    public String getTitle() {
        return title;
    }

    public String getStyle() {
        return style;
    }

    /**
     * Style is the one rendering field that can change after construction, so a view that already
     * read it will not see a later change.
     */
    public void setStyle(String style) {
        this.style = style;
    }

    public String getAccentBar() {
        return accentBar;
    }

    public String getTextColor() {
        return textColor;
    }

    public String getAccentColor() {
        return accentColor;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * Returns assetsList itself, so adding to or removing from the result changes this block.
     */
    public ArrayList<NewAssetModel> getNewAssetList() {
        return assetsList;
    }

    /**
     * Stores the caller's list without copying; later changes to that list show up here too.
     */
    public void setNewAssetListForDetailPage(ArrayList<NewAssetModel> newAssetListForDetailPage) {
        this.newAssetListForDetailPage = newAssetListForDetailPage;
    }

    public ArrayList<NewAssetModel> getNewAssetListForDetailPage() {
        return newAssetListForDetailPage;
    }

    /**
     * Set by whatever splits the block; the flag lets the first row be told apart from the rows
     * after it.
     */
    public void setCounter(boolean counter) {
        this.counter = counter;
    }

    /**
     * True only for the first row of a split two_column_grid, square or portrait block.
     */
    public boolean isCounter() {
        return counter;
    }

    public String getTextTitleAlign() {
        return text_title_align;
    }

    public String getTextTitle() {
        return text_title;
    }

    public String getText() {
        return text;
    }

    public String getTextTitleColor() {
        return text_title_color;
    }

    public String getLink() {
        return link;
    }

    /**
     * The tablet image is stored apart from img, so a caller picks one, for example with
     * AppController.isTablet.
     */
    public String getImgTablet() {
        return img_tablet;
    }

    /**
     * Returns the img field, the block's image for non-tablet layouts.
     */
    public String getBlockImage() {
        return img;
    }

    public String getVideoAdunitString() {
        return videoAdunitString;
    }
}
