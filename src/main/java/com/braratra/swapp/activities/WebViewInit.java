package com.braratra.swapp.activities;

import android.webkit.JavascriptInterface;

/**
 * The page bridge that HomeActivity hands its WebView under the name "Android".
 */
public class WebViewInit {

    private final HomeActivity activity;

    public WebViewInit(HomeActivity activity) {
        this.activity = activity;
    }

    /**
     * Called by page scripts on the WebView's own thread; Alert moves the dialog to the UI thread.
     */
    @JavascriptInterface
    public void showAlert(String msg) {
        activity.Alert(msg);
    }
}
