package gr.lorlatro.bestprice.activities;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;

import eu.gedapps.client.response.ResponseError;

import gr.lorlatro.bestprice.R;
import gr.lorlatro.bestprice.adapter.SuggestionCursorAdapter;
import gr.lorlatro.bestprice.client.responses.Suggestion;

import java.util.ArrayList;

/**
 * A {@link Runnable} which is used to handle the load results, from the backend, on the
 * UI thread.
 */
class SuggestionResultHandler implements Runnable {
    private final Pair<ArrayList<Suggestion>, ResponseError> result;
    final SuggestionLoadTask parent;

    SuggestionResultHandler(SuggestionLoadTask thisLoadTask, Pair<ArrayList<Suggestion>, ResponseError> result) {
        parent = thisLoadTask;
        this.result = result;
    }

    /**
     * This is where all UI work happens after the call to the server is complete. It needs to be
     * on the main thread because it is responsible for Android UI work.
     */
    @Override
    public void run()
    {
        // On failure nothing happens, and the previous suggestions remain.
        if(result.first != null) {
            parent.activity.suggestions = result.first;
            SQLiteDatabase db = parent.activity.dbHelper.getWritableDatabase();
            // The table is cleared before inserting, so it holds only the latest response's
            // suggestions.
            parent.activity.dbHelper.deleteSuggestions(db);
            for(Suggestion suggestion : parent.activity.suggestions) {
                parent.activity.dbHelper.insertSuggestion(db, suggestion);
            }

            Cursor cursor = parent.activity.dbHelper.querySuggestions(db);
            // The search view's adapter is replaced only when rows exist. With none, it keeps its
            // previous adapter and the cursor is closed.
            if(cursor.getCount() != 0)
            {
                // Maps the "text" column onto the single text view of each row.
                String[] columns = {"text"};
                int[] viewIds = {android.R.id.text1};

                SuggestionCursorAdapter mAdapter = new SuggestionCursorAdapter(parent.activity, R.layout.simple_list_item_1, cursor, columns, viewIds, 0);
                // The replaced adapter's cursor is closed.
                if (parent.activity.searchView.getSuggestionsAdapter() != null)
                    parent.activity.searchView.getSuggestionsAdapter().changeCursor(null);
                parent.activity.searchView.setSuggestionsAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();

                db.close();
            }
            else
            {
                cursor.close();
                db.close();
            }
        }
    }
}
