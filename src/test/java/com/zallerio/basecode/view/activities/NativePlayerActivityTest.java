/*
 * Tests NativePlayerActivity with an intent built from the local feed.json. The intent carries the
 * setup model, the first zone_1 block as "block_modal" and position 1 as "POS". The test checks
 * that the player shows the title and video URI of the asset at that position. It then waits for
 * the slider rows below the video and taps the first one. That tap must relaunch the player for
 * result with request code 1117 and the tapped row's index.
 */
package com.zallerio.basecode.view.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zallerio.basecode.Loopers;
import com.zallerio.basecode.R;
import com.zallerio.basecode.model.BlocksModel;
import com.zallerio.basecode.model.NewAssetModel;
import com.zallerio.basecode.parsar.MainFeedParser;
import com.zallerio.basecode.utility.UtilityClass;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class NativePlayerActivityTest {

    @Test
    public void playsTheAssetAtPosAndOpensTheTappedSliderRow() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Files.readString decodes the feed as UTF-8.
        MainFeedParser parser = new MainFeedParser(new JSONObject(Files.readString(Paths.get("stubs/site/www/app/feed.json"))),
                new UtilityClass(context), context);
        Intent intent = new Intent(context, NativePlayerActivity.class).putExtra("setUpModel", parser.getSetUpModelData());
        BlocksModel block = parser.getBlockFeedList("zone_1").get(0);
        // POS selects the asset within the block's asset list. With 1, the second asset is the one
        // played and checked below.
        intent.putExtra("block_modal", block).putExtra("POS", 1);
        NativePlayerActivity player = Robolectric.buildActivity(NativePlayerActivity.class, intent).setup().get();
        NewAssetModel asset = block.getNewAssetList().get(1);
        assertEquals(asset.getTitle(), ((TextView) player.findViewById(R.id.tvTitle)).getText().toString());
        // The shadow VideoView reports the URI it was given, so it can be compared with the
        // asset's resource URL without real playback.
        assertEquals(asset.getResourceUrl(), shadowOf((android.widget.VideoView) player.findViewById(R.id.videoView)).getVideoURIString());
        RecyclerView rows = player.findViewById(R.id.recycler_view);
        // The rows are laid out asynchronously, so the test polls for up to 20 seconds until the
        // first one exists.
        Loopers.idleMainUntil(() -> rows.getChildCount() > 0, 20000);
        View row = rows.getChildAt(0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.assets__videoOverLayOnTop).getVisibility());
        row.findViewById(R.id.rl_main_container).performClick();
        IntentForResult started = shadowOf(player).getNextStartedActivityForResult();
        assertEquals(1117, started.requestCode);
        assertEquals(NativePlayerActivity.class.getName(), started.intent.getComponent().getClassName());
        // The new POS is the index of the tapped row, here 0, not the position the player was
        // opened with.
        assertEquals(0, started.intent.getIntExtra("POS", -1));
    }
}
