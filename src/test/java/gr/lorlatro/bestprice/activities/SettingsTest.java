/*
 * Drives SettingsActivity under Robolectric by clicking preference rows by key, as a user taps
 * them, and checks what each row does. A row may start an Intent, show a dialog whose WebView
 * loads a bundled HTML page, or clear the stored search suggestions. Every check goes through
 * tap(), which clicks the row, runs the main looper and takes the next started activity, so each
 * assertion sees only what that one tap launched. The order of steps matters: a suggestion is
 * stored before clear_history is tapped, so the empty count afterwards proves the clear did
 * something.
 */
package gr.lorlatro.bestprice.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.preference.Preference;
import android.provider.Settings;
import android.webkit.WebView;
import android.widget.ListView;

import gr.lorlatro.bestprice.BackendTest;
import gr.lorlatro.bestprice.R;
import gr.lorlatro.bestprice.client.responses.Suggestion;
import gr.lorlatro.bestprice.db.BestpriceDbHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings job: each row of the preferences screen, tapped as a user taps it.
 */
public class SettingsTest extends BackendTest
{
    private SettingsActivity settings;

    /**
     * Scans the adapter for rows whose Preference key equals the argument and clicks each match,
     * so an unknown key clicks nothing. getNextStartedActivity removes the intent it returns from
     * Robolectric's queue. A row that starts nothing therefore gives null, unless an earlier
     * intent was left unread.
     */
    private Intent tap(String key)
    {
        ListView list = (ListView) settings.findViewById(android.R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (key.equals(((Preference) list.getAdapter().getItem(i)).getKey()))
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        // Click handlers may post work to the main looper, which Robolectric keeps paused until
        // idled; without this the intent or dialog could still be pending.
        shadowOf(getMainLooper()).idle();
        return shadowOf(settings).getNextStartedActivity();
    }

    @Test
    public void everyRowDoesItsJob()
    {
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();

        // The notifications row starts no activity here, so the queue is empty and tap returns
        // null.
        assertNull(tap("notifications"));
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, tap("location").getAction());
        assertEquals("market://details?id=gr.lorlatro.bestprice", tap("rate").getDataString());
        // The contact row's intent carries another intent in EXTRA_INTENT; the mail intent inside
        // it holds the address as the scheme-specific part of its data URI.
        Intent mail = tap("contact").getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("info@support.example", mail.getData().getSchemeSpecificPart());

        tap("about");
        assertTrue(settings.aboutDialog.isShowing());
        assertEquals("file:///android_asset/bestprice_about.html",
                shadowOf((WebView) settings.aboutDialog.findViewById(R.id.aboutDialogWebView)).getLastLoadedUrl());
        // The about dialog's positive button is clicked before terms is tapped, so the two dialogs
        // are checked one at a time.
        settings.aboutDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        tap("terms");
        assertTrue(settings.termsDialog.isShowing());
        assertEquals("file:///android_asset/terms.html",
                shadowOf((WebView) settings.termsDialog.findViewById(R.id.termsDialogWebView)).getLastLoadedUrl());

        BestpriceDbHelper db = (BestpriceDbHelper) app().getDBHelper();
        // Stores one suggestion first; without it, a count of zero after the clear would pass even
        // if nothing was deleted.
        db.insertSuggestion(db.getWritableDatabase(), new Suggestion(0, "text", "galaxy"));
        tap("clear_history");
        assertTrue(settings.clearHistoryDialog.isShowing());
        settings.clearHistoryDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The confirm click's effects, the deletion and the toast, are read only after the main
        // looper has run what the click queued.
        shadowOf(getMainLooper()).idle();
        assertEquals(0, db.getSuggestions(db.getReadableDatabase()).size());
        assertEquals(settings.getString(R.string.clean_done), ShadowToast.getTextOfLatestToast());
    }
}
