/*
 * Tests LoginSignUpFragment inside PromoLoginActivity. setUp builds the activity, and open() taps
 * the login or sign-up button and returns the fragment's WebView. Each button loads the site's
 * federated auth page with its own source value and a return URL in the app's custom scheme. A
 * redirect to that scheme with a code finishes the activity with RESULT_OK. It also fills the
 * "signup_data" preferences when the code is recognised. The tests also cover cookie capture, the
 * offline retry dialog and back navigation.
 */
package com.zallerio.basecode.view.fragments;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zallerio.basecode.Loopers;
import com.zallerio.basecode.R;
import com.zallerio.basecode.site.NewsSite;
import com.zallerio.basecode.utility.SharedPreferenceHelper;
import com.zallerio.basecode.view.activities.PromoLoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginSignUpFragmentTest {
    private static final String SITE = "https://www.news-site.example/tncms/auth/federated/?source=";
    /**
     * Expected login URL: the source is "zallerio" and the return address uses the app's custom
     * scheme.
     */
    private static final String LOGIN = SITE + "zallerio&return=com.zallerio.basecode://login";
    private ActivityController<PromoLoginActivity> controller;
    private PromoLoginActivity activity;

    @Before
    public void setUp() {
        NewsSite.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        controller = Robolectric.buildActivity(PromoLoginActivity.class).setup();
        activity = controller.get();
    }

    private WebView open(int button) {
        activity.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return webView();
    }

    private WebView webView() {
        // The fragment is looked up in fragmentContainer each time, so a recreated activity yields
        // its new WebView.
        return ((LoginSignUpFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer))
                .requireView().findViewById(R.id.webView);
    }

    private static WebViewClient client(WebView webView) {
        return shadowOf(webView).getWebViewClient();
    }

    private void redirect(String code) throws Exception {
        WebView webView = open(R.id.btnLogin);
        // Returning true means the WebView does not load the custom-scheme URL itself. The last
        // loaded URL therefore stays the login page.
        assertTrue(client(webView).shouldOverrideUrlLoading(webView, "com.zallerio.basecode://login?code=" + code));
        assertEquals(LOGIN, shadowOf(webView).getLastLoadedUrl());
        // The code is handled asynchronously, so the test polls up to 20 seconds until the
        // activity finishes.
        Loopers.idleMainUntil(activity::isFinishing, 20000);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    private SharedPreferences signUp() {
        // The test reads the "signup_data" preference file that the sign-in fills.
        return activity.getSharedPreferences("signup_data", Context.MODE_PRIVATE);
    }

    @Test
    public void logInAndSignUpLoadTheSiteAndACodeSignsIn() throws Exception {
        WebView webView = open(R.id.btnLogin);
        // Opening the form pushes the fragment onto the back stack once.
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals(LOGIN, shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getUserAgentString().endsWith(activity.getString(R.string.appName)));
        // A site URL is also intercepted, but the client loads it into the same WebView, as the
        // next assertion shows.
        assertTrue(client(webView).shouldOverrideUrlLoading(webView, SITE + "next"));
        assertEquals(SITE + "next", shadowOf(webView).getLastLoadedUrl());
        assertEquals(SITE + "zallerio-signup&return=com.zallerio.basecode://login",
                shadowOf(open(R.id.btnSignUp)).getLastLoadedUrl());
        redirect("CODE123");
        // The user fields come from the site's answer to CODE123. The key "emai_id" is spelled as
        // the code stores it.
        assertEquals("1001", signUp().getString("signup_id", null));
        assertEquals("reader", signUp().getString("screen_name", null));
        assertEquals("reader@news-site.example", signUp().getString("emai_id", null));
    }

    @Test
    public void aRecreatedPageStillLoadsItsRequest() {
        open(R.id.btnSignUp);
        // After recreation, the restored fragment's new WebView must still show the sign-up
        // request.
        activity = controller.recreate().get();
        assertEquals(SITE + "zallerio-signup&return=com.zallerio.basecode://login", shadowOf(webView()).getLastLoadedUrl());
    }

    @Test
    public void unknownCodeFinishesButStoresNothing() throws Exception {
        // An unrecognised code still finishes with RESULT_OK but writes nothing to the
        // preferences.
        redirect("NOPE");
        assertTrue(signUp().getAll().isEmpty());
    }

    @Test
    public void pageFinishedKeepsTheSiteCookiesOnlyWhenAllThree() {
        WebView webView = open(R.id.btnLogin);
        CookieManager cookies = CookieManager.getInstance();
        cookies.setCookie(LOGIN, "tncms-dmp-id=D1");
        cookies.setCookie(LOGIN, "tncms-authtoken=T1");
        // With only two of the three site cookies present, nothing is stored under payWallCookies.
        client(webView).onPageFinished(webView, LOGIN);
        assertNull(SharedPreferenceHelper.getSharedPreferenceString(activity, "payWallCookies", null));
        cookies.setCookie(LOGIN, "tncms-screenname=reader");
        client(webView).onPageFinished(webView, LOGIN);
        String kept = SharedPreferenceHelper.getSharedPreferenceString(activity, "payWallCookies", null);
        // Once all three cookies exist, the whole cookie string for the login URL is stored. It is
        // then sent as the Cookie header on the next page load.
        assertEquals(cookies.getCookie(LOGIN), kept);
        assertTrue(kept.contains("tncms-screenname=reader"));
        assertEquals(kept, shadowOf(open(R.id.btnSignUp)).getLastAdditionalHttpHeaders().get("Cookie"));
    }

    @Test
    public void offlineAsksToRetryOrCancel() {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // A null active network makes the device look offline. The original network is restored
        // later to test a successful retry.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        WebView webView = open(R.id.btnLogin);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.errorInternetMessage), shadowOf(dialog).getMessage().toString());
        assertEquals("Retry", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("Cancel", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertNull(shadowOf(webView).getLastLoadedUrl());
        // Retry while still offline shows a fresh dialog instead of reusing the old one, and still
        // loads nothing.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(dialog, again);
        assertTrue(again.isShowing());
        assertNull(shadowOf(webView).getLastLoadedUrl());
        shadowOf(connectivity).setActiveNetworkInfo(online);
        // Retry after the network returns loads the login page in the same WebView.
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LOGIN, shadowOf(webView).getLastLoadedUrl());
        shadowOf(connectivity).setActiveNetworkInfo(null);
        open(R.id.btnSignUp);
        // Cancel on the offline dialog finishes the whole activity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backPopsTheFragmentWhenTheWebViewCannotGoBack() {
        // The back image lives in the activity's layout, reached through the root view. With no
        // WebView history, it pops the fragment without finishing the activity.
        open(R.id.btnLogin).getRootView().findViewById(R.id.ivBackImgPromo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer));
        assertFalse(activity.isFinishing());
    }
}
