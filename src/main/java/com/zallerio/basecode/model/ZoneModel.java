/*
 * Holds four zone labels and the colours for active and inactive zones, all set once by the
 * constructor. Only the first label has a getter. It is Serializable so it can stay inside a
 * serialized SetUpModel.
 */
package com.zallerio.basecode.model;

import java.io.Serializable;

/**
 * The setup's zones object: four zone labels and the active and inactive colours.
 */
public class ZoneModel implements Serializable {
    private String zone1_label;
    private String zone2_label;
    private String zone3_label;
    private String zone4_label;
    /**
     * Active and inactive colours come as background and text pairs, so a zone's look depends on
     * which pair is used.
     */
    private String zone_active_bg;
    private String zone_active_text;
    private String zone_inactive_bg;
    private String zone_inactive_text;

    public ZoneModel(String zone1_label, String zone2_label, String zone3_label, String zone4_label,
                     String zone_active_bg, String zone_active_text, String zone_inactive_bg,
                     String zone_inactive_text) {
        this.zone1_label = zone1_label;
        this.zone2_label = zone2_label;
        this.zone3_label = zone3_label;
        this.zone4_label = zone4_label;
        this.zone_active_bg = zone_active_bg;
        this.zone_active_text = zone_active_text;
        this.zone_inactive_bg = zone_inactive_bg;
        this.zone_inactive_text = zone_inactive_text;
    }

    /**
     * Returns only the first label; the other three labels and all colours have no getters here.
     */
    public String getZone1Label() {
        return zone1_label;
    }
}
