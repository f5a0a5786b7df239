package com.zallerio.basecode.model;

import java.io.Serializable;

/**
 * The setup's default_img object, in large, medium and small sizes.
 */
public class DefaultImageModal implements Serializable {
    private String lg;
    private String md;
    private String sm;

    public DefaultImageModal(String lg, String md, String sm) {
        this.lg = lg;
        this.md = md;
        this.sm = sm;
    }

    public String getLg() {
        return lg;
    }
}
