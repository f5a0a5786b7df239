/*
 * Exercises ArticleDetailPage under Robolectric. intent() builds the launch intent from the local
 * feed.json; each test starts the activity with it, drains the main looper and inspects the title,
 * the web view and the dialog fragment tagged "paywall". Whether that paywall appears depends on
 * the subscription state stored through UtilityClass.saveState, so saving true first suppresses
 * it. InAppDialogFragmentTest reuses the static intent() to open the same page with a custom setup
 * feed.
 */
package com.zallerio.basecode.view.activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.zallerio.basecode.R;
import com.zallerio.basecode.parsar.MainFeedParser;
import com.zallerio.basecode.site.NewsSite;
import com.zallerio.basecode.utility.UtilityClass;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class ArticleDetailPageTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Each test starts NewsSite and grants INTERNET on the shadow application before any
        // activity is built.
        NewsSite.start();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
    }

    /** The page as a feed row opens it: first zone_1 asset of the site's feed, setup from setupFeed (null: the site's feed). */
    public static Intent intent(String setupFeed) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The feed file is decoded as UTF-8 so non-ASCII titles compare correctly.
        String feed = new String(Files.readAllBytes(Paths.get("stubs/site/www/app/feed.json")), "UTF-8");
        MainFeedParser parser = new MainFeedParser(new JSONObject(feed), new UtilityClass(app), app);
        // Two parsers let the setup model come from different JSON while the asset always comes
        // from the real feed. When setupFeed is null, both parse the same text.
        MainFeedParser setup = new MainFeedParser(new JSONObject(setupFeed == null ? feed : setupFeed), new UtilityClass(app), app);
        // The asset is the first asset of the first zone_1 block. The get(0) calls throw if the
        // feed has no such block or asset.
        return new Intent(app, ArticleDetailPage.class)
                .putExtra("setUpModel", setup.getSetUpModelData())
                .putExtra("assestModel", parser.getBlockFeedList("zone_1").get(0).getNewAssetList().get(0));
    }

    @Test
    public void showsAssetPageUnderPaywall() throws Exception {
        ArticleDetailPage page = Robolectric.buildActivity(ArticleDetailPage.class, intent(null)).setup().get();
        // Draining the looper runs work the activity posted during setup, which is what brings up
        // the paywall dialog checked below.
        shadowOf(getMainLooper()).idle();
        assertEquals("Council approves new river bridge", ((TextView) page.findViewById(R.id.tvTitle)).getText().toString());
        WebView web = page.findViewById(R.id.webView);
        assertEquals("https://www.news-site.example/news/story-1.html", shadowOf(web).getLastLoadedUrl());
        // The page appends a space and the app name to the WebView's default user agent.
        assertTrue(web.getSettings().getUserAgentString().endsWith(" " + app.getString(R.string.appName)));
        DialogFragment paywall = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("paywall");
        assertTrue(paywall.getDialog().isShowing());
    }

    @Test
    public void savedSubscriptionShowsNoPaywall() throws Exception {
        // The subscription is saved before the activity is built, so the page reads it at startup.
        // Robolectric gives each test a fresh application, so this does not leak into the paywall
        // test.
        new UtilityClass(app).saveState(true, app);
        ArticleDetailPage page = Robolectric.buildActivity(ArticleDetailPage.class, intent(null)).setup().get();
        shadowOf(getMainLooper()).idle();
        assertNull(page.getSupportFragmentManager().findFragmentByTag("paywall"));
    }
}
