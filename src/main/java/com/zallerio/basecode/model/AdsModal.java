package com.zallerio.basecode.model;

import java.io.Serializable;

/**
 * An ad_unit object of a feed block. Missing keys are "".
 */
public class AdsModal implements Serializable {
    private String interval;
    private String pos;
    private String unit;

    public AdsModal(String interval, String pos, String unit) {
        this.interval = interval;
        this.pos = pos;
        this.unit = unit;
    }
}
