/*
 * Tests the paywall dialog shown by ArticleDetailPage through the Page subclass, which records
 * each code passed to onPurchasedItemClicked. open() builds the page from
 * ArticleDetailPageTest.intent, drains the looper and returns the paywall's view. The tests cover
 * restore with and without an owned subscription, a completed purchase, a purchase broadcast that
 * fails verification, sign-in and close, and colours read from the setup feed with their
 * fallbacks. The state checked throughout is UtilityClass.getState.
 */
package com.zallerio.basecode.view.fragments;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.zallerio.basecode.Loopers;
import com.zallerio.basecode.R;
import com.zallerio.basecode.site.NewsSite;
import com.zallerio.basecode.utility.UtilityClass;
import com.zallerio.basecode.view.activities.ArticleDetailPage;
import com.zallerio.basecode.view.activities.ArticleDetailPageTest;
import com.zallerio.basecode.view.activities.PromoLoginActivity;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// Owned purchases persist in the JVM: the no-owned restore runs before the purchase, the owned restore after.
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class InAppDialogFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final UtilityClass utility = new UtilityClass(app);
    /**
     * The controller is kept so a test can drive lifecycle changes such as pause and resume on the
     * open page.
     */
    private ActivityController<Page> controller;
    private Page page;

    /**
     * A public static nested class, so Robolectric can instantiate it as an activity without an
     * outer instance.
     */
    public static class Page extends ArticleDetailPage {
        final List<Integer> codes = new ArrayList<>();

        @Override
        public void onPurchasedItemClicked(int code) {
            // Each code is recorded before delegating, so tests can assert the exact sequence, for
            // example [1022] after one purchase.
            codes.add(code);
            super.onPurchasedItemClicked(code);
        }
    }

    @Before
    public void setUp() {
        NewsSite.start();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
    }

    /**
     * A null setupFeed styles the page from the same feed as its asset. requireView throws if no
     * paywall was attached.
     */
    private View open(String setupFeed) throws Exception {
        controller = Robolectric.buildActivity(Page.class, ArticleDetailPageTest.intent(setupFeed)).setup();
        page = controller.get();
        shadowOf(getMainLooper()).idle();
        return paywall().requireView();
    }

    private DialogFragment paywall() {
        return (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("paywall");
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static int background(View v, int id) {
        return ((ColorDrawable) v.findViewById(id).getBackground()).getColor();
    }

    @Test
    public void a_restoreWithoutSubscriptionSaysNoneFound() throws Exception {
        // This runs before any purchase in name order, so the restore finds nothing. It shows an
        // alert, leaves the state false and keeps the paywall open.
        open(null).findViewById(R.id.tv_restore).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("We couldn't find an active subscription to restore.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(utility.getState(app));
        assertTrue(paywall().getDialog().isShowing());
    }

    @Test
    public void b_purchaseIsVerifiedSavedAndClosesPaywall() throws Exception {
        View v = open(null);
        assertEquals("Subscribe today", text(v, R.id.tv_title));
        assertEquals("Unlimited access", text(v, R.id.tv_sub_ahead));
        RecyclerView products = v.findViewById(R.id.recyclerView);
        // The product rows load asynchronously; the test waits up to 5 seconds for both.
        Loopers.idleMainUntil(() -> products.getChildCount() == 2, 5000);
        assertEquals("Monthly Digital Access", text(products.getChildAt(0), R.id.tvTitle));
        assertEquals("$4.99 / Month", text(products.getChildAt(0), R.id.tvPrice));
        assertEquals("$49.99 / Year", text(products.getChildAt(1), R.id.tvPrice));
        products.getChildAt(0).findViewById(R.id.rlLayout).performClick();
        // the store's purchase screen covers the page
        controller.pause().resume();
        // Merely tapping a product saves nothing; the state flips only after the purchase
        // completes.
        assertFalse(utility.getState(app));
        BillingClient.completePurchase("basecode_monthly");
        // Saving happens after the purchase is verified, so the test polls up to 10 seconds for
        // the stored state.
        Loopers.idleMainUntil(() -> utility.getState(app), 10000);
        shadowOf(getMainLooper()).idle();
        assertEquals(Arrays.asList(1022), page.codes);
        assertFalse(page.isFinishing());
        assertNull(paywall());
    }

    @Test
    public void c_restoreOwnedSubscriptionSavesAndTells1022() throws Exception {
        // The restore finds the basecode_monthly purchase left owned by b_. It saves the state,
        // reports 1022 once and dismisses the paywall.
        open(null).findViewById(R.id.tv_restore).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(utility.getState(app));
        assertEquals(Arrays.asList(1022), page.codes);
        assertNull(paywall());
    }

    @Test
    public void d_unverifiedPurchaseSavesNothing() throws Exception {
        open(null);
        // The broadcast is limited to this app's package. Its token is one that the test expects
        // to fail verification.
        app.sendBroadcast(new Intent("onPurchasesUpdated").setPackage(app.getPackageName())
                .putExtra("purchaseToken", "made-up-token").putExtra("productId", "basecode_monthly"));
        // Nothing observable changes when verification fails, so the test waits a fixed 3 seconds
        // of looper idling before asserting that nothing was saved.
        long end = System.currentTimeMillis() + 3000;
        // the site's answer
        Loopers.idleMainUntil(() -> System.currentTimeMillis() > end, 5000);
        assertFalse(utility.getState(app));
        assertTrue(page.codes.isEmpty());
        assertTrue(paywall().getDialog().isShowing());
    }

    @Test
    public void e_signInOpensLoginAndCloseLeaves() throws Exception {
        View v = open(null);
        assertEquals("Sign in with Basecode News account", text(v, R.id.tv_signin_with));
        v.findViewById(R.id.tv_signin_with).performClick();
        shadowOf(getMainLooper()).idle();
        // Sign-in reports 1023, starts PromoLoginActivity and dismisses the paywall.
        assertEquals(Arrays.asList(1023), page.codes);
        assertEquals(PromoLoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertNull(paywall());
        // A second open() replaces controller and page with a new activity. Close then dismisses
        // the paywall and finishes that page.
        open(null).findViewById(R.id.btnClose).performClick();
        shadowOf(getMainLooper()).idle();
        assertNull(paywall());
        assertTrue(page.isFinishing());
    }

    @Test
    public void f_styledFromSettingsWithFallbacks() throws Exception {
        View v = open(null);
        // With the full feed, the subtitle text and outer background use colour resources, while
        // the restore link and header take the colours given in the feed.
        assertEquals(app.getColor(R.color.applicationLightTextColor), ((TextView) v.findViewById(R.id.tv_sub_ahead)).getCurrentTextColor());
        assertEquals(app.getColor(R.color.applicationDarkTextColor), background(v, R.id.rl_bg_parent));
        assertEquals(Color.parseColor("#1a73e8"), ((TextView) v.findViewById(R.id.tv_restore)).getCurrentTextColor());
        assertEquals(Color.parseColor("#202124"), background(v, R.id.rlTopLayout));
        // When header_color and paywall_btn_color fail to parse, the header and restore link fall
        // back to the default colour resources.
        v = open("{\"setup\": {\"header_color\": \"bad\"}, \"paywall\": {\"paywall_native\": \"true\", \"paywall_btn_color\": \"bogus\"}}");
        assertEquals(app.getColor(R.color.applicationThemeTextColor), ((TextView) v.findViewById(R.id.tv_restore)).getCurrentTextColor());
        assertEquals(app.getColor(R.color.headerBackGroundDefaultColor), background(v, R.id.rlTopLayout));
    }
}
