package gr.lorlatro.bestprice.activities;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Clients can register a <Code>WebViewClient</Code> to be notified of significant webpage navigation events.
 */
class WebNavigationClient extends WebViewClient {
    final WebActivity activity;

    WebNavigationClient(WebActivity webActivity) {
        activity = webActivity;
    }

    /**
     * Lets the WebView itself load every URL it navigates to.
     */
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        // Returning false means no link is handed to another app. Every scheme is loaded in this
        // same WebView.
        return false;
    }
}
