/*
 * Shows the recommended products and a search box with autocomplete. Suggestions are read from the
 * local database when the view is created and on every resume. loadSuggestions rewrites the
 * database rows and binds the search box to a cursor over them. The host must be a MainActivity,
 * because query, executor and suggestionsTask are reached through casts.
 */
package gr.lorlatro.bestprice.activities;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import eu.gedapps.views.CustomAutoCompleteTextView;
import eu.gedapps.views.CustomListView;

import gr.lorlatro.bestprice.BestpriceApplication;
import gr.lorlatro.bestprice.R;
import gr.lorlatro.bestprice.adapter.RecommendedProductsAdapter;
import gr.lorlatro.bestprice.adapter.SuggestionCursorAdapter;
import gr.lorlatro.bestprice.client.responses.ShortProduct;
import gr.lorlatro.bestprice.client.responses.Suggestion;
import gr.lorlatro.bestprice.db.BestpriceDbHelper;

import java.util.ArrayList;

/**
 * Home screen with the recommended product list and a search box. Each text change is stored in
 * MainActivity.query and queues suggestionsTask.
 */
public class HomeFragment extends Fragment implements TextWatcher {
	/**
	 * Replaced as a whole on every database read and on every loadSuggestions call.
	 */
	protected ArrayList<Suggestion> suggestions;
	/**
	 * Shared with SearchTouchListener, which reads its drawables and sets justCleared on it.
	 */
	protected CustomAutoCompleteTextView searchText;

	/**
	 * Taken from the application when the fragment object is built, so the application must
	 * already be set up.
	 */
	protected BestpriceDbHelper dbHelper = (BestpriceDbHelper) BestpriceApplication
			.getInstance().getDBHelper();

	/**
	 * Set to false only by an empty text change in onTextChanged.
	 */
	private boolean ignoreNextChange = true;

	private RecommendedProductsAdapter recommendedAdapter;

	/**
	 * Set in onViewCreated, so it is null until the view exists.
	 */
	ActionBarActivity activity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_home, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		activity = (ActionBarActivity) getActivity();

		// Opened and closed for each read; getSuggestions returns a list, so the rows outlive the
		// close.
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		suggestions = dbHelper.getSuggestions(db);
		db.close();

		// The adapter and ProductClickListener both hold this list object. refreshRecommended only
		// notifies the adapter, so it shows only changes made to this same list.
		ArrayList<ShortProduct> products = BestpriceApplication.getInstance()
				.getProducts();

		CustomListView listView = (CustomListView) view
				.findViewById(R.id.listview1);
		searchText = (CustomAutoCompleteTextView) view
				.findViewById(R.id.searchText);

		searchText.imgCloseButton = getResources().getDrawable(
				R.drawable.ic_cancel);
		searchText.imgSearchButton = getResources().getDrawable(
				R.drawable.ic_action_search_dark);
		// The right-hand drawable starts as imgBarcodeButton. SearchTouchListener tells the clear
		// and barcode buttons apart by comparing against these fields.
		searchText.setCompoundDrawablesWithIntrinsicBounds(
				searchText.imgSearchButton, null,
				searchText.imgBarcodeButton, null);

		searchText.addTextChangedListener(this);
		searchText.setOnEditorActionListener(new SearchEditorActionListener(
				this));
		searchText.setOnTouchListener(new SearchTouchListener(this));

		// query must not be null. Restoring it with setText fires onTextChanged, which
		// queues an autocomplete request.
		if (!((MainActivity) activity).query.isEmpty()) {
			// Example: a stored query of tv fires a change with tv, which queues a request and
			// leaves ignoreNextChange set.
			searchText.setText(((MainActivity) activity).query);
		}

		recommendedAdapter = new RecommendedProductsAdapter(activity,
				R.layout.recommended_vertical_item, products,
				BestpriceApplication.getInstance().getImageLoader());

		listView.setOnItemClickListener(new ProductClickListener(this, products));
		listView.setAdapter(recommendedAdapter);
	}

	@Override
	public void onResume() {
		// Reload the suggestions from the database
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// Picks up rows written since the view was created, for example by loadSuggestions.
		suggestions = dbHelper.getSuggestions(db);
		db.close();
		super.onResume();
	}

	/**
	 * Called by RecommendedProductsUiUpdater after setProducts, when position 1 is selected.
	 */
	public void refreshRecommended() {
		recommendedAdapter.notifyDataSetChanged();
	}

	public void loadSuggestions(ArrayList<Suggestion> suggestions) {
		this.suggestions = suggestions;

		// Null or empty input still replaces the field but leaves the database and the adapter as
		// they were.
		if (suggestions != null && !suggestions.isEmpty()) {
			SQLiteDatabase wdb = dbHelper.getWritableDatabase();
			// Old rows are deleted before the inserts, so the table then holds only this list's
			// rows.
			dbHelper.deleteSuggestions(wdb);
			for (Suggestion suggestion : suggestions) {
				dbHelper.insertSuggestion(wdb, suggestion);
			}
			Cursor cursor = dbHelper.querySuggestions(wdb);
			// If the table came back empty, the cursor is closed right away and the search box
			// keeps its previous adapter.
			if (cursor.getCount() != 0) {
				String[] columns = new String[] { "text" };
				int[] to = new int[] { android.R.id.text1 };
				// Maps the text column to text1 in each simple_list_item_1 row.
				SuggestionCursorAdapter sAdapter = new SuggestionCursorAdapter(
						activity, R.layout.simple_list_item_1, cursor,
						columns, to, 0);
				// The adapter and the item listener are bound only if the table has rows. The
				// replaced adapter's cursor is closed.
				if (searchText.getAdapter() != null)
					((SuggestionCursorAdapter) searchText.getAdapter()).changeCursor(null);
				searchText.setAdapter(sAdapter);
				searchText
						.setOnItemClickListener(new SuggestionClickListener(
								this));
				sAdapter.notifyDataSetChanged();
				wdb.close();
			} else {
				cursor.close();
				wdb.close();
			}
		}
	}

	/**
	 * Autocomplete functions
	 * */

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String value;
		value = s.toString();
		// clrButtonHandler runs on every change. The justCleared flag set by the clear button
		// lasts only until the next change.
		searchText.clrButtonHandler();
		if (searchText.justCleared) {
			searchText.justCleared = false;
		}
		// A non-empty first change does not use up the flag, so a later empty change is still
		// skipped once. After that, every change, empty ones included, queues suggestionsTask.
		if (ignoreNextChange && value.isEmpty()) {
			// Skip the first empty text change
			ignoreNextChange = false;
		} else {
			((MainActivity) activity).query = value;
			((MainActivity) activity).executor
					.execute(((MainActivity) activity).suggestionsTask);
		}
	}

}
