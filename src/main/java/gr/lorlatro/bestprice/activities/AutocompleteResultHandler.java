/*
 * Runs on the UI thread with the outcome of an autocomplete request. On success it stores the
 * suggestions on the activity, rewrites the suggestions table in the database and binds a cursor
 * over that table to the search view. The task field links back to the activity whose dbHelper,
 * suggestions and searchView it updates. When the pair holds no suggestion list, nothing changes.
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

class AutocompleteResultHandler implements Runnable {
	
	/**
	 * First holds the suggestion list on success; the error side of the pair is not read here.
	 */
	private final Pair<ArrayList<Suggestion>,ResponseError> result;
    final SearchAutocompleteTask task;
    
	AutocompleteResultHandler(final SearchAutocompleteTask parentTask, final Pair<ArrayList<Suggestion>,ResponseError> result) {
		task=parentTask;
		this.result=result;
	}
	
	public void run() {
     
     if (this.result.first!=null) {
     	
     	  task.activity.suggestions = this.result.first;
         
		  SQLiteDatabase db = task.activity.dbHelper.getWritableDatabase();
		  
		  // The old rows are deleted first, so the table holds only this response's suggestions
		  // and the query below returns exactly those.
		  task.activity.dbHelper.deleteSuggestions(db);
		  
		  for (Suggestion s : task.activity.suggestions) 
	       task.activity.dbHelper.insertSuggestion(db,s);
          
		  Cursor c = task.activity.dbHelper.querySuggestions(db);
		  
		  // When there are no rows the adapter is left as it is and the cursor is closed. The
		  // database is closed on both paths.
		  if (c.getCount()!=0) {
               
               final String[] from = new String[] {"text"};
               final int[] to = new int[] {android.R.id.text1};
              
              // Maps the "text" column to the single text view of each row. The adapter takes over
              // the cursor, which is why the cursor is not closed on this path.
              SuggestionCursorAdapter scAdapter = new SuggestionCursorAdapter(task.activity, R.layout.simple_list_item_1, c, from, to, 0);
             
              // The replaced adapter's cursor is closed.
              if (task.activity.searchView.getSuggestionsAdapter() != null)
                  task.activity.searchView.getSuggestionsAdapter().changeCursor(null);
              task.activity.searchView.setSuggestionsAdapter(scAdapter);
              scAdapter.notifyDataSetChanged(); 
              
              db.close();
          } else {
             c.close();
             db.close();
          }
	}
	
  }
}
