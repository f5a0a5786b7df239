/*
 * Holds the alert banner settings as plain strings, all set once by the constructor and never
 * changed afterwards. Only the background colour and the link can be read back, since those are
 * the only getters; the label, inactive-state and player fields are stored but not exposed here.
 * Nothing is checked or converted, so each colour string is returned exactly as the parser built
 * it.
 */
package com.zallerio.basecode.model;

/**
 * The feed's alert_banner section. 3-digit hex colours arrive already expanded to 6 digits.
 */
public class AlertBannerModel {
    private String feed;
    private String url;
    private String background;
    private String color;
    private String text;
    private String labelBackground;
    private String labelColor;
    private String labelText;
    private String inactiveBackground;
    private String inactiveColor;
    private String inactiveText;
    private String videoPlayer;
    private String videoPlayerThumb;
    private String audioPlayerAlert;

    /**
     * Takes fourteen strings in field order; since every argument has the same type, swapping two
     * of them still compiles, so a caller must keep the order exactly.
     */
    public AlertBannerModel(String feed, String url, String background, String color, String text,
                            String labelBackground, String labelColor, String labelText,
                            String inactiveBackground, String inactiveColor, String inactiveText,
                            String videoPlayer, String videoPlayerThumb, String audioPlayerAlert) {
        this.feed = feed;
        this.url = url;
        this.background = background;
        this.color = color;
        this.text = text;
        this.labelBackground = labelBackground;
        this.labelColor = labelColor;
        this.labelText = labelText;
        this.inactiveBackground = inactiveBackground;
        this.inactiveColor = inactiveColor;
        this.inactiveText = inactiveText;
        this.videoPlayer = videoPlayer;
        this.videoPlayerThumb = videoPlayerThumb;
        this.audioPlayerAlert = audioPlayerAlert;
    }

    public String getBackground() {
        return background;
    }

    public String getUrl() {
        return url;
    }
}
