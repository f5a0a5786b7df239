package com.zallerio.basecode.parsar;

import android.content.Context;
import android.util.Log;

import com.zallerio.basecode.R;
import com.zallerio.basecode.model.AdsModal;
import com.zallerio.basecode.model.AlertBannerModel;
import com.zallerio.basecode.model.BlocksModel;
import com.zallerio.basecode.model.DefaultImageModal;
import com.zallerio.basecode.model.MoreLinksModel;
import com.zallerio.basecode.model.NewAssetModel;
import com.zallerio.basecode.model.NewBreakingNewsModel;
import com.zallerio.basecode.model.NewPinedContentModel;
import com.zallerio.basecode.model.NotificationTopicModel;
import com.zallerio.basecode.model.PayWallDataModel;
import com.zallerio.basecode.model.PromoPageModel;
import com.zallerio.basecode.model.RelatedContentModel;
import com.zallerio.basecode.model.SetUpModel;
import com.zallerio.basecode.model.WeatherDataModel;
import com.zallerio.basecode.model.ZoneModel;
import com.zallerio.basecode.utility.UtilityClass;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Nothing is cached: each getter reads mainJsonFeed again on every call and builds new model
 * objects, and the bannerAdDisplay switch is the only thing one call leaves behind for the next.
 */
public class MainFeedParser {
    /**
     * The whole feed, which may be null. Most getters check for null and then give null or empty
     * results. getPromoModel does not check it, so with a null feed its catch returns a model with
     * every field empty.
     */
    private JSONObject mainJsonFeed;
    /**
     * Used only to read the isCustomLogin string resource, which gates the .m3u8 URL rewrite in
     * asset and alert banner parsing.
     */
    private Context context;
    /**
     * Supplies isNullOrEmpty and getUrlWithAdvertiseId for that .m3u8 rewrite.
     */
    private UtilityClass utilityClass;
    /**
     * Compared case-insensitively with "assets" in parseAndGetBlockModel, and only a match lets
     * feature-like, grid, square and portrait blocks split into smaller blocks. parseSetUpData
     * replaces it with banner_ad_interval_display, or with an empty string when that key is
     * absent, which turns splitting off for every later block parse on this instance.
     */
    private String bannerAdDisplay = "assets";

    /**
     * Only stores the three references; no parsing happens until a getter is called.
     */
    public MainFeedParser(JSONObject mainJsonFeed, UtilityClass utilityClass, Context context) {
        this.mainJsonFeed = mainJsonFeed;
        this.utilityClass = utilityClass;
        this.context = context;
    }

    /**
     * Returns null unless the feed has more than one top-level key and one of them is setup, so a
     * feed that holds only setup yields null. Through parseSetUpData it also updates
     * bannerAdDisplay, so call it before the block getters when their splitting should follow the
     * feed's setting.
     */
    public SetUpModel getSetUpModelData() {
        SetUpModel setupModel = null;
        JSONObject setupJsonObj = null;
        try {
            if (mainJsonFeed != null && mainJsonFeed.length() >1) {
                if (mainJsonFeed.has("setup")) {
                    setupJsonObj = mainJsonFeed.optJSONObject("setup");
                    // A setup value that is not an object gives null here. parseSetUpData then
                    // fails on its first read and returns a SetUpModel with every field empty or
                    // null, and bannerAdDisplay stays unchanged.
                    setupModel = parseSetUpData(setupJsonObj,mainJsonFeed);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return setupModel;
    }


    /**
     * Reads setup.messages.signup_promo. If setup is absent the reads are skipped, a missing
     * messages object fails into the catch, and a missing signup_promo is caught by the null
     * check. In every one of these cases the fields stay empty, so the method never returns null.
     */
    public  PromoPageModel getPromoModel(){
        String headline = "";
        String subhead ="";
        String tpOne = "";
        String tpTwo = "";
        String tpThree = "";
        String tpOneImg = "";
        String detail = "";
        String tpTwoImg = "";
        String tpThreeImg = "";
        try{
            if (mainJsonFeed.has("setup")){
                JSONObject setUp = mainJsonFeed.optJSONObject("setup");
                JSONObject message = setUp.optJSONObject("messages");
                JSONObject signUpPromo = message.optJSONObject("signup_promo");
               if (signUpPromo != null){
                     headline  = signUpPromo.optString("headline");
                     subhead = signUpPromo.optString("subhead");
                     tpOne = signUpPromo.optString("tp_one");
                     tpOneImg = signUpPromo.optString("tp_one_img");
                     tpTwo = signUpPromo.optString("tp_two");
                     tpTwoImg = signUpPromo.optString("tp_two_img");
                     tpThree  = signUpPromo.optString("tp_three");
                     tpThreeImg = signUpPromo.optString("tp_three_img");
                     detail = signUpPromo.optString("detail");
               }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // The constructor takes each teaser text before its image (tp_one, tp_one_img, tp_two and
        // so on) and detail last, which is not the order in which the locals are declared.
        return new PromoPageModel(headline,subhead,tpOne,tpOneImg,tpTwo,tpTwoImg,tpThree,tpThreeImg,detail);
    }
    /**
     * Builds topics in feed order but keeps one entry per topic, compared case-insensitively. A
     * later duplicate removes the earlier entry and is appended at the end, so topics a, b, A give
     * the list b, A.
     */
    public ArrayList<NotificationTopicModel> getNotificationTopicList() {
        ArrayList<NotificationTopicModel> notificationModelsList = new ArrayList<NotificationTopicModel>();
        try {
            if (mainJsonFeed != null) {
                if (mainJsonFeed.has("notification_topics")) {
                    JSONArray notificationsTopicsJsonArray = mainJsonFeed.optJSONArray("notification_topics");

                    for (int jsonCounter = 0; jsonCounter < notificationsTopicsJsonArray.length(); jsonCounter++) {

                        // A non-object element gives null here, and parseNotificationTopicModel
                        // then throws into the outer catch, so only the topics parsed before that
                        // element are returned.
                        JSONObject notificationModelJsonObject = notificationsTopicsJsonArray.optJSONObject(jsonCounter);

                        NotificationTopicModel notificationTopicModel = parseNotificationTopicModel(notificationModelJsonObject);

                        // Every add is preceded by this removal, so the list never holds two
                        // matching topics and at most one index can match. The index shift caused
                        // by remove therefore skips nothing that could also match.
                        for (int counter = 0; counter < notificationModelsList.size(); counter++) {
                            if (notificationTopicModel.getTopic().equalsIgnoreCase(notificationModelsList.get(counter).getTopic())) {
                                notificationModelsList.remove(counter);
                            }
                        }
                        notificationModelsList.add(notificationTopicModel);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return notificationModelsList;
    }

    /**
     * Entries without a non-blank title and URL come back null from parseMoreLinkData and are
     * dropped. Non-object entries are dropped too, because that parser catches its own failures.
     */
    public ArrayList<MoreLinksModel> getTopicModelList() {
        ArrayList<MoreLinksModel> topicList = new ArrayList<MoreLinksModel>();
        try {
            if (mainJsonFeed != null) {
                if (mainJsonFeed.has("topics")) {
                    // If topics is present but is not an array, optJSONArray gives null and the
                    // length call ends in the catch with an empty list.
                    JSONArray moreLinksJsonArray = mainJsonFeed.optJSONArray("topics");
                    MoreLinksModel moreLinksModel;
                    for (int jsonCounter = 0; jsonCounter < moreLinksJsonArray.length(); jsonCounter++) {
                        JSONObject moreLinkJsonObject = moreLinksJsonArray.optJSONObject(jsonCounter);

                        moreLinksModel = parseMoreLinkData(moreLinkJsonObject);

                        if (moreLinksModel != null)
                            topicList.add(moreLinksModel);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return topicList;

    }

    /**
     * Follows the same rules as getTopicModelList, applied to the more_links array.
     */
    public ArrayList<MoreLinksModel> getMoreLinkModelList() {
        ArrayList<MoreLinksModel> moreLinksList = new ArrayList<>();
        try {
            if (mainJsonFeed != null) {
                if (mainJsonFeed.has("more_links")) {
                    JSONArray moreLinksJsonArray = mainJsonFeed.optJSONArray("more_links");
                    MoreLinksModel moreLinksModel;
                    for (int jsonCounter = 0; jsonCounter < moreLinksJsonArray.length(); jsonCounter++) {
                        JSONObject moreLinkJsonObject = moreLinksJsonArray.optJSONObject(jsonCounter);

                        moreLinksModel = parseMoreLinkData(moreLinkJsonObject);

                        if (moreLinksModel != null)
                            moreLinksList.add(moreLinksModel);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return moreLinksList;

    }

    /**
     * Parses the blocks array of the object under the given top-level key. parseAndGetBlockModel
     * either returns one block, which is added here, or adds several split blocks to
     * blockModelsList itself and returns null, so the list follows feed order in both cases.
     * Passing breaking_news as the key forces that style on every block.
     */
    public ArrayList<BlocksModel> getBlockFeedList(String type) {
        ArrayList<BlocksModel> blockModelsList = new ArrayList<BlocksModel>();
        try {
            if (mainJsonFeed != null) {
                if (mainJsonFeed.has(type)) {
                    JSONObject jsonObject = mainJsonFeed.optJSONObject(type);
                    if (jsonObject != null) {
                        if (jsonObject.has("blocks")) {
                            JSONArray block = jsonObject.optJSONArray("blocks");
                            BlocksModel blocksModel;
                            // Declared outside the loop, so a block with no ad_unit reuses the
                            // video_ad_unit of the most recent earlier block that had one. It
                            // stays empty until the first such block is read.
                            String videoAdUnitString = "";
                            for (int jCount = 0; jCount < block.length(); jCount++) {
                                // getJSONObject and getString throw when the element is not an
                                // object, when ad_unit is not an object or when video_ad_unit is
                                // missing. This inner catch keeps the loop going, and the value
                                // from the earlier block is kept.
                                try {
                                    JSONObject jsonObject1 = block.getJSONObject(jCount);
                                    if (jsonObject1.has("ad_unit")) {
                                        JSONObject adunit = jsonObject1.getJSONObject("ad_unit");
                                        videoAdUnitString = adunit.getString("video_ad_unit");
                                    }
                                }catch (JSONException e1){
                                    e1.printStackTrace();
                                }
                                // optJSONObject gives null for a non-object element.
                                // parseAndGetBlockModel still returns a block for it, with empty
                                // fields and no assets.
                                JSONObject blocksJsonObject = block.optJSONObject(jCount);
                                // The current video unit is the last argument and is stored in
                                // every block built from this feed block, whether split or not.
                                blocksModel = parseAndGetBlockModel(blocksJsonObject, false, blockModelsList, type, videoAdUnitString);
                                if (blocksModel != null) {
                                    blockModelsList.add(blocksModel);
                                }
                            }
                        }
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return blockModelsList;
    }

    // Returns a single block, or adds the split-up blocks to blockModelsList and returns null
    private BlocksModel parseAndGetBlockModel(JSONObject blocksJsonObject, boolean ispinned, ArrayList<BlocksModel> blockModelsList, String key, String videoAdunitString) {
        // Reading happens in two stages. The block's own fields, ad_unit and notification_topics
        // are read inside one try, and the assets are read after it. A failure in the first stage
        // leaves the remaining fields empty, but the assets are still parsed.
        ArrayList<NewAssetModel> assetsList = new ArrayList<NewAssetModel>();
        ArrayList<NotificationTopicModel> notificationTopicsList = new ArrayList<NotificationTopicModel>();
        String  id = "", title = "", style = "", backgroundColor = "", textColor = "", accentBar = "",
                accentColor = "", accentColorText = "", nagMessage = "", zipCode = "", alertDays = "",title_note = "",
                asset_icon = "", nag_icon =  "", nag_icon_logged_in =  "", nag_message_logged_in = "", pos =  "",
                unit =  "",text_rectangle_unselected =  "", text_rectangle_selected =  "", bg_rectangle_unselected =  "",
                bg_rectangle_selected =  "", arrow_color =  "", bg_details =  "", text_details =  "",
                text_color_secondary =  "", text_color_condition =  "", text_color_value =  "", text_title =  "",
                text_title_align =  "", text =  "", link =  "", img =  "", img_tablet =  "",text_title_color = "";
        AdsModal adsModal = null;
        try {
            if (blocksJsonObject.has("id")) {
                id = blocksJsonObject.optString("id");
            }
            if (blocksJsonObject.has("title")) {
                title = blocksJsonObject.optString("title");
            }
            if (blocksJsonObject.has("style")) {
               style = blocksJsonObject.optString("style");
            }
            if (blocksJsonObject.has("background_color")) {
                 backgroundColor = blocksJsonObject.optString("background_color");
            }
            if (blocksJsonObject.has("text_color")) {
                textColor = blocksJsonObject.optString("text_color");
            }
            if (blocksJsonObject.has("accent_bar")) {
                accentBar = blocksJsonObject.optString("accent_bar");
            }
            if (blocksJsonObject.has("accent_color")) {
                accentColor = blocksJsonObject.optString("accent_color");
            }
            if (blocksJsonObject.has("accent_color_text")) {
                accentColorText = blocksJsonObject.optString("accent_color_text");
            }
            if (blocksJsonObject.has("zip_code")) {
                zipCode = blocksJsonObject.optString("zip_code");
            }
            if (blocksJsonObject.has("days")) {
                alertDays = blocksJsonObject.optString("days");
            }
            if (blocksJsonObject.has("title_note")) {
                title_note = blocksJsonObject.optString("title_note");
                // Treats the text null, which is how optString reads a JSON null, as an absent
                // value. nag_message_logged_in and nag_message get the same cleanup.
                if(title_note.equalsIgnoreCase("null")){
                    title_note = "";
                }
            }
            if (blocksJsonObject.has("asset_icon")) {
                asset_icon = blocksJsonObject.optString("asset_icon");
            }
            if (blocksJsonObject.has("nag_icon")) {
                nag_icon = blocksJsonObject.optString("nag_icon");
            }
            if (blocksJsonObject.has("nag_icon_logged_in")) {
                nag_icon_logged_in = blocksJsonObject.optString("nag_icon_logged_in");
            }
            if (blocksJsonObject.has("nag_message_logged_in")) {
                nag_message_logged_in = blocksJsonObject.optString("nag_message_logged_in");
                if(nag_message_logged_in.equalsIgnoreCase("null")){
                    nag_message_logged_in = "";
                }
            }
            if (blocksJsonObject.has("nag_message")) {
                nagMessage = blocksJsonObject.optString("nag_message");
            }
            if (blocksJsonObject.has("pos")) {
                pos = blocksJsonObject.optString("pos");
            }
            if (blocksJsonObject.has("unit")) {
                unit = blocksJsonObject.optString("unit");
            }
            if (blocksJsonObject.has("text_rectangle_unselected")) {
                text_rectangle_unselected = blocksJsonObject.optString("text_rectangle_unselected");
            }
            if (blocksJsonObject.has("text_rectangle_selected")) {
                text_rectangle_selected = blocksJsonObject.optString("text_rectangle_selected");
            }
            if (blocksJsonObject.has("bg_rectangle_unselected")) {
                bg_rectangle_unselected = blocksJsonObject.optString("bg_rectangle_unselected");
            }
            if (blocksJsonObject.has("bg_rectangle_selected")) {
                bg_rectangle_selected = blocksJsonObject.optString("bg_rectangle_selected");
            }
            if (blocksJsonObject.has("arrow_color")) {
                arrow_color = blocksJsonObject.optString("arrow_color");
            }
            if (blocksJsonObject.has("bg_details")) {
                bg_details = blocksJsonObject.optString("bg_details");
            }
            if (blocksJsonObject.has("text_details")) {
                text_details = blocksJsonObject.optString("text_details");
            }
            if (blocksJsonObject.has("text_color_secondary")) {
                text_color_secondary = blocksJsonObject.optString("text_color_secondary");
            }
            if (blocksJsonObject.has("text_color_condition")) {
                text_color_condition = blocksJsonObject.optString("text_color_condition");
            }
            if (blocksJsonObject.has("text_color_value")) {
                text_color_value = blocksJsonObject.optString("text_color_value");
            }
            if (blocksJsonObject.has("text_title")) {
                text_title = blocksJsonObject.optString("text_title");
            }
            if (blocksJsonObject.has("text_title_align")) {
                text_title_align = blocksJsonObject.optString("text_title_align");
            }
            if (blocksJsonObject.has("text")) {
                text = blocksJsonObject.optString("text");
            }
            if (blocksJsonObject.has("link")) {
                link = blocksJsonObject.optString("link");
            }
            if (blocksJsonObject.has("img")) {
                img = blocksJsonObject.optString("img");
            }
            if (blocksJsonObject.has("img_tablet")) {
                img_tablet = blocksJsonObject.optString("img_tablet");
            }
            if (blocksJsonObject.has("text_title_color")) {
                text_title_color = blocksJsonObject.optString("text_title_color");
            }
            if(nagMessage.equalsIgnoreCase("null")){
                nagMessage = "";
            }
            // getJSONObject throws when ad_unit is not an object. The catch then skips the
            // notification topics below, leaving adsModal null and the topic list empty. adsModal
            // is also null when ad_unit is absent.
            if (blocksJsonObject.has("ad_unit")) {
                JSONObject adUnitObject = blocksJsonObject.getJSONObject("ad_unit");
                adsModal = getAdsModal(adUnitObject);
            }
            if (blocksJsonObject != null) {
                if (blocksJsonObject.has("notification_topics")) {
                    // Topics here are kept without deduplication, unlike in
                    // getNotificationTopicList. A non-object entry makes
                    // parseNotificationTopicModel throw, so only the topics before it are kept.
                    JSONArray notificationTopics = blocksJsonObject.optJSONArray("notification_topics");
                    for (int jCount = 0; jCount < notificationTopics.length(); jCount++) {
                        JSONObject notificationTopicObject = notificationTopics.optJSONObject(jCount);
                        NotificationTopicModel notificationTopicModel = parseNotificationTopicModel(notificationTopicObject);
                        notificationTopicsList.add(notificationTopicModel);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Applied after the reads, so it overrides any style given in the block. breaking_news
        // matches none of the split styles below, so such blocks are always returned whole.
        if (key.equalsIgnoreCase("breaking_news")) {
            style = "breaking_news";
        }
        // If assets is present but is not an array, optJSONArray gives null and the length call
        // throws outside any catch here. The exception leaves this method, and the caller's catch
        // returns the blocks collected so far.
        if (blocksJsonObject != null) {
            if (blocksJsonObject.has("assets")) {
                JSONArray assetsJsonArray = blocksJsonObject.optJSONArray("assets");
                for (int jCount = 0; jCount < assetsJsonArray.length(); jCount++) {
                    JSONObject assetJsonObject = assetsJsonArray.optJSONObject(jCount);
                    NewAssetModel assetModel = parseAndGetAssetsModel(assetJsonObject);
                    // Every branch, the catch included, adds the asset, so assetsList keeps every
                    // asset in feed order whatever its type, style or pinned flag. A non-object
                    // asset entry becomes an asset with empty fields.
                    try {
                        if (style.equalsIgnoreCase("feature")
                                && (assetModel.getType().equalsIgnoreCase("video") || assetModel.getType().equalsIgnoreCase("audio"))
                                && ispinned) {
                            assetsList.add(assetModel);
                        } else if (style.equalsIgnoreCase("feature")
                                && assetModel.getType().equalsIgnoreCase("video")
                                && !ispinned) {
                            Log.i(" Video", "parseAndGetBlockModel: skip feature vedio item");
                            assetsList.add(assetModel);
                        } else {
                            assetsList.add(assetModel);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        assetsList.add(assetModel);
                    }

                }
            }
        }

        // Splitting happens only inside this branch; otherwise the block is returned whole further
        // down. The style tests inside use case-sensitive equals, unlike the case-insensitive
        // feature test above.
        if ((bannerAdDisplay.equalsIgnoreCase("assets"))) {
            Log.i("TAG getData===", "parseAndGetAssetsModel data ");
            // Unpinned feature-like styles become one block per asset; every block is added to
            // blockModelsList and the method returns null. With three assets the caller gets three
            // blocks, each with one visible asset and the full list for the detail page, and only
            // the first keeps the title. With no assets nothing is added, and the block is left
            // out of the result.
            if ((style.equals("feature") || style.equals("mega") || style.equals("extended_details") ||
                    style.equals("headline_with_preview") || style.equals("headline") || style.equals("player")) && !ispinned) {

                // push granular asset block
                for (int counter = 0; counter < assetsList.size(); counter++) {
                    // Each split block gets its own new one-element list for its visible asset.
                    ArrayList<NewAssetModel> tempAssetModal = new ArrayList<>();
                    tempAssetModal.add(assetsList.get(counter));
                    // title is a shared local, so once it is cleared it stays cleared for all
                    // later iterations, and only the first split block shows the header.
                    if (counter > 0)
                        title = "";
                    BlocksModel blockModel = new BlocksModel(id, title, style, backgroundColor, textColor, accentBar, accentColor,
                            accentColorText, tempAssetModal, zipCode, title_note, asset_icon, nag_icon,
                            nagMessage, notificationTopicsList, nag_icon_logged_in, nag_message_logged_in,
                            pos, unit, adsModal,videoAdunitString,alertDays, text_rectangle_unselected, text_rectangle_selected,
                            bg_rectangle_unselected, bg_rectangle_selected, arrow_color, bg_details, text_details,
                            text_color_secondary, text_color_condition, text_color_value, text_title, text_title_align,
                            text, link, img, img_tablet,text_title_color);
                    // Each split block also receives the block's complete asset list, so the
                    // detail page can reach every asset of the feed block.
                    blockModel.setNewAssetListForDetailPage(assetsList);
                    blockModelsList.add(blockModel);
                }
            } else if ((style.equals("two_column_grid") || (style.equals("square") && !ispinned))) {
                // counter advances inside the body, not in the loop header. counter++ is evaluated
                // before get runs, so even a failed get moves counter past the end, and that ends
                // the loop.
                for (int counter = 0; counter < assetsList.size(); ) {
                    ArrayList<NewAssetModel> tempAssetModal = new ArrayList<>();
                    tempAssetModal.add(assetsList.get(counter++));
                    try {
                        tempAssetModal.add(assetsList.get(counter++));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // After the first chunk counter is 2. This holds even with a single asset,
                    // because the failed second get still incremented it, so the test is true
                    // exactly for the later chunks.
                    if (counter - 2 > 0) // show header only 1st instance
                        title = "";
                    BlocksModel blockModel = new BlocksModel(id, title, style, backgroundColor, textColor, accentBar, accentColor,
                            accentColorText, tempAssetModal, zipCode, title_note, asset_icon, nag_icon,
                            nagMessage, notificationTopicsList, nag_icon_logged_in, nag_message_logged_in,
                            pos, unit, adsModal, videoAdunitString, alertDays, text_rectangle_unselected, text_rectangle_selected,
                            bg_rectangle_unselected, bg_rectangle_selected, arrow_color, bg_details, text_details,
                            text_color_secondary, text_color_condition, text_color_value, text_title, text_title_align,
                            text, link, img, img_tablet,text_title_color);
                    blockModel.setNewAssetListForDetailPage(assetsList);
                    // setCounter(true) marks the first chunk, the same chunk that keeps the title.
                    if (counter - 2 == 0)
                        blockModel.setCounter(true);
                    blockModelsList.add(blockModel);
                }
            } else if ((style.equals("portrait") && !ispinned)) {
                // Unpinned portrait blocks split into threes. With four assets, chunk [0,1,2]
                // leaves counter at 3 and is marked as first. Chunk [3] then tries indexes 4 and
                // 5, both caught, which leaves counter at 6, stops the loop and makes counter - 3
                // > 0 clear the title.
                for (int counter = 0; counter < assetsList.size(); ) {
                    ArrayList<NewAssetModel> tempAssetModal = new ArrayList<>();
                    tempAssetModal.add(assetsList.get(counter++));
                    try {
                        tempAssetModal.add(assetsList.get(counter++));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        tempAssetModal.add(assetsList.get(counter++));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (counter - 3 > 0) // show header only 1st instance
                        title = "";
                    BlocksModel blockModel = new BlocksModel(id, title, style, backgroundColor, textColor, accentBar, accentColor,
                            accentColorText, tempAssetModal, zipCode, title_note, asset_icon, nag_icon,
                            nagMessage, notificationTopicsList, nag_icon_logged_in, nag_message_logged_in,
                            pos, unit, adsModal, videoAdunitString, alertDays, text_rectangle_unselected, text_rectangle_selected,
                            bg_rectangle_unselected, bg_rectangle_selected, arrow_color, bg_details, text_details,
                            text_color_secondary, text_color_condition, text_color_value, text_title, text_title_align,
                            text, link, img, img_tablet,text_title_color);
                    blockModel.setNewAssetListForDetailPage(assetsList);
                    if (counter - 3 == 0)
                        blockModel.setCounter(true);
                    blockModelsList.add(blockModel);
                }
            } else {
                // Styles that are not split, and pinned blocks of split styles other than
                // two_column_grid, come back as one block holding every asset.
                BlocksModel blockModel = new BlocksModel(id, title, style, backgroundColor, textColor, accentBar, accentColor,
                        accentColorText, assetsList, zipCode, title_note, asset_icon, nag_icon,
                        nagMessage, notificationTopicsList, nag_icon_logged_in, nag_message_logged_in,
                        pos, unit, adsModal,videoAdunitString,alertDays, text_rectangle_unselected, text_rectangle_selected,
                        bg_rectangle_unselected, bg_rectangle_selected, arrow_color, bg_details, text_details,
                        text_color_secondary, text_color_condition, text_color_value, text_title, text_title_align,
                        text, link, img, img_tablet,text_title_color);
                blockModel.setNewAssetListForDetailPage(assetsList);
                return blockModel;
            }

        } else {
            // When bannerAdDisplay is not "assets", every block is returned whole, whatever its
            // style.
            BlocksModel blocksModel = new BlocksModel(id, title, style, backgroundColor, textColor, accentBar, accentColor,
                    accentColorText, assetsList, zipCode, title_note, asset_icon, nag_icon,
                    nagMessage, notificationTopicsList, nag_icon_logged_in, nag_message_logged_in,
                    pos, unit, adsModal,videoAdunitString,alertDays, text_rectangle_unselected, text_rectangle_selected,
                    bg_rectangle_unselected, bg_rectangle_selected, arrow_color, bg_details, text_details,
                    text_color_secondary, text_color_condition, text_color_value, text_title, text_title_align,
                    text, link, img, img_tablet,text_title_color);
            blocksModel.setNewAssetListForDetailPage(assetsList);
            return blocksModel;
        }

        // Reached only after a split branch, whose blocks are already in blockModelsList. Callers
        // treat null as already added and skip it.
        return null;
    }

    /**
     * Missing keys leave their strings empty. The caller reaches this method only through
     * getJSONObject, which has already thrown if ad_unit is not an object.
     */
    private AdsModal getAdsModal(JSONObject adUnitObject) {
        String interval = "", pos = "", unit = "";
        try {
            if (adUnitObject.has("interval")) {
                interval = adUnitObject.optString("interval");
            }
            if (adUnitObject.has("pos")) {
                pos = adUnitObject.optString("pos");
            }
            if (adUnitObject.has("unit")) {
                unit = adUnitObject.optString("unit");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new AdsModal(interval, pos, unit);
    }

    /**
     * Reads one asset, taking the id from uuid. The reads run in order inside one try, so a
     * failure stops the later reads (summary, asset_icon, asset_type, related content) and returns
     * the asset with what was read so far. A null argument gives an asset with every field empty.
     */
    private NewAssetModel parseAndGetAssetsModel(JSONObject assetJsonObject) {
        ArrayList<RelatedContentModel> contentModelArrayList =  new ArrayList<>();
        String id = "", title = "", summary = "", type = "", mimeType = "", source = "", pubDate = "", url = "",
                keywords = "", flags = "", thumbnail = "", thumbOrientation = "", resource_url = "",
                asset_icon = "", asset_type="";

        try {
            if (assetJsonObject.has("uuid")) {
                id = assetJsonObject.optString("uuid");
            }
            if (assetJsonObject.has("title")) {
                title = assetJsonObject.optString("title");
            }
            if (assetJsonObject.has("type")) {
                type = assetJsonObject.optString("type");
            }
            if (assetJsonObject.has("mime_type")) {
                mimeType = assetJsonObject.optString("mime_type");
            }
            if (assetJsonObject.has("source")) {
                source = assetJsonObject.optString("source");
            }
            if (assetJsonObject.has("pubDate")) {
                pubDate = assetJsonObject.optString("pubDate");
            }
            if (assetJsonObject.has("url")) {
                url = assetJsonObject.optString("url");
            }
            if (assetJsonObject.has("keywords")) {
                keywords = assetJsonObject.optString("keywords");
            }
            if (assetJsonObject.has("flags")) {
                flags = assetJsonObject.optString("flags");
            }
            if (assetJsonObject.has("thumbnail")) {
                thumbnail = assetJsonObject.optString("thumbnail");
            }
            if (assetJsonObject.has("thumb_orientation")) {
                thumbOrientation = assetJsonObject.optString("thumb_orientation");
            }
            if (assetJsonObject.has("resource_url")) {
                resource_url = assetJsonObject.optString("resource_url");
            }

            // The rewrite runs only when the isCustomLogin string resource equals true, ignoring
            // case, and only for a non-empty resource_url that contains .m3u8. All other URLs pass
            // through unchanged.
            if(context.getResources().getString(R.string.isCustomLogin).equalsIgnoreCase("true")){
                if(!utilityClass.isNullOrEmpty(resource_url) && resource_url.contains(".m3u8")){
                    resource_url=utilityClass.getUrlWithAdvertiseId(resource_url);
                }
            }
            if (assetJsonObject.has("summary")) {
                summary = assetJsonObject.optString("summary");
            }
            if (assetJsonObject.has("asset_icon")) {
                asset_icon = assetJsonObject.optString("asset_icon");
            }
            if (assetJsonObject.has("asset_type")) {
                asset_type = assetJsonObject.optString("asset_type");
            }

            if(assetJsonObject!=null){
                if(assetJsonObject.has("related_content")){
                   // If related_content is not an array, optJSONArray gives null and the length
                   // call fails into the catch, leaving the related list empty.
                   JSONArray  related_content = assetJsonObject.optJSONArray("related_content");
                    for (int jCount = 0; jCount < related_content.length(); jCount++) {
                        JSONObject relatedContentObject = related_content.optJSONObject(jCount);
                        // getRelatedContent has no catch of its own, so a non-object entry ends
                        // this loop through the outer catch, and only the entries before it are
                        // kept.
                        RelatedContentModel relatedContentModel = getRelatedContent(relatedContentObject);
                        contentModelArrayList.add(relatedContentModel);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The constructor takes title before id, the reverse of the order in which they are read.
        return new NewAssetModel(title, id, type, mimeType, source, pubDate, url, keywords, flags,
                thumbnail, thumbOrientation, resource_url, summary,contentModelArrayList,asset_icon,asset_type);

    }

    /**
     * A missing title or url stays empty. Unlike link URLs, this url is not passed through
     * checkProtocol.
     */
    private  RelatedContentModel getRelatedContent(JSONObject related_content){
        String title = "", url = "";
        if(related_content.has("title")){
            title = related_content.optString("title");
        }
        if(related_content.has("url")){
            url = related_content.optString("url");
        }

        return new RelatedContentModel(title ,url);
    }

    /**
     * Returns null unless the title and the URL are both non-blank after the reads. Any exception,
     * including one from a null argument, also gives null, and callers drop null.
     */
    private MoreLinksModel parseMoreLinkData(JSONObject moreLinkJsonObject) {
        MoreLinksModel moreLinksModel = null;

        try {
            String title = "", feedUrl = "", webKitView = "", webkitViewDisplay = "", icon = "";

            if (moreLinkJsonObject.has("title")) {
                title = moreLinkJsonObject.optString("title");
            }
            if (moreLinkJsonObject.has("feed_url")) {
                feedUrl = moreLinkJsonObject.optString("feed_url");
                feedUrl = checkProtocol(feedUrl);
            }
            if (moreLinkJsonObject.has("url")) {
                feedUrl = moreLinkJsonObject.optString("url");
                feedUrl = checkProtocol(feedUrl);
            }
            if (moreLinkJsonObject.has("webkit_view")) {
                webKitView = moreLinkJsonObject.optString("webkit_view");
            }
            if (moreLinkJsonObject.has("webkit_view_display")) {
                webkitViewDisplay = moreLinkJsonObject.optString("webkit_view_display");
            }
            if (moreLinkJsonObject.has("icon")) {
                icon = moreLinkJsonObject.optString("icon");
            }

            if (feedUrl != null && feedUrl.trim().length() > 0 && title.trim().length() > 0)
                moreLinksModel = new MoreLinksModel(title, feedUrl, webKitView, webkitViewDisplay, icon);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return moreLinksModel;

    }

    /**
     * Returns null when the feed has no weather key. A weather value that is not an object gives a
     * model with all fields empty rather than null.
     */
    public WeatherDataModel getWeatherModelData() {
        WeatherDataModel weatherDataModel = null;

        try {
            if (mainJsonFeed != null) {
                if (mainJsonFeed.has("weather")) {
                    JSONObject weatherJsonObj = mainJsonFeed.optJSONObject("weather");
                    weatherDataModel = parseWeatherData(weatherJsonObj);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return weatherDataModel;
    }
    /**
     * Every key is optional and missing ones stay empty. It is called with the top-level paywall
     * object, not one inside setup. A null argument fails into the catch and gives an all-empty
     * model.
     */
    private PayWallDataModel parsePaywallData(JSONObject paywallObject) {
        String payWallNativeStr = "" ,payWallTittle = "",payWallSubHead = "",payWallDec = "",payWallTextColor= "",payWallBg = "",payWallBtn = "",payWallBtnText = "";
        try {
            if(paywallObject.has("paywall_native")){
                payWallNativeStr = paywallObject.optString("paywall_native");
            }
            if(paywallObject.has("paywall_title")){
                payWallTittle = paywallObject.optString("paywall_title");
            }
            if(paywallObject.has("paywall_subhead")){
                payWallSubHead = paywallObject.optString("paywall_subhead");
            }
            if(paywallObject.has("paywall_description")){
                payWallDec = paywallObject.optString("paywall_description");
            }
            if(paywallObject.has("paywall_text_color")){
                payWallTextColor = paywallObject.optString("paywall_text_color");
            }
            if(paywallObject.has("paywall_bg")){
                payWallBg = paywallObject.optString("paywall_bg");
            }
            if(paywallObject.has("paywall_btn_color")){
                payWallBtn = paywallObject.optString("paywall_btn_color");
            }
            if(paywallObject.has("paywall_btn_text")){
                payWallBtnText = paywallObject.optString("paywall_btn_text");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  new PayWallDataModel( payWallNativeStr ,  payWallTittle ,  payWallSubHead ,
                 payWallDec ,  payWallTextColor,  payWallBg ,  payWallBtn ,  payWallBtnText);
    }
    /**
     * config_display fills display and native_page fills the native URL; the other values keep the
     * names of their keys. Missing keys stay empty, and a null argument gives an all-empty model.
     */
    private WeatherDataModel parseWeatherData(JSONObject weatherJsonObj) {
        String zipcode = "", current_temp_f = "", current_temp_c = "", image_text = "", image_uri = "", display = "", navtive_url = "";

        try {
            if (weatherJsonObj.has("zipcode")) {
                zipcode = weatherJsonObj.optString("zipcode");
            }
            if (weatherJsonObj.has("current_temp_f")) {
                current_temp_f = weatherJsonObj.optString("current_temp_f");
            }
            if (weatherJsonObj.has("current_temp_c")) {
                current_temp_c = weatherJsonObj.optString("current_temp_c");
            }
            if (weatherJsonObj.has("image_text")) {
                image_text = weatherJsonObj.optString("image_text");
            }
            if (weatherJsonObj.has("image_uri")) {
                image_uri = weatherJsonObj.optString("image_uri");
            }
            if (weatherJsonObj.has("config_display")) {
                display = weatherJsonObj.optString("config_display");
            }
            if (weatherJsonObj.has("native_page")) {
                navtive_url = weatherJsonObj.optString("native_page");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return new WeatherDataModel(zipcode, current_temp_f, current_temp_c, image_text, image_uri, display, navtive_url);
    }

    /**
     * The second parameter shadows the field, but getSetUpModelData passes it the same feed, and
     * it is used only to reach the top-level paywall object. All reads sit in one try. An
     * exception, such as a nested setup value that is not an object, leaves every later field
     * empty, skips the bannerAdDisplay update and still returns a SetUpModel.
     */
    private SetUpModel parseSetUpData(JSONObject setUpJsonObject,JSONObject mainJsonFeed) {
        ZoneModel zoneModel = null;
        PayWallDataModel paywallModel = null;
        DefaultImageModal defaultImageModal = null;
        String deals = "", aboutText = "", submitFeedbackEmail = "", privacyUrl = "", privacyText = "", termsUrl = "",
                termsText = "", bannerAdUnit = "", bannerAdInterval = "", nativeAdUnit = "", videoAdParams = "",
                videoAdUnit = "", videoAdInterval = "", videoAdCustomKey = "", weatherBug = "",
                weatherButton = "", weatherPageUrl = "", aboutUrl = "", interstitialAdUnit = "",
                interstitialAdInterval = "", topicAdUnit = "", assetAdUnit = "", launchAdUnit = "",
                NativeAdTemplateId = "",theme = "",loginDisplay = "",bannerAdIntervalDisplay = "",
                launchAction = "",accentColor ="",accentColorText=""
                ;
        String splashAd = "", profileid = "", nativeAdPositionStr ="";
        String menuLabelTopics = "", menuLabelMoreLinks = "", menuLabelInfo = "";

        String backgroundColor ="",menuColor="",menuLabelColor="",skin="",
                headerColor="",headerTextColor="",menuTextColor="",textColor="";

        try {
            // profile_id is read with optString, so a missing id gives an empty string. An appman
            // value that is not an object fails before any other setup field is read.
            if(setUpJsonObject.has("appman")){
                JSONObject apmanJson = setUpJsonObject.optJSONObject("appman");
                profileid = apmanJson.optString("profile_id");
            }
            if(setUpJsonObject.has("video_ad_params")){
                videoAdParams = setUpJsonObject.optString("video_ad_params");
            }
            if(setUpJsonObject.has("skin")){
                skin = setUpJsonObject.optString("skin");
            }
            if (setUpJsonObject.has("deals")) {
                deals = setUpJsonObject.optString("deals");
            }
            if (setUpJsonObject.has("about_text")) {
                aboutText = setUpJsonObject.optString("about_text");
            }
            if (setUpJsonObject.has("submit_feedback_email")) {
                submitFeedbackEmail = setUpJsonObject.optString("submit_feedback_email");
            }
            // privacy_url, weather_page_url and about_url are normalized with checkProtocol, while
            // terms_url is kept exactly as given.
            if (setUpJsonObject.has("privacy_url")) {
                privacyUrl = setUpJsonObject.optString("privacy_url");
                privacyUrl = checkProtocol(privacyUrl);
            }
            if (setUpJsonObject.has("privacy_text")) {
                privacyText = setUpJsonObject.optString("privacy_text");
            }
            if (setUpJsonObject.has("terms_url")) {
                termsUrl = setUpJsonObject.optString("terms_url");
            }
            if (setUpJsonObject.has("terms_text")) {
                termsText = setUpJsonObject.optString("terms_text");
            }
            // Only the banner, interstitial and sticky topic ad units are trimmed of surrounding
            // whitespace. The native, video, asset and launch ad units are kept as given.
            if (setUpJsonObject.has("banner_ad_unit")) {
                bannerAdUnit = setUpJsonObject.optString("banner_ad_unit").trim();
            }
            if (setUpJsonObject.has("banner_ad_interval")) {
                bannerAdInterval = setUpJsonObject.optString("banner_ad_interval");
            }
            if (setUpJsonObject.has("native_ad_unit")) {
                nativeAdUnit = setUpJsonObject.optString("native_ad_unit");
            }
            if (setUpJsonObject.has("native_ad_template_id")) {
                NativeAdTemplateId = setUpJsonObject.optString("native_ad_template_id");
            }
            if (setUpJsonObject.has("video_ad_unit")) {
                videoAdUnit = setUpJsonObject.optString("video_ad_unit");
            }
            if (setUpJsonObject.has("video_ad_interval")) {
                videoAdInterval = setUpJsonObject.optString("video_ad_interval");
            }
            if (setUpJsonObject.has("video_ad_custom_key")) {
                videoAdCustomKey = setUpJsonObject.optString("video_ad_custom_key");
            }
            if (setUpJsonObject.has("weather_bug")) {
                weatherBug = setUpJsonObject.optString("weather_bug");
            }
            if (setUpJsonObject.has("weather_button")) {
                weatherButton = setUpJsonObject.optString("weather_button");
            }
            if (setUpJsonObject.has("weather_page_url")) {
                weatherPageUrl = setUpJsonObject.optString("weather_page_url");
                weatherPageUrl = checkProtocol(weatherPageUrl);
            }
            if (setUpJsonObject.has("about_url")) {
                aboutUrl = setUpJsonObject.optString("about_url");
                aboutUrl = checkProtocol(aboutUrl);
            }
            if (setUpJsonObject.has("native_ad_positions")) {
                nativeAdPositionStr = setUpJsonObject.optString("native_ad_positions");
            }
            if (setUpJsonObject.has("background_color")) {
                backgroundColor = setUpJsonObject.optString("background_color");
            }
            if (setUpJsonObject.has("menu_color")) {
                menuColor = setUpJsonObject.optString("menu_color");
            }
            if (setUpJsonObject.has("menu_label_color")) {
                menuLabelColor = setUpJsonObject.optString("menu_label_color");
            }
            // The isNull test keeps a JSON null from being read through optString, so these three
            // menu labels stay empty instead.
            if (setUpJsonObject.has("menu_label_topics") && !setUpJsonObject.isNull("menu_label_topics")) {
                menuLabelTopics = setUpJsonObject.optString("menu_label_topics");
            }
            if (setUpJsonObject.has("menu_label_more_links") && !setUpJsonObject.isNull("menu_label_more_links")) {
                menuLabelMoreLinks = setUpJsonObject.optString("menu_label_more_links");
            }if (setUpJsonObject.has("menu_label_info") && !setUpJsonObject.isNull("menu_label_info")) {
                menuLabelInfo = setUpJsonObject.optString("menu_label_info");
            }
            if (setUpJsonObject.has("header_color")) {
                headerColor = setUpJsonObject.optString("header_color");
            }
            if (setUpJsonObject.has("header_text_color")) {
                headerTextColor = setUpJsonObject.optString("header_text_color");
            }
            if (setUpJsonObject.has("menu_text_color")) {
                menuTextColor = setUpJsonObject.optString("menu_text_color");
            }
            if (setUpJsonObject.has("text_color")) {
                textColor = setUpJsonObject.optString("text_color");
            }
            // interstitial_ad and sticky_ad have to be objects. For any other value optJSONObject
            // gives null, and the has call below throws into the catch.
            if (setUpJsonObject.has("interstitial_ad")) {
                JSONObject interstitialAdUnitObj = setUpJsonObject.optJSONObject("interstitial_ad");
                if (interstitialAdUnitObj.has("unit")) {
                    interstitialAdUnit = interstitialAdUnitObj.optString("unit").trim();
                }
                if (interstitialAdUnitObj.has("interval")) {
                    interstitialAdInterval = interstitialAdUnitObj.optString("interval");
                }
            }

            if (setUpJsonObject.has("sticky_ad")) {
                JSONObject adunitObject = setUpJsonObject.optJSONObject("sticky_ad");
                if (adunitObject.has("topic_ad_unit")) {
                    topicAdUnit = adunitObject.optString("topic_ad_unit").trim();
                }
                if (adunitObject.has("asset_ad_unit")) {
                    assetAdUnit = adunitObject.optString("asset_ad_unit");
                }
            }
            if (setUpJsonObject.has("launch_ad_unit")) {
                launchAdUnit = setUpJsonObject.optString("launch_ad_unit");
            }
            if (setUpJsonObject.has("theme")) {
                theme = setUpJsonObject.optString("theme");
            }
            if (setUpJsonObject.has("login_display")) {
                loginDisplay = setUpJsonObject.optString("login_display");
            }
            // This value is copied into bannerAdDisplay just below. When the key is missing the
            // copy is an empty string, which turns block splitting off.
            if (setUpJsonObject.has("banner_ad_interval_display")) {
                bannerAdIntervalDisplay = setUpJsonObject.optString("banner_ad_interval_display");
            }
            // decides how blocks are split up in parseAndGetBlockModel
            bannerAdDisplay = bannerAdIntervalDisplay;
            if (setUpJsonObject.has("launch_action")) {
                launchAction = setUpJsonObject.optString("launch_action");
            }
            if (setUpJsonObject.has("accent_color")) {
                accentColor = setUpJsonObject.optString("accent_color");
            }
            if (setUpJsonObject.has("accent_color_text")) {
                accentColorText = setUpJsonObject.optString("accent_color_text");
            }
            // the theme from the feed is always overridden
            theme = "flat";

            if (setUpJsonObject.has("splash_ad")) {
                splashAd = setUpJsonObject.optString("splash_ad");
            }

            // Unlike the other setup values, the paywall comes from the top-level feed. Each of
            // the three nested models is null when its key is absent.
            if (mainJsonFeed!=null && mainJsonFeed.has("paywall")) {

                paywallModel = parsePaywallData(mainJsonFeed.optJSONObject("paywall"));

            } else {
                paywallModel = null;
            }
            // If default_img or zones is present but is not an object, optJSONObject gives null
            // and the helper returns a model with every field empty, not null.
            if (setUpJsonObject.has("default_img")) {
                defaultImageModal = getDefaultImage(setUpJsonObject.optJSONObject("default_img"));
            } else {
                defaultImageModal = null;
            }
            if (setUpJsonObject.has("zones")) {
                zoneModel = getZoneData(setUpJsonObject.optJSONObject("zones"));
            } else {
                zoneModel = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The arguments are positional and most of them are Strings, so their order has to match
        // the SetUpModel constructor exactly. For example, menuLabelInfo sits between assetAdUnit
        // and launchAdUnit rather than with the other menu labels.
        return new SetUpModel(deals, weatherBug, weatherButton, bannerAdUnit, bannerAdInterval, nativeAdUnit,
                NativeAdTemplateId, videoAdUnit, videoAdInterval, videoAdCustomKey, weatherPageUrl, aboutText,
                aboutUrl, submitFeedbackEmail, privacyUrl, termsUrl, nativeAdPositionStr, backgroundColor, menuColor,
                menuLabelColor, menuLabelTopics, menuLabelMoreLinks, headerColor, headerTextColor, menuTextColor,
                textColor, interstitialAdUnit, interstitialAdInterval, privacyText, termsText, topicAdUnit,
                assetAdUnit, menuLabelInfo, launchAdUnit, launchAction, accentColor, accentColorText, theme,
                loginDisplay, bannerAdIntervalDisplay, splashAd, paywallModel, defaultImageModal, profileid, skin,
                zoneModel, videoAdParams);
    }

    /**
     * A null argument and an object missing some keys both give a ZoneModel whose missing fields
     * are empty, so this method never returns null.
     */
    private ZoneModel getZoneData(JSONObject zonesJsonObject) {
        String zone1_label = "", zone2_label = "", zone3_label = "", zone4_label = "", zone_active_bg = "",
                zone_active_text = "", zone_inactive_bg = "", zone_inactive_text = "";
        if (zonesJsonObject != null) {
            if (zonesJsonObject.has("zone_1_label")) {
                zone1_label = zonesJsonObject.optString("zone_1_label");
            }
            if (zonesJsonObject.has("zone_2_label")) {
                zone2_label = zonesJsonObject.optString("zone_2_label");
            }
            if (zonesJsonObject.has("zone_3_label")) {
                zone3_label = zonesJsonObject.optString("zone_3_label");
            }
            if (zonesJsonObject.has("zone_4_label")) {
                zone4_label = zonesJsonObject.optString("zone_4_label");
            }
            if (zonesJsonObject.has("zone_active_bg")) {
                zone_active_bg = zonesJsonObject.optString("zone_active_bg");
            }
            if (zonesJsonObject.has("zone_active_text")) {
                zone_active_text = zonesJsonObject.optString("zone_active_text");
            }
            if (zonesJsonObject.has("zone_inactive_bg")) {
                zone_inactive_bg = zonesJsonObject.optString("zone_inactive_bg");
            }
            if (zonesJsonObject.has("zone_inactive_text")) {
                zone_inactive_text = zonesJsonObject.optString("zone_inactive_text");
            }
        } else {
            return new ZoneModel(zone1_label, zone2_label, zone3_label, zone4_label, zone_active_bg,
                    zone_active_text, zone_inactive_bg, zone_inactive_text);
        }
        return new ZoneModel(zone1_label, zone2_label, zone3_label, zone4_label, zone_active_bg,
                zone_active_text, zone_inactive_bg, zone_inactive_text);
    }

    /**
     * Works the same way for the lg, md and sm image strings: it never returns null, and missing
     * sizes stay empty.
     */
    private DefaultImageModal getDefaultImage(JSONObject defaultImageJsonObject) {
        String lg ="",md ="",sm ="";
        if(defaultImageJsonObject!= null){
            if(defaultImageJsonObject.has("lg")){
                lg = defaultImageJsonObject.optString("lg");
            }
            if(defaultImageJsonObject.has("md")){
                md = defaultImageJsonObject.optString("md");
            }
            if(defaultImageJsonObject.has("sm")){
                sm = defaultImageJsonObject.optString("sm");
            }
        }else {
            return  new DefaultImageModal(lg,md,sm);
        }
        return  new DefaultImageModal(lg,md,sm);
    }

    /**
     * Walks breaking_news.blocks like getBlockFeedList, but with an empty video ad unit for every
     * block. The key forces the breaking_news style, which is never split, so each parsed block
     * gives one BlocksModel. It always returns a model, which may wrap an empty list.
     */
    public NewBreakingNewsModel getNewBreakingNewsData() {
        ArrayList<BlocksModel> blocksModelsList = new ArrayList<BlocksModel>();
        String key = "breaking_news";
        try {
            if (mainJsonFeed != null) {
                if (mainJsonFeed.has(key)) {
                    JSONObject jsonObject = mainJsonFeed.optJSONObject(key);
                    if (jsonObject != null) {
                        if (jsonObject.has("blocks")) {
                            JSONArray block = jsonObject.optJSONArray("blocks");
                            BlocksModel blocksModel;
                            for (int jCount = 0; jCount < block.length(); jCount++) {
                                JSONObject blocksJsonObject = block.optJSONObject(jCount);
                                blocksModel = parseAndGetBlockModel(blocksJsonObject, false, blocksModelsList, key,"");
                                if (blocksModel != null) {
                                    blocksModelsList.add(blocksModel);
                                }
                            }
                        }
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new NewBreakingNewsModel(blocksModelsList);
    }

    /**
     * Parses pinned_content.blocks with ispinned true, which stops feature-like, square and
     * portrait blocks from splitting. two_column_grid still splits into pairs, and
     * parseAndGetBlockModel adds those pairs directly, so they skip the rename below.
     */
    public NewPinedContentModel getNewPinnedData() {
        ArrayList<BlocksModel> blocksModelsList = new ArrayList<BlocksModel>();
        String key = "pinned_content";
        try {
            if (mainJsonFeed != null) {
                if (mainJsonFeed.has(key)) {
                    JSONObject jsonObject = mainJsonFeed.optJSONObject(key);
                    if (jsonObject != null) {
                        if (jsonObject.has("blocks")) {
                            JSONArray block = jsonObject.optJSONArray("blocks");
                            BlocksModel blocksModel;
                            for (int jCount = 0; jCount < block.length(); jCount++) {
                                JSONObject blocksJsonObject = block.optJSONObject(jCount);
                                blocksModel = parseAndGetBlockModel(blocksJsonObject, true, blocksModelsList, key,"");
                                if (blocksModel != null) {
                                    // Only blocks returned whole reach this check.
                                    // horizontal_slider, in any letter case, is renamed
                                    // pinned_slider.
                                    if (blocksModel.getStyle().equalsIgnoreCase("horizontal_slider")) {
                                        blocksModel.setStyle("pinned_slider");
                                    }
                                        blocksModelsList.add(blocksModel);
                                    }
                                }
                            }

                        }
                    }

                }
            }
         catch (Exception e) {
            e.printStackTrace();
        }

        return new NewPinedContentModel(blocksModelsList);
    }

    /**
     * Has no try of its own, so a null argument throws to the caller. isSelected is true for every
     * newly parsed topic. A missing default becomes the string false, and a missing topic stays
     * empty; such topics still count as one shared topic during deduplication.
     */
    private NotificationTopicModel parseNotificationTopicModel(JSONObject notificationModelJsonObject) {
        String topic = "", label = "", defaultStatus = "";
        boolean isSelected = true;

        if (notificationModelJsonObject.has("topic")) {
            topic = notificationModelJsonObject.optString("topic");
        }

        if (notificationModelJsonObject.has("label")) {
            label = notificationModelJsonObject.optString("label");
        }
        // The text null, which a JSON null label reads as, becomes empty here; topic and default
        // get no such cleanup.
        if (label.equalsIgnoreCase("null")) {
            label = "";
        }

        if (notificationModelJsonObject.has("default")) {
            defaultStatus = notificationModelJsonObject.optString("default");
        } else {
            defaultStatus = "false";
        }

        return new NotificationTopicModel(topic, label, isSelected, defaultStatus);
    }

    /**
     * Returns null when alert_banner is absent. A value that is not an object gives a model with
     * empty fields.
     */
    public AlertBannerModel getAlertBannerModelData() {
        AlertBannerModel alertBannerModel = null;
        try {
            if (mainJsonFeed != null) {
                if (mainJsonFeed.has("alert_banner")) {
                    JSONObject alertBannerJsonObj = mainJsonFeed.optJSONObject("alert_banner");
                    alertBannerModel = parseAlertBannerModelData(alertBannerJsonObj);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return alertBannerModel;
    }

    /**
     * url gets the same .m3u8 rewrite rule as asset resource URLs. The five color fields are
     * expanded from three-digit to six-digit hex when valid, so #f0a becomes #ff00aa. Six-digit
     * codes and strings that fail the hex check are kept unchanged.
     */
    private AlertBannerModel parseAlertBannerModelData(JSONObject alertBannerJsonObj) {
        String feed = "", url = "", background = "", color = "", text = "", labelBackground = "", labelColor = "", labelText = "",
                inactiveBackground = "", inactiveColor = "", inactiveText = "", videoPlayer = "", audioPlayerAlert = "", videoPlayerThumb ="";
        try {
            if (alertBannerJsonObj.has("feed")) {
                feed = alertBannerJsonObj.optString("feed");
            }
            if (alertBannerJsonObj.has("url")) {
                url = alertBannerJsonObj.optString("url");
            }
            if(context.getResources().getString(R.string.isCustomLogin).equalsIgnoreCase("true")){
                // isNullOrEmpty is checked before contains, so an empty url skips the rewrite.
                if(!utilityClass.isNullOrEmpty(url) && url.contains(".m3u8")){
                    url=utilityClass.getUrlWithAdvertiseId(url);
                }
            }
            if (alertBannerJsonObj.has("background")) {
                background = alertBannerJsonObj.optString("background");
                if (!background.equalsIgnoreCase("")) {
                    if (isValidHexColorCode(background)) {
                        // Length 4 means # followed by three digits, the only form that
                        // convertColorString expands.
                        if (background.length() == 4)
                            background = convertColorString(background);
                    }
                }

            }
            if (alertBannerJsonObj.has("color")) {
                color = alertBannerJsonObj.optString("color");
                if (!color.equalsIgnoreCase("")) {
                    if (isValidHexColorCode(color)) {
                        if (color.length() == 4)
                            color = convertColorString(color);
                    }
                }

            }
            if (alertBannerJsonObj.has("text")) {
                text = alertBannerJsonObj.optString("text");
            }
            if (alertBannerJsonObj.has("label_background")) {
                labelBackground = alertBannerJsonObj.optString("label_background");
                if (!labelBackground.equalsIgnoreCase("")) {
                    if (isValidHexColorCode(labelBackground)) {
                        if (labelBackground.length() == 4)
                            labelBackground = convertColorString(labelBackground);
                    }
                }

            }
            if (alertBannerJsonObj.has("label_color")) {
                labelColor = alertBannerJsonObj.optString("label_color");
                if (!labelColor.equalsIgnoreCase("")) {
                    if (isValidHexColorCode(labelColor)) {
                        if (labelColor.length() == 4)
                            labelColor = convertColorString(labelColor);
                    }
                }

            }
            if (alertBannerJsonObj.has("label_text")) {
                labelText = alertBannerJsonObj.optString("label_text");
            }
            if (alertBannerJsonObj.has("inactive_background")) {
                inactiveBackground = alertBannerJsonObj.optString("inactive_background");
                if (!inactiveBackground.equalsIgnoreCase("")) {
                    if (isValidHexColorCode(inactiveBackground)) {
                        if (inactiveBackground.length() == 4)
                            inactiveBackground = convertColorString(inactiveBackground);
                    }
                }

            }
            if (alertBannerJsonObj.has("inactive_color")) {
                inactiveColor = alertBannerJsonObj.optString("inactive_color");
                if (!inactiveColor.equalsIgnoreCase("")) {
                    if (isValidHexColorCode(inactiveColor)) {
                        if (inactiveColor.length() == 4)
                            inactiveColor = convertColorString(inactiveColor);
                    }
                }

            }
            if (alertBannerJsonObj.has("inactive_text")) {
                inactiveText = alertBannerJsonObj.optString("inactive_text");
            }
            if (alertBannerJsonObj.has("video_player")) {
                videoPlayer = alertBannerJsonObj.optString("video_player");
            }
            if (alertBannerJsonObj.has("video_player_thumb")) {
                videoPlayerThumb = alertBannerJsonObj.optString("video_player_thumb");
            }
            if (alertBannerJsonObj.has("audio_url")) {
                audioPlayerAlert = alertBannerJsonObj.optString("audio_url");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // videoPlayerThumb is passed before audioPlayerAlert, the reverse of the order in which
        // they are declared, to match the constructor.
        return new AlertBannerModel(feed, url, background, color, text, labelBackground, labelColor, labelText,
                inactiveBackground, inactiveColor, inactiveText, videoPlayer,videoPlayerThumb , audioPlayerAlert);
    }

    private String checkProtocol(String string) {
        if (string != null && string.length() > 0) {
            if (!(string.equalsIgnoreCase("null"))) {
                if (!(string.startsWith("http"))) {
                    if (string.startsWith("//")) {
                        string = "http:" + string;
                    } else if (string.startsWith("://")) {
                        string = "http" + string;
                    } else if (string.startsWith("/")) {
                        string = "http:/" + string;
                    } else if (string.startsWith(":/")) {
                        string = "http://" + string.substring(2);
                    } else {
                        string = "http://" + string;
                    }
                }
            }
        } else {
            return "";
        }
        return string;
    }

    /**
     * Accepts # followed by exactly three or six hex digits in any letter case. null and strings
     * shorter than two characters are rejected without matching.
     */
    private boolean isValidHexColorCode(String colorCode) {
        Pattern pattern;
        Matcher matcher;
        final String HEX_PATTERN = "^#([A-Fa-f0-9]{6}|[A-Fa-f0-9]{3})$";
        pattern = Pattern.compile(HEX_PATTERN);
        if (colorCode == null) {
            return false;
        }
        if (colorCode.length() >= 2) {
            matcher = pattern.matcher(colorCode);
            return matcher.matches();
        }
        return false;
    }

    /**
     * Doubles each digit of a three-digit code, so #1aF becomes #11aaFF. Callers first check the
     * input with isValidHexColorCode and require length 4.
     */
    private String convertColorString(String shortColorCode) {
        return shortColorCode.replaceAll("#([0-9a-fA-F])([0-9a-fA-F])([0-9a-fA-F])", "#$1$1$2$2$3$3");
    }

}
