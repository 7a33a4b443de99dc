/*
 * Overrides nothing, so the WebViews get WebViewClient's default behaviour; the field keeps the
 * SettingsActivity that creates the client.
 */
package gr.lorlatro.bestprice.activities;

import android.webkit.WebViewClient;

/**
 * Client of the about and terms dialogs' WebViews, so that their links open inside the dialog
 * rather than in another app.
 */
class SettingsWebViewClient extends WebViewClient {
    final SettingsActivity activity;

    SettingsWebViewClient(SettingsActivity settingsActivity) {
        activity = settingsActivity;
    }
}
