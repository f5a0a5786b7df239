/*
 * Checks MainFeedParser against the feed.json fixture and against small inline feeds. It covers
 * setup values, zone_1 and pinned blocks, breaking news, topic and more-links lists, notification
 * topics, the alert banner, weather, the promo, advertising-id URLs, block splitting and the
 * carrying forward of ad units. Several tests depend on call order: the setup's splitting setting
 * only takes effect after getSetUpModelData has been called.
 */
package com.zallerio.basecode.parsar;

import static java.util.stream.Collectors.joining;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.zallerio.basecode.model.AlertBannerModel;
import com.zallerio.basecode.model.BlocksModel;
import com.zallerio.basecode.model.MoreLinksModel;
import com.zallerio.basecode.model.NewAssetModel;
import com.zallerio.basecode.model.NotificationTopicModel;
import com.zallerio.basecode.model.SetUpModel;
import com.zallerio.basecode.utility.AppController;
import com.zallerio.basecode.utility.UtilityClass;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainFeedParserTest {

    private static MainFeedParser parser(String json) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Inline feeds are written with single quotes, which the org.json parser accepts, so Java
        // strings need no escaped double quotes.
        return new MainFeedParser(new JSONObject(json), new UtilityClass(context), context);
    }

    private static MainFeedParser feed() throws Exception {
        // The path is relative to the working directory, so the tests must run from the module
        // root.
        return parser(new String(Files.readAllBytes(Paths.get("stubs/site/www/app/feed.json")), StandardCharsets.UTF_8));
    }

    private static String block(String style, int assets) {
        // For example, block("square", 3) builds a titled block with three empty asset objects.
        return "{'title':'T','style':'" + style + "','assets':[" + String.join(",", Collections.nCopies(assets, "{}")) + "]}";
    }

    // per block: style, asset count, T if it keeps the header, * if flagged as first row
    private static String shape(List<BlocksModel> blocks) {
        // For example, a titled two_column_grid block with 2 assets and the first-row flag shows
        // as "two_column_grid2T*".
        return blocks.stream().map(b -> b.getStyle() + b.getNewAssetList().size()
                + (b.getTitle().isEmpty() ? "" : "T") + (b.isCounter() ? "*" : "")).collect(joining(" "));
    }

    private static String links(List<MoreLinksModel> links) {
        return links.stream().map(l -> l.getTitle() + " " + l.getFeedUrl()).collect(joining(", "));
    }

    @Test
    public void setUp() throws Exception {
        SetUpModel setUp = feed().getSetUpModelData();
        assertEquals("true", setUp.getPayWallDataModel().getPaywallNative());
        assertEquals("Subscribe today", setUp.getPayWallDataModel().getPaywallTitle());
        assertEquals("Home", setUp.getZoneModel().getZone1Label());
        assertEquals("https://www.news-site.example/images/thumb1.png", setUp.getDefaultImageModal().getLg());
        assertEquals("http://www.news-site.example/privacy", setUp.getPrivacyUrl());
        assertEquals("flat", setUp.getCardTheme());
        assertEquals("assets", setUp.getBannerAdIntervalDisplay());
    }

    @Test
    public void blockList() throws Exception {
        MainFeedParser parser = feed();
        // Reading setup first applies the fixture's "assets" interval display, and splitting stays
        // on. That is why the headline appears split as "headline1T headline1".
        parser.getSetUpModelData();
        List<BlocksModel> blocks = parser.getBlockFeedList("zone_1");
        assertEquals("horizontal_slider3T audio_slider2T headline1T headline1 utility_card_text0T utility_card_image0T",
                shape(blocks));
        assertEquals("Library extends opening hours", blocks.get(3).getNewAssetList().get(0).getTitle());
        assertEquals("Get the morning briefing", blocks.get(4).getTextTitle());
        assertEquals("https://www.news-site.example/app/sports.json", blocks.get(5).getLink());
    }

    @Test
    public void pinnedContent() throws Exception {
        assertEquals("feature2T two_column_grid2T* two_column_grid1 pinned_slider1T",
                shape(feed().getNewPinnedData().getBlocksModelsList()));
    }

    @Test
    public void breakingNews() throws Exception {
        List<BlocksModel> blocks = feed().getNewBreakingNewsData().getBlocksModelsList();
        assertEquals("breaking_news1T", shape(blocks));
        assertEquals("Storm warning issued for the valley", blocks.get(0).getNewAssetList().get(0).getTitle());
    }

    @Test
    public void topicsAndMoreLinks() throws Exception {
        MainFeedParser parser = feed();
        assertEquals("Local http://www.news-site.example/local.json", links(parser.getTopicModelList()));
        assertEquals("Obituaries http://obits.json, Weather http://weather.example/feed", links(parser.getMoreLinkModelList()));
        MainFeedParser inline = parser("{'more_links':[{'title':'Both','feed_url':'f.example','url':'u.example'},"
                + "{'title':'Feed','feed_url':'://f.example'},{'title':'No url'},{'title':' ','url':'x.example'}]}");
        assertEquals("Both http://u.example, Feed http://f.example", links(inline.getMoreLinkModelList()));
    }

    @Test
    public void notificationTopics() throws Exception {
        assertEquals("Sports, NEWS", feed().getNotificationTopicList().stream()
                .map(NotificationTopicModel::getTopic).collect(joining(", ")));
    }

    @Test
    public void alertBanner() throws Exception {
        AlertBannerModel banner = feed().getAlertBannerModelData();
        assertEquals("#ffaa00", banner.getBackground());
        assertEquals("https://www.news-site.example/media/live.m3u8", banner.getUrl());
    }

    @Test
    public void weather() throws Exception {
        assertEquals("12345", feed().getWeatherModelData().getZipcode());
    }

    @Test
    public void signUpPromo() throws Exception {
        assertEquals("Join us", feed().getPromoModel().getHeadline());
    }

    @Test
    public void m3u8UrlsCarryTheAdvertisingId() throws Exception {
        Field id = AppController.class.getDeclaredField("advertisingId");
        id.setAccessible(true);
        // The advertising id is set on the shared AppController through reflection, and the
        // finally block clears it so later tests see no id.
        id.set(AppController.getInstance(), "ad-1");
        try {
            MainFeedParser parser = feed();
            List<NewAssetModel> audio = parser.getBlockFeedList("zone_1").get(1).getNewAssetList();
            // Only .m3u8 URLs gain the advertising_id parameter. The .mp3 below keeps its URL
            // unchanged.
            assertEquals("https://www.news-site.example/media/episode-1.m3u8?advertising_id=ad-1", audio.get(0).getResourceUrl());
            assertEquals("https://www.news-site.example/media/episode-2.mp3", audio.get(1).getResourceUrl());
            assertEquals("https://www.news-site.example/media/live.m3u8?advertising_id=ad-1",
                    parser.getAlertBannerModelData().getUrl());
        } finally {
            id.set(AppController.getInstance(), null);
        }
    }

    @Test
    public void splitsBlocksByStyleButKeepsPinnedOnesWholeExceptGrids() throws Exception {
        String blocks = "{'blocks':[" + String.join(",", block("feature", 2), block("mega", 2), block("extended_details", 2),
                block("headline_with_preview", 2), block("headline", 2), block("player", 2), block("two_column_grid", 5),
                block("square", 3), block("portrait", 7), block("horizontal_slider", 2)) + "]}";
        MainFeedParser parser = parser("{'zone_1':" + blocks + ",'pinned_content':" + blocks + "}");
        // Traced from the assertion: feature through player split into one-asset blocks.
        // two_column_grid and square split into pairs, and portrait into threes, with only the
        // first part keeping the title and the first-row mark. horizontal_slider stays whole.
        assertEquals("feature1T feature1 mega1T mega1 extended_details1T extended_details1 headline_with_preview1T"
                + " headline_with_preview1 headline1T headline1 player1T player1 two_column_grid2T* two_column_grid2"
                + " two_column_grid1 square2T* square1 portrait3T* portrait3 portrait1 horizontal_slider2T",
                shape(parser.getBlockFeedList("zone_1")));
        // In pinned content only two_column_grid splits, 5 into 2+2+1. square and portrait stay
        // whole, and horizontal_slider becomes pinned_slider.
        assertEquals("feature2T mega2T extended_details2T headline_with_preview2T headline2T player2T two_column_grid2T*"
                + " two_column_grid2 two_column_grid1 square3T portrait7T pinned_slider2T",
                shape(parser.getNewPinnedData().getBlocksModelsList()));
    }

    @Test
    public void splittingOffOnceSetupSaysSo() throws Exception {
        MainFeedParser parser = parser("{'setup':{'banner_ad_interval_display':'blocks'},'zone_1':{'blocks':["
                + block("headline", 2) + "," + block("portrait", 4) + "]},'pinned_content':{'blocks':["
                + block("two_column_grid", 3) + "]}}");
        // Before setup is read, zone_1 still splits: headline 2 becomes 1+1 and portrait 4 becomes
        // 3+1.
        assertEquals("headline1T headline1 portrait3T* portrait1", shape(parser.getBlockFeedList("zone_1")));
        parser.getSetUpModelData();
        // Once setup with "blocks" has been read, the same blocks come back whole. The pinned grid
        // of 3 also stays unsplit.
        assertEquals("headline2T portrait4T", shape(parser.getBlockFeedList("zone_1")));
        assertEquals("two_column_grid3T", shape(parser.getNewPinnedData().getBlocksModelsList()));
    }

    @Test
    public void videoAdUnitCarriesForwardToBlocksWithoutOne() throws Exception {
        MainFeedParser parser = parser("{'zone_1':{'blocks':[{},{'ad_unit':{'video_ad_unit':'v1'}},{},"
                + "{'ad_unit':{'video_ad_unit':'v2'}},{'ad_unit':{'unit':'u'}}]}}");
        // A block with no video ad unit inherits the last one seen. The first block has none
        // before it, so it gives an empty string, and a block with only a plain unit still
        // inherits v2.
        assertEquals("|v1|v1|v2|v2", parser.getBlockFeedList("zone_1").stream()
                .map(BlocksModel::getVideoAdunitString).collect(joining("|")));
    }

    @Test
    public void feedWithOnlySetupHasNoSetup() throws Exception {
        // A feed that contains only a setup object yields null from getSetUpModelData.
        assertNull(parser("{'setup':{'theme':'card'}}").getSetUpModelData());
    }
}
