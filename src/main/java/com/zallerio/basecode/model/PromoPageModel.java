/*
 * Holds the sign-up promo texts: a headline, a subhead, three text points each with an image, and
 * a detail text. Only the headline has a getter.
 */
package com.zallerio.basecode.model;

/**
 * The setup's messages.signup_promo object. Every field is "" when it is missing.
 */
public class PromoPageModel {
    private String headline;
    private String subhead;
    private String tpOne;
    private String tpOneImg;
    private String tpTwo;
    private String tpTwoImg;
    private String tpThree;
    private String tpThreeImg;
    private String detail;

    /**
     * Takes nine Strings in field order; each text point comes right before its image.
     */
    public PromoPageModel(String headline, String subhead, String tpOne, String tpOneImg, String tpTwo,
                          String tpTwoImg, String tpThree, String tpThreeImg, String detail) {
        this.headline = headline;
        this.subhead = subhead;
        this.tpOne = tpOne;
        this.tpOneImg = tpOneImg;
        this.tpTwo = tpTwo;
        this.tpTwoImg = tpTwoImg;
        this.tpThree = tpThree;
        this.tpThreeImg = tpThreeImg;
        this.detail = detail;
    }

    public String getHeadline() {
        return headline;
    }
}
