/*
 * Runs HomeActivity under Robolectric against a locally started site and prints the home screen in
 * text. It waits on the main looper until llBlocks has children, then waits a further fixed time.
 * For each block it prints the style guessed from its title views, its title, and the visible
 * texts of every row. Finally it draws the window's decor view into a bitmap and writes it as a
 * PNG.
 */
package com.zallerio.basecode;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zallerio.basecode.site.NewsSite;
import com.zallerio.basecode.view.activities.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start (mvn -B test -Pstart), not a test: the stand-in site, HomeActivity as the launcher
 * starts it, what the home screen shows, and target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeStart {

    @Test
    public void start() throws Exception {
        // The site must be running before the activity is built, because onCreate sends the feed
        // request at once.
        NewsSite.start();
        // The permission is granted before the activity is created, so it applies to the feed
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ViewGroup blocks = activity.findViewById(R.id.llBlocks);
        // Volley's reply reaches the main looper, which Robolectric only runs when it is idled.
        // This loop idles it for up to 20 seconds until the first block is added.
        Loopers.idleMainUntil(() -> blocks.getChildCount() > 0, 20000);
        long end = System.currentTimeMillis() + 3000;
        // the thumbnails' time
        Loopers.idleMainUntil(() -> System.currentTimeMillis() > end, 5000);
        for (int i = 0; i < blocks.getChildCount(); i++) {
            View block = blocks.getChildAt(i);
            // The style is inferred from which title view the block contains, checked in this
            // order. A block with none of them is labelled utility_card_image.
            String style = block.findViewById(R.id.tvAudioTitle) != null ? "audio_slider"
                    : block.findViewById(R.id.tvHorizontalTitle) != null ? "horizontal_slider"
                    : block.findViewById(R.id.tvTextTitle) != null ? "utility_card_text" : "utility_card_image";
            // Audio sliders keep their heading in tvSectionTitle. Other blocks use tvTitle, and
            // RecyclerView blocks print an empty title.
            TextView title = block.findViewById(style.equals("audio_slider") ? R.id.tvSectionTitle : R.id.tvTitle);
            System.out.println("[" + style + "] " + (title != null && !(block instanceof RecyclerView) ? title.getText() : ""));
            // A slider block is its own RecyclerView. A card holds its rows in a nested
            // recycler_view.
            ViewGroup rows = block instanceof RecyclerView ? (ViewGroup) block : block.findViewById(R.id.recycler_view);
            for (int r = 0; r < rows.getChildCount(); r++) {
                System.out.println("    " + String.join(" | ", texts(rows.getChildAt(r), new ArrayList<>())));
            }
        }
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // Under NATIVE graphics mode, this draw produces real pixels in the bitmap.
        screen.draw(new android.graphics.Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/home.png");
    }

    private static List<String> texts(View view, List<String> found) {
        // A TextView is kept only if it is visible itself and has text, and it is not searched
        // further. The visibility of its parents is not checked.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).getText().length() > 0) {
            found.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            // Children are visited depth-first in layout order, so a row with a title and a source
            // prints as "Title | Source".
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }
}
