/*
 * Drives HomeActivity under Robolectric with the NewsSite feed. start() builds the activity and
 * polls the main looper until all four feed blocks and their rows are laid out. The helpers
 * blocks(), rows() and text() then walk the resulting view tree, and block() parses a one-block
 * feed for tests that bind adapters by hand. Tests check slider adapters, the intents started by
 * row clicks, colour parsing with its fallbacks, and the hand-off to the tablet home.
 */
package com.zallerio.basecode.view.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zallerio.basecode.Loopers;
import com.zallerio.basecode.R;
import com.zallerio.basecode.adapter.HorizontalSliderAdapter;
import com.zallerio.basecode.database.DataBaseHandler;
import com.zallerio.basecode.model.BlocksModel;
import com.zallerio.basecode.model.NewAssetModel;
import com.zallerio.basecode.model.SetUpModel;
import com.zallerio.basecode.parsar.MainFeedParser;
import com.zallerio.basecode.site.NewsSite;
import com.zallerio.basecode.utility.UtilityClass;
import com.zallerio.basecode.view.fragments.UtilityFragment;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * Set by start() or directly in a test; every helper reads it, so it must be assigned before
     * they are called.
     */
    private HomeActivity home;

    @Before
    public void setUp() {
        NewsSite.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
    }

    @Test
    public void showsTheZoneOneSliderAndCardBlocksInFeedOrder() throws Exception {
        start();
        // In feed order, the blocks are: 0, a flat slider; 1, an audio slider; 2, the "Newsletter"
        // text cards; and 3, the "Sections" image cards.
        assertEquals(4, blocks().getChildCount());
        assertEquals(3, ((HorizontalSliderAdapter) rows(0).getAdapter()).getItemCount());
        assertEquals(2, ((HorizontalSliderAdapter) rows(1).getAdapter()).getItemCount());
        // Each block's row layout is identified by a view ID that only that layout carries:
        // tvHorizontalTitle for the flat slider and tvAudioTitle for the audio slider.
        assertTrue(rows(0).getChildAt(0).findViewById(R.id.tvHorizontalTitle) != null);
        assertTrue(rows(1).getChildAt(0).findViewById(R.id.tvAudioTitle) != null);
        assertEquals("Newsletter", text(blocks().getChildAt(2), R.id.tvTitle));
        assertTrue(rows(2).getChildAt(0).findViewById(R.id.tvTextTitle) != null);
        assertEquals("Sections", text(blocks().getChildAt(3), R.id.tvTitle));
        assertTrue(rows(3).getChildAt(0).findViewById(R.id.utilityImageView) != null);
    }

    /**
     * The sw600dp qualifier gives a tablet-sized configuration. Only create() is run, so the
     * hand-off must happen during onCreate.
     */
    @Test
    @Config(qualifiers = "sw600dp")
    public void tabletHandsOverToTheTabletHome() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).create().get();
        // Two activities share the simple name HomeActivity, so the tablet one is named by its
        // full package to tell them apart.
        assertEquals(com.zallerio.basecode.view.tabactivity.HomeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void flatSliderRowShowsTheAssetAndOpensItsArticle() throws Exception {
        start();
        View row = rows(0).getChildAt(0);
        assertEquals("Council approves new river bridge", text(row, R.id.tvHorizontalTitle));
        assertEquals("News Site", text(row, R.id.tvPublisherName));
        assertEquals(Color.parseColor("#222222"), ((TextView) row.findViewById(R.id.tvHorizontalTitle)).getCurrentTextColor());
        // The flag badge shows on the first row, which has a flag in the feed, and is GONE on the
        // second.
        assertEquals(View.VISIBLE, row.findViewById(R.id.cvFlagBackground).getVisibility());
        assertEquals("Breaking", text(row, R.id.tvFlagText));
        assertEquals(View.GONE, rows(0).getChildAt(1).findViewById(R.id.cvFlagBackground).getVisibility());
        View bar = row.findViewById(R.id.bottomBarLayout);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(Color.parseColor("#d93025"), ((ColorDrawable) bar.getBackground()).getColor());
        // Because the click starts the article with startActivityForResult, the shadow records it
        // as a started-for-result intent carrying request code 5333.
        row.findViewById(R.id.rl_main_container).performClick();
        IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(5333, started.requestCode);
        assertEquals(ArticleDetailPage.class.getName(), started.intent.getComponent().getClassName());
        assertEquals("https://www.news-site.example/news/story-1.html",
                ((NewAssetModel) started.intent.getSerializableExtra("assestModel")).getUrl());
        assertTrue(started.intent.getSerializableExtra("setUpModel") instanceof SetUpModel);
    }

    @Test
    public void audioRowShowsTitlesAndOpensThePlayerAtItsPosition() throws Exception {
        start();
        // The second audio row has adapter position 1, which is expected to arrive as the POS
        // extra below.
        View row = rows(1).getChildAt(1);
        assertEquals("The Morning Brief, episode 2", text(row, R.id.tvAudioTitle));
        assertEquals("Podcasts", text(row, R.id.tvSectionTitle));
        row.findViewById(R.id.rl_main_container).performClick();
        IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(1117, started.requestCode);
        assertEquals(NativePlayerActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(1, started.intent.getIntExtra("POS", -1));
        assertEquals("Podcasts", ((BlocksModel) started.intent.getSerializableExtra("block_modal")).getTitle());
        assertTrue(started.intent.getSerializableExtra("setUpModel") instanceof SetUpModel);
    }

    @Test
    public void audioRowsTintAFailedThumbnailFallBackToWhiteTextAndShowARecycledTitle() throws Exception {
        start();
        ImageView thumb = rows(1).getChildAt(1).findViewById(R.id.ivHorizontalImage);
        // The thumbnail load is asynchronous, so the test polls the main looper for up to 20
        // seconds until the tint is applied after the image fails.
        Loopers.idleMainUntil(() -> thumb.getColorFilter() != null, 20000);
        assertEquals(new PorterDuffColorFilter(Color.parseColor("#174ea6"), PorterDuff.Mode.SRC_ATOP), thumb.getColorFilter());
        // The single-quoted JSON is accepted because org.json parses single-quoted strings.
        BlocksModel block = block("{'style':'audio_slider','title':'P','assets':[{'title':''},{'title':'E'}]}");
        // The adapter is built directly, outside any activity layout, so binding can be checked on
        // one holder in isolation.
        HorizontalSliderAdapter adapter = new HorizontalSliderAdapter(block.getNewAssetList(), block, home,
                new DataBaseHandler(), null, new ArrayList<>(), new UtilityClass(home), false);
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(home), 8);
        // The same holder is bound twice. The empty first title hides the view, and rebinding to
        // "E" must make it visible again, as a recycled view would need.
        adapter.onBindViewHolder(holder, 0);
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.tvAudioTitle).getVisibility());
        adapter.onBindViewHolder(holder, 1);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.tvAudioTitle).getVisibility());
        assertEquals("E", text(holder.itemView, R.id.tvAudioTitle));
        // The parsed block sets no text colours, so both labels fall back to white.
        assertEquals(Color.WHITE, ((TextView) holder.itemView.findViewById(R.id.tvAudioTitle)).getCurrentTextColor());
        assertEquals(Color.WHITE, ((TextView) holder.itemView.findViewById(R.id.tvSectionTitle)).getCurrentTextColor());
    }

    @Test
    public void utilityCardsShowTheirTextAndFollowTheirLinks() throws Exception {
        start();
        View card = rows(2).getChildAt(0);
        TextView title = card.findViewById(R.id.tvTitle);
        // The mask strips the vertical gravity bits so that only the horizontal alignment is
        // compared.
        assertEquals(Gravity.CENTER_HORIZONTAL, title.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        assertEquals("Get the morning briefing", title.getText().toString());
        assertEquals("Sign up for our daily newsletter.", text(card, R.id.tvTextTitle));
        assertEquals(Color.WHITE, title.getCurrentTextColor());
        assertEquals(Color.parseColor("#e8eaed"), ((TextView) card.findViewById(R.id.tvTextTitle)).getCurrentTextColor());
        assertEquals(Color.parseColor("#3c4043"), ((ColorDrawable) card.getBackground()).getColor());
        card.findViewById(R.id.llContainer).performClick();
        IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(5333, started.requestCode);
        assertEquals(ArticleDetailPage.class.getName(), started.intent.getComponent().getClassName());
        assertEquals("https://www.news-site.example/news/newsletter.html",
                ((NewAssetModel) started.intent.getSerializableExtra("assestModel")).getUrl());
        // Tapping the first Sections card replaces the home blocks with a single slider, whose
        // first story is polled for below.
        rows(3).getChildAt(0).findViewById(R.id.rlContainer).performClick();
        Loopers.idleMainUntil(() -> blocks().getChildCount() == 1 && rows(0).getChildCount() > 0, 20000);
        assertEquals("Tigers win the derby", text(rows(0).getChildAt(0), R.id.tvHorizontalTitle));
    }

    @Test
    public void textCardWithABadBackgroundUsesTheDefaultBackground() throws Exception {
        // The activity is built without start() because this test binds its own block and does not
        // need the feed to load.
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        BlocksModel block = block("{'style':'utility_card_text','background_color':'bad'}");
        // UtilityAdapter is an inner class, so it is created through a UtilityFragment instance
        // with outer.new syntax. The background colour "bad" fails to parse, and the default
        // colour is expected instead.
        UtilityFragment.UtilityAdapter adapter = new UtilityFragment(home, block, R.layout.utility_block_layout,
                new UtilityClass(home), null).new UtilityAdapter(new ArrayList<>(List.of(block)), home);
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(home), 0);
        adapter.onBindViewHolder(holder, 0);
        assertEquals(home.getColor(R.color.appBackgroundDefaultColor), ((ColorDrawable) holder.itemView.getBackground()).getColor());
    }

    private void start() throws InterruptedException {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The condition waits for at least two rows in each slider, because the tests read
        // getChildAt(1) there. It waits for at least one row in each card block. The wait fails
        // after 20 seconds.
        Loopers.idleMainUntil(() -> blocks().getChildCount() == 4
                && rows(0).getChildCount() > 1 && rows(1).getChildCount() > 1 && rows(2).getChildCount() > 0 && rows(3).getChildCount() > 0, 20000);
    }

    private android.view.ViewGroup blocks() {
        return home.findViewById(R.id.llBlocks);
    }

    private RecyclerView rows(int block) {
        View view = blocks().getChildAt(block);
        // A block view is either the RecyclerView itself or a container that holds one under
        // recycler_view; this covers both shapes.
        return view instanceof RecyclerView ? (RecyclerView) view : view.findViewById(R.id.recycler_view);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private BlocksModel block(String json) throws Exception {
        // The block JSON is wrapped as the only entry of zone_1's blocks array, and the first
        // parsed block is returned.
        return new MainFeedParser(new JSONObject("{'zone_1':{'blocks':[" + json + "]}}"), new UtilityClass(home), home)
                .getBlockFeedList("zone_1").get(0);
    }
}
