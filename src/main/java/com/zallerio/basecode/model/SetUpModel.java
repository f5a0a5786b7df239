/*
 * Holds the feed's setup values: ad units and intervals, menu and header colours, about, privacy
 * and terms texts and links, login and theme settings, and three nested objects for paywall,
 * default image and zones. Everything is set once by the constructor and read through a few
 * getters; most fields have no getter here. The class and its three nested types are all
 * Serializable, so the whole setup can be serialized as one graph. The nested getters can return
 * null, so callers must check before use.
 */
package com.zallerio.basecode.model;

import java.io.Serializable;

/**
 * The feed's setup section. paywallModel, defaultImageModal and zoneModel are null when the
 * feed has no such section.
 */
public class SetUpModel implements Serializable {
    private String deals;
    private String weatherBug;
    private String weatherButton;
    /**
     * Ad unit and interval values stay strings; any number parsing is left to whoever reads them,
     * so a non-numeric interval is not caught here.
     */
    private String bannerAdUnit;
    private String bannerAdInterval;
    private String nativeAdUnit;
    /**
     * The only field whose name starts with a capital letter; it is used as is.
     */
    private String NativeAdTemplateId;
    private String videoAdUnit;
    private String videoAdInterval;
    private String videoAdCustomKey;
    private String weatherPageUrl;
    private String aboutText;
    private String aboutUrl;
    private String submitFeedbackEmail;
    private String privacyUrl;
    private String termsUrl;
    /**
     * The native ad position stays in its raw string form, as the Str suffix hints; nothing splits
     * or parses it here.
     */
    private String nativeAdPositionStr;
    private String backgroundColor;
    private String menuColor;
    private String menuLabelColor;
    private String menuLabelTopics;
    private String menuLabelMoreLinks;
    private String headerColor;
    private String headerTextColor;
    private String menuTextColor;
    private String textColor;
    private String interstitialAdUnit;
    private String interstitialAdInterval;
    private String privacyText;
    private String termsText;
    private String topicAdUnit;
    private String assetAdUnit;
    private String menuLabelInfo;
    private String launchAdUnit;
    private String launchAction;
    private String accentColor;
    private String accentColorText;
    private String theme;
    private String loginDisplay;
    private String bannerAdIntervalDisplay;
    private String splashAd;
    /**
     * These three nested objects may be null, as noted above, so every getter for them can return
     * null.
     */
    private PayWallDataModel paywallModel;
    private DefaultImageModal defaultImageModal;
    private String profileid;
    private String skin;
    private ZoneModel zoneModel;
    private String videoAdParams;

    /**
     * Takes forty-seven arguments in field order; almost all are Strings, so a swapped pair still
     * compiles and silently mixes up two settings, which makes the order easy to break when adding
     * a field.
     */
    public SetUpModel(String deals, String weatherBug, String weatherButton, String bannerAdUnit,
                      String bannerAdInterval, String nativeAdUnit, String NativeAdTemplateId,
                      String videoAdUnit, String videoAdInterval, String videoAdCustomKey,
                      String weatherPageUrl, String aboutText, String aboutUrl, String submitFeedbackEmail,
                      String privacyUrl, String termsUrl, String nativeAdPositionStr, String backgroundColor,
                      String menuColor, String menuLabelColor, String menuLabelTopics,
                      String menuLabelMoreLinks, String headerColor, String headerTextColor,
                      String menuTextColor, String textColor, String interstitialAdUnit,
                      String interstitialAdInterval, String privacyText, String termsText, String topicAdUnit,
                      String assetAdUnit, String menuLabelInfo, String launchAdUnit, String launchAction,
                      String accentColor, String accentColorText, String theme, String loginDisplay,
                      String bannerAdIntervalDisplay, String splashAd, PayWallDataModel paywallModel,
                      DefaultImageModal defaultImageModal, String profileid, String skin, ZoneModel zoneModel,
                      String videoAdParams) {
        this.deals = deals;
        this.weatherBug = weatherBug;
        this.weatherButton = weatherButton;
        this.bannerAdUnit = bannerAdUnit;
        this.bannerAdInterval = bannerAdInterval;
        this.nativeAdUnit = nativeAdUnit;
        this.NativeAdTemplateId = NativeAdTemplateId;
        this.videoAdUnit = videoAdUnit;
        this.videoAdInterval = videoAdInterval;
        this.videoAdCustomKey = videoAdCustomKey;
        this.weatherPageUrl = weatherPageUrl;
        this.aboutText = aboutText;
        this.aboutUrl = aboutUrl;
        this.submitFeedbackEmail = submitFeedbackEmail;
        this.privacyUrl = privacyUrl;
        this.termsUrl = termsUrl;
        this.nativeAdPositionStr = nativeAdPositionStr;
        this.backgroundColor = backgroundColor;
        this.menuColor = menuColor;
        this.menuLabelColor = menuLabelColor;
        this.menuLabelTopics = menuLabelTopics;
        this.menuLabelMoreLinks = menuLabelMoreLinks;
        this.headerColor = headerColor;
        this.headerTextColor = headerTextColor;
        this.menuTextColor = menuTextColor;
        this.textColor = textColor;
        this.interstitialAdUnit = interstitialAdUnit;
        this.interstitialAdInterval = interstitialAdInterval;
        this.privacyText = privacyText;
        this.termsText = termsText;
        this.topicAdUnit = topicAdUnit;
        this.assetAdUnit = assetAdUnit;
        this.menuLabelInfo = menuLabelInfo;
        this.launchAdUnit = launchAdUnit;
        this.launchAction = launchAction;
        this.accentColor = accentColor;
        this.accentColorText = accentColorText;
        this.theme = theme;
        this.loginDisplay = loginDisplay;
        this.bannerAdIntervalDisplay = bannerAdIntervalDisplay;
        this.splashAd = splashAd;
        this.paywallModel = paywallModel;
        this.defaultImageModal = defaultImageModal;
        this.profileid = profileid;
        this.skin = skin;
        this.zoneModel = zoneModel;
        this.videoAdParams = videoAdParams;
    }

    /**
     * Returns paywallModel, so a caller should check it for null before reading paywall texts from
     * it.
     */
    public PayWallDataModel getPayWallDataModel() {
        return paywallModel;
    }

    public String getHeaderColor() {
        return headerColor;
    }

    public String getHeaderTextColor() {
        return headerTextColor;
    }

    /**
     * Returns the profile id, which ProductVerifyPresenterImp sends as profile_id when verifying a
     * purchase.
     */
    public String getProfileId() {
        return profileid;
    }

    /**
     * Returns the theme. The parser currently always sets it to "flat".
     */
    public String getCardTheme() {
        return theme;
    }

    /**
     * Returns the setup's text_color, such as "light".
     */
    public String getBackGroundTextColor() {
        return textColor;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    /**
     * Only the display form of the banner interval has a getter; bannerAdInterval itself is not
     * exposed.
     */
    public String getBannerAdIntervalDisplay() {
        return bannerAdIntervalDisplay;
    }

    /**
     * May return null; for example getDefaultImageModal().getLg() would throw when the feed has no
     * default image.
     */
    public DefaultImageModal getDefaultImageModal() {
        return defaultImageModal;
    }

    /**
     * May return null when the feed has no zones, so check before calling getZone1Label.
     */
    public ZoneModel getZoneModel() {
        return zoneModel;
    }
}
