/*
 * Replaces the stored suggestions with a fresh autocomplete result and shows them in the search
 * view. The list is saved on the task's activity, written to the local database after old rows are
 * cleared, and read back as a cursor for a new SuggestionCursorAdapter. An error result changes
 * nothing.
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

class SuggestionsUpdateRunnable implements Runnable {

    final AutocompleteTask task;
    private final Pair<ArrayList<Suggestion>, ResponseError> result;

    SuggestionsUpdateRunnable(AutocompleteTask task, Pair<ArrayList<Suggestion>, ResponseError> result) {
        this.task = task;
        this.result = result;
    }

    public void run() {
        // A null list means the request failed, so the database, the activity's list and the
        // adapter stay as they were.
        if (result.first != null) {
            task.activity.suggestions = result.first;
            SQLiteDatabase db = task.activity.dbHelper.getWritableDatabase();
            // Old rows are deleted first so the query returns only this result's suggestions and
            // not earlier ones.
            task.activity.dbHelper.deleteSuggestions(db);
            for (Suggestion suggestion : task.activity.suggestions) {
                task.activity.dbHelper.insertSuggestion(db, suggestion);
            }
            Cursor cursor = task.activity.dbHelper.querySuggestions(db);
            // With no rows, the search view keeps its previous adapter and the cursor is closed;
            // the database is closed on both paths.
            if (cursor.getCount() != 0) {
                // The text column feeds android.R.id.text1 in the item layout; flags 0 means the
                // adapter does not requery by itself.
                SuggestionCursorAdapter suggestionsAdapter = new SuggestionCursorAdapter(task.activity, R.layout.simple_list_item_1, cursor, new String[] {
                    "text"
                }, new int[] {
                    android.R.id.text1
                }, 0);
                // The replaced adapter's cursor is closed.
                if (task.activity.searchView.getSuggestionsAdapter() != null)
                    task.activity.searchView.getSuggestionsAdapter().changeCursor(null);
                task.activity.searchView.setSuggestionsAdapter(suggestionsAdapter);
                // The new adapter is installed before the database is closed.
                suggestionsAdapter.notifyDataSetChanged();
                db.close();
                return;
            } else {
                cursor.close();
                db.close();
                return;
            }
        } else {
            return;
        }
    }
}
