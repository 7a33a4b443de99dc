/*
 * Runs on the UI thread with the result of an autocomplete request. On success it stores the
 * suggestion list on the activity, caches it in the suggestions table and shows the rows through a
 * new cursor adapter on the search view; a null result list changes nothing.
 */
package gr.lorlatro.bestprice.activities;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;

import eu.gedapps.client.response.ResponseError;

import gr.lorlatro.bestprice.R;
import gr.lorlatro.bestprice.adapter.SuggestionCursorAdapter;
import gr.lorlatro.bestprice.client.responses.Suggestion;

import java.util.ArrayList;

class AutocompleteResponseHandler implements Runnable {
    final AutocompleteRunnable loader;
    private final Pair<ArrayList<Suggestion>, ResponseError> result;

    AutocompleteResponseHandler(AutocompleteRunnable loader, Pair<ArrayList<Suggestion>, ResponseError> result) {
        this.loader = loader;
        this.result = result;
    }

    @Override
    public void run() {
        // A null first element means the request failed, and the error half is ignored here.
        if (this.result.first != null) {
            loader.activity.suggestions = this.result.first;
            SQLiteDatabase db = loader.activity.dbHelper.getWritableDatabase();
            // Old rows are deleted first so the table, and the cursor read back from it, holds
            // only this response.
            loader.activity.dbHelper.deleteSuggestions(db);
            for (Suggestion suggestion : loader.activity.suggestions) {
                loader.activity.dbHelper.insertSuggestion(db, suggestion);
            }
            Cursor cursor = loader.activity.dbHelper.querySuggestions(db);
            // With no rows the previous adapter stays in place and the cursor is closed. The
            // database is closed on both paths.
            if (cursor.getCount() != 0) {
                // Maps the cursor's text column onto text1 of each list row.
                String[] columns = new String[]{"text"};
                int[] to = new int[]{android.R.id.text1};
                SuggestionCursorAdapter myCursorAdapter = new SuggestionCursorAdapter(loader.activity, R.layout.simple_list_item_1, cursor, columns, to, 0);
                // The replaced adapter's cursor is closed.
                if (loader.activity.searchView.getSuggestionsAdapter() != null)
                    loader.activity.searchView.getSuggestionsAdapter().changeCursor(null);
                loader.activity.searchView.setSuggestionsAdapter(myCursorAdapter);
                myCursorAdapter.notifyDataSetChanged();
                db.close();
                // Returns before the cursor.close below, since the new adapter now reads from that
                // cursor.
                return;
            }
            cursor.close();
            db.close();
        }
    }
}
