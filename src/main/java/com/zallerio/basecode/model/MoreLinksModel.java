package com.zallerio.basecode.model;

/**
 * One entry of the feed's topics or more_links array. feedUrl comes from "url" when present,
 * otherwise from "feed_url".
 */
public class MoreLinksModel {
    private String title;
    private String feedUrl;
    private String webKitView;
    private String webkitViewDisplay;
    private String icon;

    public MoreLinksModel(String title, String feedUrl, String webKitView, String webkitViewDisplay,
                          String icon) {
        this.title = title;
        this.feedUrl = feedUrl;
        this.webKitView = webKitView;
        this.webkitViewDisplay = webkitViewDisplay;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public String getFeedUrl() {
        return feedUrl;
    }
}
