/*
 * Holds one feed asset, such as an article or media item, as strings plus its related-content
 * list. The full constructor fills every field; the empty constructor plus the three setters build
 * a bare asset with only a URL, title and type. Being Serializable, with RelatedContentModel
 * Serializable too, an asset can travel inside a serialized block.
 */
package com.zallerio.basecode.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One asset of a feed block. id holds the feed's "uuid".
 */
public class NewAssetModel implements Serializable {
    private String title;
    private String id;
    private String type;
    private String mimeType;
    private String source;
    private String pubDate;
    private String url;
    private String keywords;
    private String flags;
    private String thumbnail;
    private String thumbOrientation;
    private String resource_url;
    private String summary;
    /**
     * Related entries of this asset; stored by reference, and it has no getter in this class.
     */
    private ArrayList<RelatedContentModel> contentModelArrayList;
    private String asset_icon;
    private String asset_type;

    /**
     * Takes sixteen arguments in field order; all but the list are Strings, so swapping two
     * compiles without error.
     */
    public NewAssetModel(String title, String id, String type, String mimeType, String source, String pubDate,
                         String url, String keywords, String flags, String thumbnail, String thumbOrientation,
                         String resource_url, String summary,
                         ArrayList<RelatedContentModel> contentModelArrayList, String asset_icon,
                         String asset_type) {
        this.title = title;
        this.id = id;
        this.type = type;
        this.mimeType = mimeType;
        this.source = source;
        this.pubDate = pubDate;
        this.url = url;
        this.keywords = keywords;
        this.flags = flags;
        this.thumbnail = thumbnail;
        this.thumbOrientation = thumbOrientation;
        this.resource_url = resource_url;
        this.summary = summary;
        this.contentModelArrayList = contentModelArrayList;
        this.asset_icon = asset_icon;
        this.asset_type = asset_type;
    }

    /**
     * Leaves every field null. Used to open a detail page for a plain link.
     */
    public NewAssetModel() {
    }

    /**
     * Together with setTitle and setType, this is the only way to fill an asset made by the empty
     * constructor; every other field stays null.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getSource() {
        return source;
    }

    public String getFlags() {
        return flags;
    }

    /**
     * Returns resource_url, which is kept apart from url; the two can differ for the same asset.
     */
    public String getResourceUrl() {
        return resource_url;
    }
}
