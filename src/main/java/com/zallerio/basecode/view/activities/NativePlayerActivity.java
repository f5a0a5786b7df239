/*
 * Plays one asset of a block in a VideoView and lists the whole block below it in a horizontal
 * slider. The block comes in under "block_modal" and the setup under "setUpModel". The "POS" extra
 * picks which asset to play.
 */
package com.zallerio.basecode.view.activities;

import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zallerio.basecode.R;
import com.zallerio.basecode.adapter.HorizontalSliderAdapter;
import com.zallerio.basecode.database.DataBaseHandler;
import com.zallerio.basecode.model.BlocksModel;
import com.zallerio.basecode.model.NewAssetModel;
import com.zallerio.basecode.model.SetUpModel;
import com.zallerio.basecode.utility.UtilityClass;

import java.util.ArrayList;

/**
 * Plays the asset at POS of the block, with the block's assets as a native slider below.
 */
public class NativePlayerActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_native_player);
        BlocksModel blocksModel = (BlocksModel) getIntent().getSerializableExtra("block_modal");
        SetUpModel setUpModel = (SetUpModel) getIntent().getSerializableExtra("setUpModel");
        // A missing "POS" extra means 0, the first asset. An index past the list throws.
        NewAssetModel assetModel = blocksModel.getNewAssetList().get(getIntent().getIntExtra("POS", 0));
        ((TextView) findViewById(R.id.tvTitle)).setText(assetModel.getTitle());
        VideoView videoView = findViewById(R.id.videoView);
        // Per MainFeedParserTest, .m3u8 resource URLs may already carry an advertising_id query.
        videoView.setVideoURI(Uri.parse(assetModel.getResourceUrl()));
        // VideoView waits until the media is prepared before starting, so calling start right
        // after setting the URI is fine.
        videoView.start();
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        // This slider passes true as the last flag, where the home sliders pass false. It also
        // gets a fresh DataBaseHandler and UtilityClass for each launch.
        recyclerView.setAdapter(new HorizontalSliderAdapter(blocksModel.getNewAssetList(), blocksModel, this,
                new DataBaseHandler(), setUpModel, new ArrayList<>(), new UtilityClass(this), true));
    }
}
