/*
 * Shows the full categories below the category whose id and title come as intent extras, with an
 * action-bar search box for suggestions and product searches. onCreate restores id, title and
 * query, sizes a bitmap cache from the memory class, shows the progress header and, when the
 * application is ready, runs loadTask on a cached thread pool to fill the list. Unlike the
 * subcategory screen, it reads no application cache and loads no suggestions in onCreate. Query
 * changes run suggestionsTask on the same executor, and onDestroy shuts the executor down.
 */
package gr.lorlatro.bestprice.activities;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.util.LruCache;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;

import gr.lorlatro.bestprice.BestpriceApplication;
import gr.lorlatro.bestprice.R;
import gr.lorlatro.bestprice.adapter.FullCategoryAdapter;
import gr.lorlatro.bestprice.client.responses.FullCategory;
import gr.lorlatro.bestprice.client.responses.Suggestion;
import gr.lorlatro.bestprice.db.BestpriceDbHelper;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CategoryActivity extends ActionBarActivity implements SearchView.OnQueryTextListener,
		SearchView.OnSuggestionListener {

	/**
	 * Public and filled in place, since FullCategoryAdapter holds this same instance.
	 */
	public ArrayList<FullCategory> categories;

	FullCategoryAdapter adapter;
	AlertDialog errorDialog;
	ExecutorService executor;
	Runnable pendingTask;
	int categoryId;

	LinearLayout progressHeader;
	String title;

	private Menu menu;

	/**
	 * Used both for the launch extras and the saved instance state, so callers must put "id" and
	 * "title".
	 */
	private final String queryKey = "query";
	private final String idKey = "id";
	private final String titleKey = "title";

	/**
	 * Resolved at construction, before onCreate runs.
	 */
	protected BestpriceDbHelper dbHelper = (BestpriceDbHelper) BestpriceApplication.getInstance().getDBHelper();

	public LruCache<String, Bitmap> imageCache;

	Runnable showErrorTask = new CategoryDialogShower(CategoryActivity.this);
	private Runnable loadTask = new CategoryLoadTask(CategoryActivity.this);
	/**
	 * Runs once per accepted query change and reads the query field, not a parameter.
	 */
	protected Runnable suggestionsTask = new SuggestionLoadTask(CategoryActivity.this);
	protected ArrayList<Suggestion> suggestions;
	/**
	 * Ensures only the first empty query text is ignored.
	 */
	private boolean skipEmptyQuery = true;
	protected SearchView searchView;
	protected String query;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_categories);

		Bundle params = getIntent().getExtras();

		if (params != null) {
			categoryId = params.getInt(idKey);
			title = params.getString(titleKey);
		} else
			categoryId = 0;

		// Saved state is read after the extras so it wins on recreation.
		if (savedInstanceState != null) {
			query = savedInstanceState.getString(queryKey);
			categoryId = savedInstanceState.getInt(idKey);
			title = savedInstanceState.getString(titleKey);
		}

		ActivityManager am = (ActivityManager) this.getSystemService(Activity.ACTIVITY_SERVICE);

		// an eighth of the app's memory class, in bytes
		final int availableSize = (am.getMemoryClass() * 1024 * 1024) / 8;

		// Worked example: a memory class of 96 gives 96 * 1024 * 1024 / 8 = 12582912 bytes for
		// this cache.
		imageCache = new BitmapSizeCache(this, availableSize);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// Unlike the subcategory screen, a null title is passed through unchanged.
		getSupportActionBar().setTitle(title);

		executor = Executors.newCachedThreadPool();

		errorDialog = createErrorDialog(this);

		categories = new ArrayList<FullCategory>();
		progressHeader = (LinearLayout) findViewById(R.id.linlaHeaderProgress);
		// Shown before any load starts; if the application is not ready, no task runs and it stays
		// visible.
		progressHeader.setVisibility(View.VISIBLE);
		adapter = new FullCategoryAdapter(this, R.layout.categories_item_row, categories, imageCache);

		ListView list = (ListView) findViewById(android.R.id.list);

		list.setOnItemClickListener(new CategoryItemClickListener(this));
		list.setOnItemLongClickListener(new CategoryLongClickListener(this));
		list.setAdapter(adapter);

		// The isShutdown check keeps execute from throwing RejectedExecutionException on a stopped
		// executor.
		if (BestpriceApplication.getInstance().isReady() && !executor.isShutdown()) {
			executor.execute(loadTask);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();

		if (menu != null) {
			// Collapses an expanded search box when returning to this screen.
			MenuItemCompat.collapseActionView(menu.findItem(R.id.menu_search));
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// hide and cancel close the dialog, and null marks it gone.
		if (errorDialog != null) {
			errorDialog.hide();
			errorDialog.cancel();
			errorDialog = null;
		}

		if (executor != null) {
			executor.shutdown();
		}

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Saved so onCreate can restore it and onCreateOptionsMenu can put it back into the search
		// box.
		outState.putString(queryKey, query);
		outState.putInt(idKey, categoryId);
		outState.putString(titleKey, title);
		super.onSaveInstanceState(outState);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu aMenu) {

		this.menu = aMenu;

		final MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.category_menu, aMenu);

		final SearchManager searchManager = (SearchManager) this.getSystemService(Context.SEARCH_SERVICE);

		// Get the SearchView and set the searchable configuration
		MenuItem item = aMenu.findItem(R.id.menu_search);

		searchView = (SearchView) MenuItemCompat.getActionView(item);
		if (searchView != null) {
			searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

			// Do not iconify the widget; expand it by default
			searchView.setIconifiedByDefault(false);

			// Swaps the appcompat search icon for the app's drawable.
			final ImageView icon = (ImageView) searchView.findViewById(android.support.v7.appcompat.R.id.search_mag_icon);
			icon.setImageResource(R.drawable.ic_action_search);

		}

		searchView.setOnQueryTextListener(this);
		searchView.setOnSuggestionListener(this);

		// Expands the search item and sets the restored text without submitting.
		if (query != null && !query.isEmpty()) {
			MenuItemCompat.expandActionView(aMenu.findItem(R.id.menu_search));
			searchView.setQuery(query, false);
		}

		return super.onCreateOptionsMenu(aMenu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home: {
			// Home finishes instead of navigating up.
			finish();
		}
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public boolean onSuggestionClick(int position) {

		boolean ret = false;

		try {
			// The position indexes the suggestions list; id 0 starts a product search with the
			// text, others open MerchantActivity. Any exception returns false, leaving the click
			// to the SearchView.
			final Suggestion aSuggestion = suggestions.get(position);

			if (aSuggestion.getId() == 0) {
				query = aSuggestion.getText();
				searchView.setQuery(query, false);

				Intent searchIntent = new Intent(this, SearchProductsActivity.class);
				searchIntent.putExtra("text", aSuggestion.getText());
				startActivity(searchIntent);
			} else {
				Intent intent = new Intent(this, MerchantActivity.class);
				intent.putExtra("id", aSuggestion.getId());
				startActivity(intent);
			}
			ret = true;
		} catch (Exception e) {
		}

		return ret;

	}

	@Override
	public boolean onSuggestionSelect(int position) {
		// false keeps the SearchView's default selection handling.
		return false;
	}

	/**
	 * Every non-empty change, and every empty one after the first, stores query before suggestionsTask
	 * runs, since the task is given no text. Returning false keeps the SearchView's default
	 * handling.
	 */
	@Override
	public boolean onQueryTextChange(String newText) {
		// the first empty query reported by the SearchView is ignored
		if (!skipEmptyQuery || !newText.isEmpty()) {
			query = newText;
			executor.execute(suggestionsTask);
		} else {
			// Example: for "", "x", "" only the first empty text is skipped, so the task runs for
			// "x" and for the later "".
			skipEmptyQuery = false;
		}
		return false;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {

		// The parameter hides the field, so the stored query is not updated; finish closes this
		// screen after the search starts.
		Intent searchIntent = new Intent(this, SearchProductsActivity.class);
		searchIntent.putExtra("text", query);
		startActivity(searchIntent);
		finish();
		return true;
	}

	/**
	 * Creates the network-error dialog with retry and exit listeners, and inflates general_dialog
	 * into a frame added with zero spacing.
	 */
	private AlertDialog createErrorDialog(Activity activity) {

		final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		final FrameLayout container = new FrameLayout(activity);

		builder.setPositiveButton(R.string.retry, new CategoryRetryClickListener(this));
		builder.setNegativeButton(R.string.exit, new CategoryExitClickListener(this));

		final AlertDialog dialog = builder.create();

		dialog.setView(container, 0, 0, 0, 0);

		final LayoutInflater inflater = dialog.getLayoutInflater();
		View view = inflater.inflate(R.layout.general_dialog, container);

		TextView title = (TextView) view.findViewById(R.id.title);
		title.setText(R.string.network_error_title);

		TextView description = (TextView) view.findViewById(R.id.description);
		description.setText(R.string.network_error_message);

		return dialog;
	}

}
