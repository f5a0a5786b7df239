/*
 * Holds a related link's title and URL; it has no getters and is Serializable so it can sit inside
 * a serialized asset.
 */
package com.zallerio.basecode.model;

import java.io.Serializable;

/**
 * One related_content entry of an asset.
 */
public class RelatedContentModel implements Serializable {
    private String title;
    private String url;

    public RelatedContentModel(String title, String url) {
        this.title = title;
        this.url = url;
    }
}
