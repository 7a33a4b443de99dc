/*
 * Shows the product list of one category with paging, filter and sort dialogs, and a search box
 * backed by stored suggestions. Category id, title and an initial filter string come from the
 * launching intent. A saved bundle overrides them and also restores paging, price range, sorting,
 * and the product and filter lists, which travel as Gson JSON. Network work runs as Runnable tasks
 * on a cached thread pool that onDestroy shuts down, so every submit here first checks isShutdown.
 * The filter dialog copies sorting, price range and filters into the previous* fields, and its
 * cancel paths and value dialogs use those copies and cloned values to roll changes back.
 */
package gr.lorlatro.bestprice.activities;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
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
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.gson.Gson;

import eu.gedapps.views.CustomListView;

import gr.lorlatro.bestprice.BestpriceApplication;
import gr.lorlatro.bestprice.R;
import gr.lorlatro.bestprice.adapter.FilterAdapter;
import gr.lorlatro.bestprice.adapter.FilterValueAdapter;
import gr.lorlatro.bestprice.adapter.ProductListMode;
import gr.lorlatro.bestprice.adapter.ProductsAdapter;
import gr.lorlatro.bestprice.client.responses.FilterValue;
import gr.lorlatro.bestprice.client.responses.Filters;
import gr.lorlatro.bestprice.client.responses.ShortProduct;
import gr.lorlatro.bestprice.client.responses.Suggestion;
import gr.lorlatro.bestprice.db.BestpriceDbHelper;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CategoryProductsActivity extends ActionBarActivity implements
		SearchView.OnQueryTextListener, SearchView.OnSuggestionListener {
	int categoryId;
	private String title;
	Filters filters;
	/**
	 * Snapshot of filters taken when createFilterDialog runs with addCancelButton true, so a
	 * cancel can restore the earlier selection; it is saved and restored with the bundle as well.
	 */
	Filters previousFilters;
	/**
	 * Filter string from the intent extra "filters"; in this class it is only carried through the
	 * bundle, never parsed.
	 */
	String initialFilterQuery;
	boolean loading;
	public ArrayList<ShortProduct> products;
	ProductsAdapter productsAdapter;
	/**
	 * Public so helper classes can reach it; the same cache object is handed to ProductsAdapter in
	 * onCreate.
	 */
	public LruCache<String, Bitmap> bitmapCache;
	/**
	 * Set during construction, before onCreate, so the application singleton must already hold its
	 * database helper.
	 */
	protected BestpriceDbHelper dbHelper = (BestpriceDbHelper) BestpriceApplication
			.getInstance().getDBHelper();
	/**
	 * Loaded once in onCreate; onSuggestionClick indexes it directly by the clicked position.
	 */
	protected ArrayList<Suggestion> suggestions;
	private Menu optionsMenu;
	/**
	 * Bundle keys; idKey, titleKey and filtersKey double as the intent extra names read in
	 * onCreate.
	 */
	private final String idKey = "id";
	private final String pageKey = "page";
	private final String titleKey = "title";
	private final String listKey = "list";
	private final String filterKey = "filter";
	private final String previousFilterKey = "previous_filter";
	private final String filtersKey = "filters";
	private final String minKey = "min";
	private final String maxKey = "max";
	private final String previousMinKey = "previous_min";
	private final String previousMaxKey = "previous_max";
	private final String footerKey = "footer";

	private final String sortingKey = "sorting";
	private final String previousSortingKey = "previous_sorting";
	private final String sortingDescKey = "sorting_desc";
	AlertDialog networkErrorDialog;
	AlertDialog emptySearchDialog;
	AlertDialog filterDialog;
	AlertDialog sortingDialog;
	AlertDialog filterValuesDialog;
	AlertDialog alternateFilterValuesDialog;
	/**
	 * Sort code: 0 relevance, 1 price ascending, 2 price descending, as mapped to labels in
	 * createFilterDialog.
	 */
	int sorting = 0;
	int previousSorting = 0;
	long minPrice = 0, maxPrice = 0;
	long previousMinPrice = 0, previousMaxPrice = 0;
	int page = 1;
	int pageSize = 25;
	String filterQuery = null;
	LinearLayout headerProgressLayout;
	LinearLayout footerLayout;
	private final String queryKey = "query";
	Button loadMoreButton;
	protected String query;
	ExecutorService executor;
	/**
	 * These tasks are built at field initialisation with a reference to this activity, before
	 * onCreate has set any state, so they may read that state only when they run.
	 */
	protected Runnable suggestionsTask = new SuggestionsRequestRunnable(this);
	protected Runnable showErrorTask = new CategoryProductsDialogShower(this);
	Runnable showEmptySearchTask = new ShowCategoryEmptySearchDialogTask(this);
	Runnable loadProductsTask = new LoadProductsTask(this);
	Runnable loadFiltersTask = new FilterQueryRunnable(this);
	Runnable pendingTask;
	/**
	 * Saved in the bundle so a restored, non-empty list gets its load-more button back.
	 */
	boolean showFooter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_products);

		// Intent extras are read first, and the saved bundle below then overwrites the same
		// fields, so a recreated activity keeps its own values.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			categoryId = extras.getInt(idKey);
			title = extras.getString(titleKey);
			initialFilterQuery = extras.getString(filtersKey);
		}

		if (savedInstanceState != null) {
			categoryId = savedInstanceState.getInt(idKey);
			title = savedInstanceState.getString(titleKey);
			initialFilterQuery = savedInstanceState.getString(filtersKey);
			sorting = savedInstanceState.getInt(sortingKey);
			previousSorting = savedInstanceState.getInt(previousSortingKey);
			minPrice = savedInstanceState.getLong(minKey);
			maxPrice = savedInstanceState.getLong(maxKey);
			previousMinPrice = savedInstanceState.getLong(previousMinKey);
			previousMaxPrice = savedInstanceState.getLong(previousMaxKey);

			query = savedInstanceState.getString(queryKey);
			page = savedInstanceState.getInt(pageKey);
			showFooter = savedInstanceState.getBoolean(footerKey);

			Gson gson = new Gson();

			String productsJson = savedInstanceState.getString(listKey);

			if (productsJson != null) {
				// Gson needs the full generic list type to build ShortProduct elements; the
				// helper's getType supplies it.
				products = gson.fromJson(productsJson,
						new ShortProductListType(this).getType());
			}

			String filterJson = savedInstanceState.getString(filterKey);
			filters = gson.fromJson(filterJson, Filters.class);

			String previousFilterJson = savedInstanceState
					.getString(previousFilterKey);
			previousFilters = gson.fromJson(previousFilterJson, Filters.class);

		}

		ActivityManager am = (ActivityManager) getSystemService(Activity.ACTIVITY_SERVICE);

		int memClass = am.getMemoryClass();

		// memClass is in megabytes, so one eighth of it is used: with memClass 64 this gives 1024
		// * 1024 * 64 / 8 = 8,388,608.
		int memoryCacheSize = 1024 * 1024 * memClass / 8;
		bitmapCache = new BitmapCache(this, memoryCacheSize);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(title);
		// The database is opened only to copy the suggestions into memory and is closed straight
		// after.
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		suggestions = dbHelper.getSuggestions(db);
		db.close();
		executor = Executors.newCachedThreadPool();
		networkErrorDialog = createNetworkErrorDialog(this);
		emptySearchDialog = createEmptySearchDialog(this);

		// Nothing was restored, so the adapter gets a fresh empty list instead of null.
		if (products == null) {
			products = new ArrayList<ShortProduct>();
		}
		productsAdapter = new ProductsAdapter(this,
				R.layout.products_item_row, products, bitmapCache,
				ProductListMode.SEARCH);
		CustomListView list = (CustomListView) findViewById(android.R.id.list);

		headerProgressLayout = (LinearLayout) findViewById(R.id.linlaHeaderProgress);

		// Footer container built in code and attached before the adapter; it holds the load-more
		// button when more pages exist.
		footerLayout = new LinearLayout(this);
		footerLayout
				.setLayoutParams(new AbsListView.LayoutParams(
						AbsListView.LayoutParams.MATCH_PARENT,
						AbsListView.LayoutParams.WRAP_CONTENT));
		footerLayout.setOrientation(LinearLayout.VERTICAL);
		list.addFooterView(footerLayout);
		loadMoreButton = new Button(this);
		loadMoreButton.setText(getString(R.string.load_more));
		loadMoreButton.setOnClickListener(new PageIncrementClickListener(this));

		list.setOnItemClickListener(new ProductItemClickListener(
				this));
		list.setOnItemLongClickListener(new CategoryProductsItemLongClickListener(
				this));

		list.setAdapter(productsAdapter);
		// An empty list means a first load: the progress header shows, and the load task is queued
		// only if the application is ready and the executor is still running.
		if (products.isEmpty()) {
			headerProgressLayout.setVisibility(View.VISIBLE);
			if (BestpriceApplication.getInstance().isReady()) {
				if (!executor.isShutdown()) {
					executor.execute(loadProductsTask);
				}
			}
		} else {
			if (showFooter) {
				// Clearing first keeps the button from being added twice to the footer.
				footerLayout.removeAllViews();
				footerLayout.addView(loadMoreButton);
			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// On the first resume the menu may not exist yet; later resumes close the search box left
		// open by an earlier visit.
		if (optionsMenu != null)
			MenuItemCompat.collapseActionView(optionsMenu
					.findItem(R.id.menu_search));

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

	protected void onDestroy() {
		super.onDestroy();
		// Each dialog is hidden, then cancelled or dismissed, and the field is nulled so the
		// activity drops its references.
		if (networkErrorDialog != null) {
			networkErrorDialog.hide();
			networkErrorDialog.cancel();
			networkErrorDialog = null;
		}
		if (emptySearchDialog != null) {
			emptySearchDialog.hide();
			emptySearchDialog.cancel();
			emptySearchDialog = null;
		}
		if (filterDialog != null) {
			filterDialog.hide();
			filterDialog.cancel();
			filterDialog = null;
		}
		if (sortingDialog != null) {
			sortingDialog.hide();
			sortingDialog.dismiss();
			sortingDialog = null;
		}
		if (filterValuesDialog != null) {
			filterValuesDialog.hide();
			filterValuesDialog.dismiss();
			filterValuesDialog = null;
		}

		if (alternateFilterValuesDialog != null) {
			alternateFilterValuesDialog.hide();
			alternateFilterValuesDialog.dismiss();
			alternateFilterValuesDialog = null;
		}
		if (executor != null) {
			// shutdown lets running tasks finish but makes further execute calls throw
			// RejectedExecutionException, which is why callers test isShutdown before submitting.
			executor.shutdown();
		}

	}

	public void onSaveInstanceState(Bundle outState) {
		outState.putString(queryKey, query);
		outState.putInt(idKey, categoryId);
		outState.putInt(pageKey, page);
		outState.putString(titleKey, title);
		outState.putString(filtersKey, initialFilterQuery);

		outState.putInt(sortingKey, sorting);
		outState.putInt(previousSortingKey, previousSorting);

		outState.putLong(minKey, minPrice);
		outState.putLong(maxKey, maxPrice);
		outState.putLong(previousMinKey, previousMinPrice);
		outState.putLong(previousMaxKey, previousMaxPrice);
		outState.putBoolean(footerKey, showFooter);
		Gson gson = new Gson();

		// The product list and both filter sets are stored as JSON strings; onCreate parses them
		// back with Gson.
		outState.putString(listKey, gson.toJson(products));
		outState.putString(filterKey, gson.toJson(filters));
		outState.putString(previousFilterKey, gson.toJson(previousFilters));

		// The superclass call comes last, after every field has been written to outState.
		super.onSaveInstanceState(outState);
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		optionsMenu = menu;
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.search_menu, menu);

		SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
		searchView = (SearchView) MenuItemCompat.getActionView(menu
				.findItem(R.id.menu_search));

		if (null != searchView) {
			searchView.setSearchableInfo(searchManager
					.getSearchableInfo(getComponentName()));
			searchView.setIconifiedByDefault(true);
			ImageView magImage = (ImageView) searchView.findViewById(R.id.search_mag_icon);

			magImage.setImageResource(R.drawable.ic_action_search);
		}
		searchView.setOnQueryTextListener(this);
		searchView.setOnSuggestionListener(this);
		// A query typed before recreation is shown again: the search item is expanded and the text
		// set with submit false, so no search starts.
		if (query != null && !query.isEmpty()) {
			MenuItemCompat.expandActionView(menu.findItem(R.id.menu_search));
			searchView.setQuery(query, false);
		}

		// Handles the home button by finishing; the sort item opens the filter dialog only when
		// filters exist, since createFilterDialog reads filters.getFilters().
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				break;
			case R.id.menu_sort: {
				if (filters != null) {
					filterDialog = createFilterDialog(this, true);
					filterDialog.show();
				}
				break;
			}
		}
		return super.onOptionsItemSelected(item);
	}

	protected SearchView searchView;
	private boolean skipEmptyQuery = true;

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public boolean onSuggestionClick(int position) {
		boolean result = false;
		try {
			// An id of 0 marks a text suggestion that opens a product search; any other id opens
			// the merchant screen for that id.
			Suggestion suggestion = suggestions.get(position);
			if (suggestion.getId() == 0) {
				query = suggestion.getText();
				searchView.setQuery(query, false);
				Intent intent = new Intent(this, SearchProductsActivity.class);
				intent.putExtra("text", suggestion.getText());
				startActivity(intent);
			} else {
				Intent intent = new Intent(this, MerchantActivity.class);
				intent.putExtra("id", suggestion.getId());
				startActivity(intent);
			}
			// Any exception, such as a position past the end of suggestions, leaves result false
			// so the SearchView handles the click itself.
			result = true;
		} catch (Exception e) {
		}
		return result;
	}

	@Override
	public boolean onSuggestionSelect(int position) {
		return false;
	}

	@Override
	public boolean onQueryTextChange(String text) {
		// Only the first empty text is ignored, so it doesn't start a search. Every later change,
		// empty ones included, runs suggestionsTask.
		if (skipEmptyQuery && text.isEmpty()) {
			skipEmptyQuery = false;
		} else {
			query = text;
			if (!executor.isShutdown()) {
				executor.execute(suggestionsTask);
			}

		}
		// Returning false lets the SearchView go on with its own handling of the change.
		return false;
	}

	@Override
	public boolean onQueryTextSubmit(String text) {
		// A submitted query opens the search screen and closes this one, and true tells the
		// SearchView the submit was handled.
		Intent intent = new Intent(this, SearchProductsActivity.class);
		intent.putExtra("text", text);
		startActivity(intent);
		finish();
		return true;
	}

	/**
	 * Builds the dialog with a zero-padded FrameLayout as its view and inflates the shared
	 * general_dialog layout into it; Retry and Exit each go to their own listener.
	 */
	private AlertDialog createNetworkErrorDialog(Activity activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		FrameLayout customView = new FrameLayout(activity);

		builder.setPositiveButton(R.string.retry,
				new CategoryProductsRetryClickListener(this));
		builder.setNegativeButton(R.string.exit,
				new CategoryProductsExitClickListener(this));

		AlertDialog dialog = builder.create();
		dialog.setView(customView, 0, 0, 0, 0);

		View v = dialog.getLayoutInflater().inflate(R.layout.general_dialog,
				customView);

		TextView title = ((TextView) v.findViewById(R.id.title));

		title.setText(R.string.network_error_title);
		TextView description = ((TextView) v.findViewById(R.id.description));
		description.setText(R.string.network_error_message);

		return dialog;
	}

	private AlertDialog createEmptySearchDialog(Activity activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		FrameLayout customView = new FrameLayout(activity);
		builder.setPositiveButton(R.string.ok,
				new CategoryProductsCancelDialogListener(this));
		AlertDialog dialog = builder.create();
		dialog.setView(customView, 0, 0, 0, 0);
		View v = dialog.getLayoutInflater().inflate(R.layout.general_dialog,
				customView);
		TextView description = ((TextView) v.findViewById(R.id.description));
		description.setText(R.string.empty_search_message);

		return dialog;
	}

	final AlertDialog createFilterDialog(Activity activity, boolean addCancelButton) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		FrameLayout customView = new FrameLayout(activity);
		// The flag only decides whether the current sorting, price range and filters are
		// snapshotted into the previous* fields; OK and Cancel buttons are added either way. If
		// cloning fails, the trace is printed and previousFilters keeps its former value.
		if (addCancelButton) {
			previousSorting = sorting;
			previousMinPrice = minPrice;
			previousMaxPrice = maxPrice;
			try {
				previousFilters = filters.clone();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		builder.setPositiveButton(R.string.ok,
				new ResetAndReloadListener(this));
		builder.setNegativeButton(R.string.cancel,
				new CancelFilterListener(this));
		// Dismissing with back runs RestoreFilterStateListener rather than the Cancel button's
		// listener.
		builder.setOnCancelListener(new RestoreFilterStateListener(this));
		AlertDialog dialog = builder.create();
		dialog.setView(customView, 0, 0, 0, 0);

		LayoutInflater inf = dialog.getLayoutInflater();
		View v = inf.inflate(R.layout.filter_dialog, customView);

		TextView title = ((TextView) v.findViewById(R.id.title));

		title.setText(R.string.filter);
		FilterAdapter adapter = new FilterAdapter(this,
				R.layout.filter_item_row, filters.getFilters());

		CustomListView list = (CustomListView) v
				.findViewById(R.id.filter_list);

		list.addHeaderView(inf.inflate(R.layout.filter_header_category, null));
		TextView tview = ((TextView) v.findViewById(R.id.sorting));
		// A sort code other than 0, 1 or 2 leaves the label as the layout inflated it.
		switch (sorting) {
			case 0:
				tview.setText(R.string.relative);
				break;
			case 1:
				tview.setText(R.string.price_ascending);
				break;
			case 2:
				tview.setText(R.string.price_descending);
				break;
		}
		LinearLayout sortingLayout = (LinearLayout) v
				.findViewById(R.id.sorting_item);

		// Tapping the sorting row passes this dialog on to ShowNextDialogListener, which receives
		// it so it can act on it.
		sortingLayout.setOnClickListener(new ShowNextDialogListener(this,
				dialog));

		list.setOnItemClickListener(
				new CategoryProductsFilterItemClickListener(this, dialog));
		list.setAdapter(adapter);
		return dialog;
	}

	final AlertDialog createSortingDialog(Activity activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		FrameLayout customView = new FrameLayout(activity);
		// Back on the sorting dialog goes through ShowFilterDialogOnCancelListener; the three rows
		// each get their own sort listener and this dialog.
		builder.setOnCancelListener(new ShowFilterDialogOnCancelListener(this));
		builder.setNegativeButton(R.string.cancel,
				new CancelOnClickListener(this));
		AlertDialog dialog = builder.create();
		dialog.setView(customView, 0, 0, 0, 0);

		LayoutInflater inf = dialog.getLayoutInflater();
		View v = inf
				.inflate(R.layout.filter_dialog_sorting, customView);
		TextView title = ((TextView) v.findViewById(R.id.title));

		title.setText(R.string.sorting);
		LinearLayout relative = (LinearLayout) v.findViewById(R.id.relative);
		LinearLayout priceAscending = (LinearLayout) v
				.findViewById(R.id.price_ascending);
		LinearLayout priceDescending = (LinearLayout) v
				.findViewById(R.id.price_descending);
		relative.setOnClickListener(new SortNoneListener(this,
				dialog));
		priceAscending
				.setOnClickListener(new SortAscendingListener(this,
						dialog));
		priceDescending
				.setOnClickListener(new SortDescendingListener(this,
						dialog));
		return dialog;
	}

	final AlertDialog createFilterValuesDialog(Activity activity, String title,
	                                     ArrayList<FilterValue> items, String filterType) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		FrameLayout customView = new FrameLayout(activity);
		// Items are cloned one by one so the cancel listener can restore their earlier state; a
		// failed clone is skipped, so oldValues may be shorter than items, and null items gives an
		// empty list.
		final ArrayList<FilterValue> oldValues = new ArrayList<FilterValue>();
		if (items != null)
			for (FilterValue item : items) {
				try {
					oldValues.add(item.clone());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		builder.setOnCancelListener(
				new RestoreCheckedFiltersOnCancelListener(this,
						items, oldValues));

		// OK applies the selection through ApplyFilterListener; Cancel uses the same listener as
		// the filter dialog's Cancel button.
		builder.setPositiveButton(R.string.ok,
				new ApplyFilterListener(this));
		builder.setNegativeButton(R.string.cancel,
				new CancelFilterListener(this));
		AlertDialog dialog = builder.create();
		dialog.setView(customView, 0, 0, 0, 0);

		LayoutInflater inf = dialog.getLayoutInflater();
		View v = inf.inflate(R.layout.filter_dialog, customView);

		TextView titleView = ((TextView) v.findViewById(R.id.title));

		titleView.setText(title);
		FilterValueAdapter adapter = new FilterValueAdapter(this,
				R.layout.filter_values_item_row, items, filterType);

		CustomListView list = (CustomListView) v
				.findViewById(R.id.filter_list);
		list.setAdapter(adapter);
		return dialog;
	}

	/**
	 * Same layout and cloning as createFilterValuesDialog, but OK applies a price range from the
	 * items, Cancel goes to CancelSortListener, and back restores through the range listener.
	 */
	final AlertDialog createFilterValuesDialogAlt(Activity activity, String title,
	                                        ArrayList<FilterValue> items, String filterType) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		FrameLayout customView = new FrameLayout(activity);
		final ArrayList<FilterValue> oldValues = new ArrayList<FilterValue>();
		if (items != null)
			for (FilterValue item : items) {
				try {
					oldValues.add(item.clone());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		builder.setOnCancelListener(
				new RestoreCheckedRangeOnCancelListener(this,
						items, oldValues));

		builder.setPositiveButton(R.string.ok,
				new ApplyPriceRangeListener(this, items));
		builder.setNegativeButton(R.string.cancel,
				new CancelSortListener(this));
		AlertDialog dialog = builder.create();
		dialog.setView(customView, 0, 0, 0, 0);

		LayoutInflater inf = dialog.getLayoutInflater();
		View v = inf.inflate(R.layout.filter_dialog, customView);

		TextView titleView = ((TextView) v.findViewById(R.id.title));

		titleView.setText(title);
		FilterValueAdapter adapter = new FilterValueAdapter(this,
				R.layout.filter_values_item_row, items, filterType);

		CustomListView list = (CustomListView) v
				.findViewById(R.id.filter_list);
		list.setAdapter(adapter);
		return dialog;
	}
}
