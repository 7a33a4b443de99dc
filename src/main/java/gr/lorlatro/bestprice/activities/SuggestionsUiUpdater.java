/*
 * Stores a fetched suggestion list on the UI thread. It replaces the activity's suggestions field
 * and the database rows, then binds a new cursor adapter over those rows to the activity's search
 * view. A null first changes nothing and shows no error.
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

class SuggestionsUiUpdater implements Runnable {
	final AutocompleteLoader loader;

	private final Pair<ArrayList<Suggestion>, ResponseError> result;

	SuggestionsUiUpdater(AutocompleteLoader loader, Pair<ArrayList<Suggestion>, ResponseError> result) {
		this.loader = loader;
		this.result = result;
	}

	@Override
	public void run() {
		if (result.first != null) {
			// Assigned before the loop, which iterates this field rather than the pair.
			loader.activity.suggestions = result.first;
			SQLiteDatabase wdb = loader.activity.dbHelper.getWritableDatabase();
			// Rows are deleted first, so the table holds only this response. An empty list leaves
			// the table empty and falls into the else branch below.
			loader.activity.dbHelper.deleteSuggestions(wdb);
			for (Suggestion suggestion : loader.activity.suggestions) {
				loader.activity.dbHelper.insertSuggestion(wdb, suggestion);
			}
			Cursor cursor = loader.activity.dbHelper.querySuggestions(wdb);
			// If the table is empty, the search view keeps its previous adapter and the cursor is
			// closed.
			if (cursor.getCount() != 0) {
				// The text column feeds text1 in each row.
				String[] columns = new String[] { "text" };
				int[] to = new int[] { android.R.id.text1 };
				SuggestionCursorAdapter sAdapter = new SuggestionCursorAdapter(
						loader.activity, R.layout.simple_list_item_1, cursor,
						columns, to, 0);
				// The replaced adapter's cursor is closed.
				if (loader.activity.searchView.getSuggestionsAdapter() != null)
					loader.activity.searchView.getSuggestionsAdapter().changeCursor(null);
				// Replaces the old adapter, whose cursor was released just above.
				loader.activity.searchView.setSuggestionsAdapter(sAdapter);
				sAdapter.notifyDataSetChanged();
				wdb.close();
			} else {
				cursor.close();
				wdb.close();
			}
		}
	}
}
