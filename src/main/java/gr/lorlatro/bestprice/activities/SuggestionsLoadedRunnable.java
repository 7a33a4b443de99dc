/*
 * Applies autocomplete suggestions on the UI thread. It stores them on the activity, replaces the
 * suggestion rows in the local database, and, when rows exist, binds a cursor over them to the
 * search view. A result without suggestions changes nothing.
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
import java.util.Iterator;

class SuggestionsLoadedRunnable implements Runnable {
	final SuggestionsRequestRunnable task;

	private final Pair<ArrayList<Suggestion>, ResponseError> result;

	SuggestionsLoadedRunnable(SuggestionsRequestRunnable task, Pair<ArrayList<Suggestion>, ResponseError> result) {
		this.task = task;
		this.result = result;
	}

	public void run() {
		if (this.result.first != null) {
			// Stored on the activity before the database is touched, even when the cursor later
			// turns out empty.
			this.task.activity.suggestions = this.result.first;
			SQLiteDatabase database = this.task.activity.dbHelper.getWritableDatabase();
			// Old rows are deleted first, so the table holds only this response.
			this.task.activity.dbHelper.deleteSuggestions(database);
			Iterator<Suggestion> iterator = this.task.activity.suggestions.iterator();
			while (iterator.hasNext()) {
				Suggestion suggestion = iterator.next();
				this.task.activity.dbHelper.insertSuggestion(database, suggestion);
			}
			Cursor cursor = this.task.activity.dbHelper.querySuggestions(database);
			// With no rows, the search view keeps its current adapter; the cursor and the
			// database are still closed.
			if (cursor.getCount() == 0) {
				cursor.close();
				database.close();
				return;
			}
			// The "text" column fills text1 in each row of the simple list layout.
			String[] from = { "text" };
			int[] to = { android.R.id.text1 };
			SuggestionCursorAdapter adapter = new SuggestionCursorAdapter(
					this.task.activity, R.layout.simple_list_item_1,
					cursor, from, to, 0);

			// The replaced adapter's cursor is closed.
			if (this.task.activity.searchView.getSuggestionsAdapter() != null)
				this.task.activity.searchView.getSuggestionsAdapter().changeCursor(null);
			// The new adapter owns the open cursor, which is why only the database is closed
			// below.
			this.task.activity.searchView.setSuggestionsAdapter(adapter);
			adapter.notifyDataSetChanged();
			database.close();
		}
	}
}
