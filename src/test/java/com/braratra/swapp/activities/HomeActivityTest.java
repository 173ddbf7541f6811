/*
 * Drives HomeActivity under Robolectric and checks its waiting screen, button reveal, ad pacing,
 * store links, back dialog, link rule and page bridge. Every test starts from start(), and the
 * main looper is idled by hand, so ad loads posted there run only when a test asks. Reflection
 * reaches the activity's interstitial and the listener it registered, letting tests fire ad
 * callbacks directly. The "showads" count in the "MyPref" preferences records the pacing state
 * between taps.
 */
package com.braratra.swapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.braratra.swapp.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * These stay GONE while the wait indicator shows, until the first ad load finishes or fails.
     */
    private static final int[] BUTTONS = {R.id.buttonEnter, R.id.buttonMore, R.id.buttonRate};

    private Application app;
    private HomeActivity activity;
    private WebView webView;

    @Before
    public void start() {
        app = RuntimeEnvironment.getApplication();
        // Up to onResume, as the launcher starts it; the first ad load is still pending on the main looper.
        activity = Robolectric.buildActivity(HomeActivity.class).create().start().postCreate(null).resume().get();
        webView = activity.findViewById(R.id.webviewku);
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void press(View view) {
        view.performClick();
        idle();
    }

    /**
     * -1 is returned when the key was never written, which keeps it apart from a counter reset to
     * 0.
     */
    private int counter() {
        return app.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getInt("showads", -1);
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call checks one new start.
     */
    private Uri nextStarted() {
        return shadowOf(activity).getNextStartedActivity().getData();
    }

    /**
     * getDeclaredField only searches the runtime class itself, so a field inherited from a
     * superclass would throw NoSuchFieldException.
     */
    private Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private InterstitialAd ad() throws Exception {
        return (InterstitialAd) field(activity, "mInterstitialAd");
    }

    private AdListener listener() throws Exception {
        return (AdListener) field(ad(), "adListener");
    }

    /**
     * Waiting means the progress bar and text are VISIBLE and all three buttons GONE; revealed
     * means the reverse.
     */
    private void assertRevealed(boolean revealed) {
        int waiting = revealed ? View.GONE : View.VISIBLE;
        assertEquals(waiting, activity.findViewById(R.id.progressBar).getVisibility());
        assertEquals(waiting, activity.findViewById(R.id.txtPleaseWait).getVisibility());
        for (int id : BUTTONS) {
            assertEquals(revealed ? View.VISIBLE : View.GONE, activity.findViewById(id).getVisibility());
        }
    }

    @Test
    public void startShowsToolbarAndWaitsWithHiddenHomePage() {
        assertEquals("Swapp", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        assertEquals("Swapp", activity.getSupportActionBar().getTitle());
        assertRevealed(false);
        assertEquals(View.GONE, webView.getVisibility());
        assertEquals("https://blog.example/p/mod-truck-fuso-01.html", shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertTrue(shadowOf(webView).getJavascriptInterface("Android") instanceof WebViewInit);
        // The counter is already 3 after onResume, which the pacing tests depend on: the first tap
        // meets the threshold and shows an ad.
        assertEquals(3, counter());
    }

    @Test
    public void firstLoadRevealsButtons() {
        idle();
        assertRevealed(true);
    }

    @Test
    public void failedLoadRevealsButtons() throws Exception {
        // Failure reveals the buttons at once, without idling, so the wait does not depend on an
        // ad ever loading.
        listener().onAdFailedToLoad(0);
        assertRevealed(true);
    }

    @Test
    public void adCallbacksButLoadedRequestANewAd() throws Exception {
        idle();
        AdListener listener = listener();
        // Every listener callback except onAdLoaded must queue a fresh load; a non-idle looper
        // proves one was posted, and idling runs it before the next callback.
        for (Runnable callback : new Runnable[] {() -> listener.onAdFailedToLoad(0), listener::onAdOpened,
                listener::onAdClicked, listener::onAdLeftApplication, listener::onAdClosed}) {
            callback.run();
            assertFalse(shadowOf(Looper.getMainLooper()).isIdle());
            idle();
        }
    }

    @Test
    public void enterOpensMainScreenAndFinishes() {
        idle();
        press(activity.findViewById(R.id.buttonEnter));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // Enter goes through the pacing step at threshold 3, so the counter is reset to 0 as the
        // main screen opens.
        assertEquals(0, counter());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void moreOpensDeveloperPageInStore() {
        idle();
        press(activity.findViewById(R.id.buttonMore));
        assertEquals("market://developer?id=Example+Studio", nextStarted().toString());
    }

    @Test
    public void rateOpensStoreWebPage() {
        idle();
        press(activity.findViewById(R.id.buttonRate));
        assertEquals("https://play.google.com/store/apps/details?id=com.braratra.swapp", nextStarted().toString());
    }

    @Test
    public void marketLinksFallBackToWebWhenNoStoreApp() {
        idle();
        // With activity checking on, startActivity throws when no activity handles the intent.
        // Only the web pages get a browser, so the market links fail and the activity must retry
        // with these pages.
        shadowOf(app).checkActivities(true);
        String developerPage = "https://play.google.com/store/apps/developer?id=Example+Studio";
        String detailsPage = "https://play.google.com/store/apps/details?id=com.braratra.swapp";
        for (String page : new String[] {developerPage, detailsPage}) {
            ResolveInfo browser = new ResolveInfo();
            browser.activityInfo = new ActivityInfo();
            browser.activityInfo.packageName = "browser";
            browser.activityInfo.name = "Browser";
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(page)), browser);
        }

        press(activity.findViewById(R.id.buttonMore));
        assertEquals(developerPage, nextStarted().toString());

        // The back dialog's positive button opens the details link, so it exercises the second
        // fallback.
        activity.onBackPressed();
        press(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(detailsPage, nextStarted().toString());
    }

    @Test
    public void pacingShowsFirstTapThenEveryThird() throws Exception {
        idle();
        activity.showInterstitialAd();
        assertEquals(0, counter());
        assertFalse(ad().isLoaded());
        // Traced: counter 3, tap shows the ad and resets to 0; after the reload runs, two taps
        // raise it to 2 with the ad still loaded, and the third tap resets to 0 and shows it.
        idle();
        activity.showInterstitialAd();
        activity.showInterstitialAd();
        assertEquals(2, counter());
        assertTrue(ad().isLoaded());
        activity.showInterstitialAd();
        assertEquals(0, counter());
        assertFalse(ad().isLoaded());
    }

    @Test
    public void pacingResetsAtThresholdWithNoAdLoaded() throws Exception {
        // No idle has run yet, so no ad is loaded, yet the threshold still resets the counter, and
        // the idle afterwards shows a load was requested.
        activity.showInterstitialAd();
        assertEquals(0, counter());
        idle();
        assertTrue(ad().isLoaded());
    }

    @Test
    public void backAsksWithCommentMoreAppsAndLater() {
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Swapp", shadowOf(dialog).getTitle());
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("If You like this Application"));

        press(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("market://details?id=com.braratra.swapp", nextStarted().toString());
        press(dialog.getButton(DialogInterface.BUTTON_NEUTRAL));
        assertEquals("market://developer?id=Example+Studio", nextStarted().toString());
        assertFalse(activity.isFinishing());
        // Only the negative button finishes the activity; the positive and neutral buttons just
        // open store links.
        press(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancellingBackDialogKeepsScreen() {
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).isCancelable());
        // cancel() bypasses every button, so the activity stays open.
        dialog.cancel();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void linkRuleKeepsWebViewOnHomeHostOverHttps() {
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // Returning false keeps the page inside the WebView; this happens only for https on the
        // home host, with scheme and host matched regardless of case. Plain http, other hosts and
        // a null URL all return true and leave the WebView.
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://blog.example/p/other.html"));
        assertFalse(client.shouldOverrideUrlLoading(webView, "HTTPS://BLOG.EXAMPLE/"));
        assertTrue(client.shouldOverrideUrlLoading(webView, "http://blog.example/p/other.html"));
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://other.example/"));
        assertTrue(client.shouldOverrideUrlLoading(webView, (String) null));
    }

    @Test
    public void pageBridgeShowsMessageFromAnyThread() throws Exception {
        final WebViewInit bridge = (WebViewInit) shadowOf(webView).getJavascriptInterface("Android");
        // A separate thread plays the WebView's script thread, where bridge calls arrive.
        Thread script = new Thread(() -> bridge.showAlert("Hello from the page"));
        script.start();
        script.join();
        // Null shows the dialog is not built on the calling thread; it appears only after the
        // posted work runs on the main looper.
        assertNull(ShadowDialog.getLatestDialog());
        idle();
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Hello from the page", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals("OK", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
    }

    @Test
    public void mainScreenHasToolbarAsActionBar() {
        // setup() runs create, start, postCreate and resume, so the toolbar is checked as the
        // screen appears after Enter.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        assertEquals("Swapp", toolbar.getTitle());
        assertEquals(View.VISIBLE, toolbar.getVisibility());
    }
}
