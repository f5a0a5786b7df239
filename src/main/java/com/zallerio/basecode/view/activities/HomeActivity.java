/*
 * Starts the app and builds the home screen. On a phone, onCreate requests the main feed URL
 * through a Volley queue. The response is parsed with MainFeedParser, and each zone_1 block
 * becomes a horizontal RecyclerView or a UtilityFragment view inside llBlocks, in feed order. On a
 * tablet, the activity hands over to its tablet subclass, which runs this same code.
 */
package com.zallerio.basecode.view.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.zallerio.basecode.R;
import com.zallerio.basecode.adapter.HorizontalSliderAdapter;
import com.zallerio.basecode.database.DataBaseHandler;
import com.zallerio.basecode.model.BlocksModel;
import com.zallerio.basecode.model.SetUpModel;
import com.zallerio.basecode.parsar.MainFeedParser;
import com.zallerio.basecode.utility.AppController;
import com.zallerio.basecode.utility.UtilityClass;
import com.zallerio.basecode.view.fragments.UtilityFragment;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The launcher: the home feed's zone_1 blocks, sliders and utility cards, in feed order.
 */
public class HomeActivity extends FragmentActivity {
    private LinearLayout llBlocks;
    private UtilityClass utilityClass;
    private DataBaseHandler dataBaseHandler;
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // UtilityFragment casts its host to the tablet HomeActivity on tablets
        if (AppController.isTablet(this) && getClass() == HomeActivity.class) {
            startActivity(new Intent(this, com.zallerio.basecode.view.tabactivity.HomeActivity.class));
            // finish() takes this instance off the back stack, and return skips the phone layout
            // setup.
            finish();
            return;
        }
        setContentView(R.layout.activity_home);
        llBlocks = findViewById(R.id.llBlocks);
        utilityClass = new UtilityClass(this);
        dataBaseHandler = new DataBaseHandler();
        // The queue must exist before reLoadHomePage, which adds to it right away.
        requestQueue = Volley.newRequestQueue(this);
        reLoadHomePage("HomeActivity", getString(R.string.mainFeedUrl));
    }

    // Loads the feed at url and shows it in place of the blocks shown now.
    public void reLoadHomePage(String source, String url) {
        // Volley delivers both callbacks on the main thread, so they can touch views. A failed
        // load clears every block instead of keeping the old ones.
        requestQueue.add(new JsonObjectRequest(Request.Method.GET, url, null,
                this::showBlocks, error -> llBlocks.removeAllViews()));
    }

    private void showBlocks(JSONObject response) {
        // Clearing first makes a reload replace the blocks instead of adding to them.
        llBlocks.removeAllViews();
        MainFeedParser mainFeedParser = new MainFeedParser(response, utilityClass, this);
        // Setup is read before the block list because the parser only applies the setup's
        // banner_ad_interval_display to block splitting after getSetUpModelData has run.
        SetUpModel setUpModel = mainFeedParser.getSetUpModelData();
        for (BlocksModel blocksModel : mainFeedParser.getBlockFeedList("zone_1")) {
            // Only these four styles produce a view. Any other style, headline for example, is
            // skipped.
            switch (blocksModel.getStyle()) {
                case "horizontal_slider":
                case "audio_slider":
                    RecyclerView recyclerView = new RecyclerView(this);
                    recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
                    // Each slider gets an empty favourites list and false as its last flag,
                    // whereas the player's slider passes true.
                    recyclerView.setAdapter(new HorizontalSliderAdapter(blocksModel.getNewAssetList(), blocksModel, this,
                            dataBaseHandler, setUpModel, new ArrayList<>(), utilityClass, false));
                    llBlocks.addView(recyclerView);
                    break;
                case "utility_card_text":
                case "utility_card_image":
                    // The fragment is built directly and only its view is added, so it is never
                    // attached through a FragmentManager here.
                    llBlocks.addView(new UtilityFragment(this, blocksModel, R.layout.utility_block_layout, utilityClass, setUpModel).getView());
                    break;
            }
        }
    }
}
