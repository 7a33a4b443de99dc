package gr.lorlatro.bestprice.activities;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Monitors the WebView's loading progress.
 */
class WebProgressClient extends WebChromeClient {
    final WebActivity activity;

    WebProgressClient(WebActivity webActivity) {
        activity = webActivity;
    }

    /**
     * Shows the progress view while the page loads and hides it once loading is complete.
     */
    public void onProgressChanged(WebView view, int progress) {
        // Any progress below 100 keeps the progress view visible. Only exactly 100 hides it.
        if (progress < 100) {
            activity.progressHeader.setVisibility(View.VISIBLE);
        }
        if (progress == 100) {
            activity.progressHeader.setVisibility(View.GONE);
        }
    }
}
