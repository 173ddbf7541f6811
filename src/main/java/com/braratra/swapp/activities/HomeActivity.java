/*
 * Shows a start screen whose Enter, More and Rate buttons stay hidden until the first interstitial
 * ad request either loads or fails. Once shown, the buttons route the user to the main screen or
 * to store pages. Each button press goes through showInterstitialAd, which counts presses in the
 * "showads" preference and shows the ad once the count reaches Config.INTERVAL_ADS. onCreate seeds
 * that count at the interval, so the first press can already show an ad. A hidden WebView loads a
 * fixed page with JavaScript and an "Android" bridge, and the back key opens a rating dialog
 * instead of leaving directly.
 */
package com.braratra.swapp.activities;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.navigation.NavigationView;
import com.onesignal.OneSignal;
import com.braratra.swapp.Config;
import com.braratra.swapp.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

public class HomeActivity extends AppCompatActivity {

    ArrayList<HashMap<String, String>> arraylist;
    JSONArray jsonarray;
    ArrayList<String> url = new ArrayList<String>();
    SharedPreferences pref;
    public NavigationView navigationView;
    public static String PACKAGE_NAME;
    /**
     * Shared by the ad listener and showInterstitialAd; every listener event except onAdLoaded
     * requests a fresh ad, so one can be ready for the next show.
     */
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Push notifications are set up before the layout; while the app is in front, incoming
        // ones are displayed as system notifications.
        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .init();
        setTheme(R.style.AppTheme);
        setContentView(R.layout.activity_home);
        WebView webview = findViewById(R.id.webviewku);
        final String homeUrl = "https://blog.example/p/mod-truck-fuso-01.html";
        final String homeHost = Uri.parse(homeUrl).getHost();
        // Returning true cancels the navigation, so a link loads in the view only when isHomePage
        // accepts it; any other link is dropped rather than handed to another app.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String target) {
                return !isHomePage(target, homeHost);
            }
        });
        webview.setWebChromeClient(new WebChromeClient());
        webview.getSettings().setJavaScriptEnabled(true);
        // Exposes a WebViewInit object to page scripts under the name Android, which relies on
        // JavaScript having been enabled just above.
        webview.addJavascriptInterface(new WebViewInit(HomeActivity.this), "Android");
        webview.loadUrl(homeUrl);
        // The page still loads while the view is hidden, so its scripts and the bridge run without
        // being shown.
        webview.setVisibility(View.GONE);

        pref = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // Seeding the counter at the interval means the first showInterstitialAd call lifts it
        // from 3 to 4, which is at least 3, so the first button press can already show an ad.
        editor.putInt("showads",Config.INTERVAL_ADS);

        editor.apply();

        // Set the toolbar as the action bar for this activity
        setSupportActionBar(findViewById(R.id.toolbar));

        MobileAds.initialize(this, Config.ADMOB_APP_ID);
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(Config.ADMOB_INTERSTITIAL_ID);
        // The buttons stay hidden until this first request reports back through onAdLoaded or
        // onAdFailedToLoad below.
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {

            // Both outcomes reveal the same buttons; callbacks from later requests just set the
            // same visibility again.
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                findViewById(R.id.progressBar).setVisibility(View.GONE);
                findViewById(R.id.txtPleaseWait).setVisibility(View.GONE);
                findViewById(R.id.buttonEnter).setVisibility(View.VISIBLE);
                findViewById(R.id.buttonMore).setVisibility(View.VISIBLE);
                findViewById(R.id.buttonRate).setVisibility(View.VISIBLE);
            }

            // A failure retries the request at once but still reveals the buttons, so a failed ad
            // does not keep the user on the wait message.
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                findViewById(R.id.progressBar).setVisibility(View.GONE);
                findViewById(R.id.txtPleaseWait).setVisibility(View.GONE);
                findViewById(R.id.buttonEnter).setVisibility(View.VISIBLE);
                findViewById(R.id.buttonMore).setVisibility(View.VISIBLE);
                findViewById(R.id.buttonRate).setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when the ad is displayed.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());

            }

            @Override
            public void onAdClicked() {
                // Code to be executed when the user clicks on an ad.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the interstitial ad is closed.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });

        // Starts MainActivity before showing the ad and then finishes this screen, so pressing
        // back from the main screen does not return here.
        findViewById(R.id.buttonEnter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(intent);
                showInterstitialAd();
                finish();
            }

        });

        findViewById(R.id.buttonMore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Opens the developer page in the store app; if nothing handles the market
                    // scheme, the browser URL is used instead.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://developer?id=" + Config.DEVELOPER_ID)));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=" + Config.DEVELOPER_ID)));
                }
                showInterstitialAd();
            }
        });

        findViewById(R.id.buttonRate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other store links, this one goes straight to the web URL with no
                // market-scheme attempt.
                String GooglePlay = "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(GooglePlay));
                startActivity(intent);
                showInterstitialAd();
            }
        });
        // Published statically for other classes, but it is only set once onCreate reaches this
        // line.
        PACKAGE_NAME = getApplicationContext().getPackageName();
    }



    @Override
    public void onBackPressed() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setCancelable(true);
        dialog.setIcon(R.drawable.icon);
        dialog.setTitle(R.string.app_name);
        dialog.setMessage("If You like this Application, Please take the time to Leave Comment & Share to Your Friends. It would be Fun!");
        dialog.setPositiveButton("Comment", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                }
            }
        });

        dialog.setNeutralButton("More Apps", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://developer?id=" + Config.DEVELOPER_ID)));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=" + Config.DEVELOPER_ID)));
                }
            }
        });
        dialog.setNegativeButton("Later", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                HomeActivity.this.finish();
            }
        });
        AlertDialog alert = dialog.create();
        alert.show();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    private static boolean isHomePage(String target, String homeHost) {
        if (target == null || homeHost == null) {
            return false;
        }
        Uri uri = Uri.parse(target);
        return "https".equalsIgnoreCase(uri.getScheme()) && homeHost.equalsIgnoreCase(uri.getHost());
    }

    /**
     * Counts each call and shows the ad when the count reaches Config.INTERVAL_ADS. Starting from
     * the seeded 3, the first call gives 4 and shows. After the reset, the next calls give 1 and 2
     * and are skipped, and the third gives 3 and shows again.
     */
    public void showInterstitialAd() {
        Log.d("MyCheck@HOME", "Call Insterstitial Ads");
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        // apply updates the in-memory preferences at once, so the read on the next line already
        // sees the incremented value.
        sharedPreferences.edit().putInt("showads", sharedPreferences.getInt("showads", 0) + 1).apply();
        int showads = sharedPreferences.getInt("showads", 0);

        Log.d("MyCheck_Showads", String.valueOf(showads));

        if (showads >= Config.INTERVAL_ADS) {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
                Log.d("MyCheck@HOME", "The Interstitial Ads is showing.");
            }
            // The count is reset even when no ad was loaded, so a missed show waits for another
            // full interval.
            sharedPreferences.edit().putInt("showads", 0).apply();
            // Requests the next ad whether or not one was just shown.
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
        } else {
            Log.d("MyCheck@HOME", "Belum Waktunya");
        }
    }

    /**
     * Can be called off the main thread, because the dialog work is posted to the UI thread; the
     * OK button only dismisses the dialog.
     */
    public void Alert(final String msg) {

        // Dialogs need the activity context, not the application context
        final Context c = this;
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                androidx.appcompat.app.AlertDialog dialog = new androidx.appcompat.app.AlertDialog.Builder(c)
                        .setNeutralButton("OK", null)
                        .create();
                dialog.setMessage(msg);
                dialog.show();
            }
        });
    }



}
