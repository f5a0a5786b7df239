/*
 * Holds the paywall texts and colours as strings, set once by the constructor and then read
 * through getters. It is Serializable, so it can stay inside a serialized SetUpModel.
 */
package com.zallerio.basecode.model;

import java.io.Serializable;

/**
 * The feed's top-level paywall section.
 */
public class PayWallDataModel implements Serializable {
    private String payWallNativeStr;
    /**
     * Spelled payWallTittle here; the getter for it is getPaywallTitle.
     */
    private String payWallTittle;
    private String payWallSubHead;
    /**
     * Stored but has no getter in this class, like payWallBtnText.
     */
    private String payWallDec;
    private String payWallTextColor;
    private String payWallBg;
    private String payWallBtn;
    private String payWallBtnText;

    /**
     * Takes eight Strings in field order; swapping two still compiles, so keep the order by hand.
     */
    public PayWallDataModel(String payWallNativeStr, String payWallTittle, String payWallSubHead,
                            String payWallDec, String payWallTextColor, String payWallBg, String payWallBtn,
                            String payWallBtnText) {
        this.payWallNativeStr = payWallNativeStr;
        this.payWallTittle = payWallTittle;
        this.payWallSubHead = payWallSubHead;
        this.payWallDec = payWallDec;
        this.payWallTextColor = payWallTextColor;
        this.payWallBg = payWallBg;
        this.payWallBtn = payWallBtn;
        this.payWallBtnText = payWallBtnText;
    }

    public String getPaywallNative() {
        return payWallNativeStr;
    }

    public String getPaywallTitle() {
        return payWallTittle;
    }

    public String getPaywallSubhead() {
        return payWallSubHead;
    }

    public String getPaywallTextColor() {
        return payWallTextColor;
    }

    public String getPaywallBg() {
        return payWallBg;
    }

    /**
     * Returns the button colour kept in payWallBtn; the button text is a separate field.
     */
    public String getPaywallBtnColor() {
        return payWallBtn;
    }
}
