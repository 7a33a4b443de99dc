/*
 * Shows product search results for a term passed in the launching intent under the "text" key.
 * Products are loaded on a cached thread pool, and the list, filters, sorting, category and price
 * range are saved to and restored from instance state, with lists stored as Gson JSON. The
 * action-bar search view sends each text change to an autocomplete task. Submitting a search, or
 * clicking a keyword suggestion, starts a new instance of this activity, and a merchant suggestion
 * opens MerchantActivity. The filter dialog is the hub for the other dialogs: cancelling it
 * restores the settings snapshot taken when it opened, and confirming it clears the list and
 * reloads from page 1.
 */
package gr.lorlatro.bestprice.activities;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.util.LruCache;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.SearchView.OnQueryTextListener;
import android.support.v7.widget.SearchView.OnSuggestionListener;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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
import gr.lorlatro.bestprice.adapter.CategoryAdapter;
import gr.lorlatro.bestprice.adapter.FilterAdapter;
import gr.lorlatro.bestprice.adapter.FilterValueAdapter;
import gr.lorlatro.bestprice.adapter.ProductListMode;
import gr.lorlatro.bestprice.adapter.ProductsAdapter;
import gr.lorlatro.bestprice.client.responses.Category;
import gr.lorlatro.bestprice.client.responses.FilterValue;
import gr.lorlatro.bestprice.client.responses.Filters;
import gr.lorlatro.bestprice.client.responses.ShortProduct;
import gr.lorlatro.bestprice.client.responses.Suggestion;
import gr.lorlatro.bestprice.db.BestpriceDbHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Implements both search-view listener interfaces so that text changes, submits and suggestion
 * clicks all arrive here directly. Task and listener helper objects receive this activity and are
 * run or attached from its lifecycle and dialog code.
 */
public class SearchProductsActivity extends ActionBarActivity implements OnQueryTextListener, OnSuggestionListener {
	
	/**
	 * Read from the database once in onCreate; onSuggestionClick indexes it by the position the
	 * search view reports.
	 */
	protected ArrayList<Suggestion> suggestions;
	/**
	 * Fetched from the application singleton when the activity object is constructed, which is
	 * before onCreate runs.
	 */
	protected BestpriceDbHelper dbHelper = (BestpriceDbHelper) BestpriceApplication.getInstance().getDBHelper();
	protected SearchView searchView;
	private Menu menu;

	/**
	 * Current autocomplete text. It is saved with the instance state, and a non-empty value makes
	 * onCreateOptionsMenu expand the search view again after recreation.
	 */
	protected String query;
	/**
	 * Dialog fields are kept so that onDestroy can close them; filterDialog is rebuilt each time
	 * it is shown rather than reused.
	 */
	AlertDialog filterDialog;
	AlertDialog sortingDialog; 
	AlertDialog categoriesDialog;
	AlertDialog filterValuesDialog;
	AlertDialog filterValuesDialogAlt;
	AlertDialog emptySearchDialog;
	AlertDialog networkErrorDialog;
	TextView headerView;
	LinearLayout headerLayout;
	LinearLayout footerLayout;
	LinearLayout progressHeader;
	Button loadMoreButton;
	
	/**
	 * The same list object is handed to productsAdapter, so it is cleared and refilled in place
	 * rather than replaced.
	 */
	public ArrayList<ShortProduct> products;
	ArrayList<Category> categories;
	
	ProductsAdapter productsAdapter;
	/**
	 * Sized in onCreate to one eighth of the app's memory class.
	 */
	public LruCache<String, Bitmap> imageCache;
	
	/**
	 * 0 is relevance, 1 is ascending price and 2 is descending price, matching the labels in the
	 * filter and sorting dialogs. The previous* fields hold the snapshot that the filter dialog
	 * restores on cancel.
	 */
	int sorting = 0;
	int previousSorting = 0;
	int categoryId = 0;
	int previousCategory = 0;
	String categoryDesc;
	String previousCategoryDesc;
	String pendingQuery = null;
	long minPrice = 0L; 
	long maxPrice = 0L;
	long previousMinPrice = 0L; 
	long previousMaxPrice = 0L;
	/**
	 * Starts at 1 and goes back to 1 whenever the filter dialog's OK reloads the list.
	 */
	int page = 1;
	int pageSize = 25;
	/**
	 * Tells onCreate whether to put the load-more button back into the footer after a restore.
	 */
	boolean footerShown = false;
	
	/**
	 * Null until filters are known. While it is null the sort menu item does nothing, and a
	 * restored non-empty list shows the search header.
	 */
	Filters currentFilters;
	Filters previousFilters;
	String searchText;
	String filterQuery;
	
	/**
	 * Run again by the network error dialog's Retry button.
	 */
	Runnable scheduledTask;
	protected Runnable queryTask;
	Runnable loadFiltersTask; 
	Runnable showNetworkErrorTask;
	private Runnable showEmptySearchTask;
	
	Runnable loadProductsTask;
	boolean searchPending = false;
	
	/**
	 * Bundle keys shared by onSaveInstanceState and onCreate. textKey also names the intent extra
	 * that carries the search term into new instances.
	 */
	private final String queryKey = "query";
	private final String textKey = "text";
	private final String pageKey = "page";
	private final String listKey = "list";
	private final String filterKey = "filter";
	private final String previousFilterKey = "previous_filter";
	private final String minKey = "min";
	private final String maxKey = "max";
	private final String previousMinKey = "previous_min";
	private final String previousMaxKey = "previous_max";
	private final String footerKey = "footer";
	private final String sortingKey = "sorting";
	private final String previousSortingKey = "previous_sorting";
	private final String sortingDescKey = "sorting_desc";
	private final String categoryKey = "category";
	private final String categoryDescKey = "category_desc";
	private final String previousCategoryKey = "previous_category";
	private final String previousCategoryDescKey = "previous_category_desc";
	
	/**
	 * Created in onCreate and shut down in onDestroy; most callers check isShutdown first, so late
	 * UI events after destroy do not submit work.
	 */
	ExecutorService executor;
	
	/**
	 * Each task is built once and given this activity; every execute reuses the same Runnable
	 * instance, so overlapping runs share one object.
	 */
	public SearchProductsActivity() {
		showNetworkErrorTask = new ShowSearchErrorDialogRunnable(this);
		showEmptySearchTask = new ShowDialogLaterRunnable(this);
		loadProductsTask = new SearchTask(this);
		loadFiltersTask = new SearchFiltersTask(this);
		queryTask = new SearchAutocompleteTask(this);
	}
	
	//ignore the first empty query on search view collapse
	private boolean ignoreFirstQuery = true;

	/**
	 * Saved state is read after the intent extras, so a restored search term overrides the
	 * intent's term. The product list is restored before the adapter is created, so the adapter
	 * wraps the restored list. An empty list triggers a fresh load instead of a rebuild of the
	 * header and footer.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_products);
		Log.v("SearchProductsActivity", "start");

		//check the query supplied by the user
		Bundle extras = this.getIntent().getExtras();
		if (extras != null) {
			this.searchText = extras.getString(textKey);
		}
		
		//retrieve the search term from the previous search
		if (savedInstanceState != null) {
			this.searchText = savedInstanceState.getString(textKey);
			this.query = savedInstanceState.getString(queryKey);
			this.sorting = savedInstanceState.getInt(sortingKey);
			this.previousSorting = savedInstanceState.getInt(previousSortingKey);
			this.categoryId = savedInstanceState.getInt(categoryKey);
			this.categoryDesc = savedInstanceState.getString(categoryDescKey);
			this.previousCategory = savedInstanceState.getInt(previousCategoryKey);
			this.previousCategoryDesc = savedInstanceState.getString(previousCategoryDescKey);
			this.minPrice = savedInstanceState.getLong(minKey);
			this.maxPrice = savedInstanceState.getLong(maxKey);
			this.previousMinPrice = savedInstanceState.getLong(previousMinKey);
			this.previousMaxPrice = savedInstanceState.getLong(previousMaxKey);
			this.page = savedInstanceState.getInt(pageKey);
			this.footerShown = savedInstanceState.getBoolean(footerKey);
			
			//retrieve the previous products and filters
			final Gson gson = new Gson();
			String json = savedInstanceState.getString(listKey);
			if (json != null) {
				// Supplies the full generic list type so Gson can build a list of ShortProduct
				// elements.
				Type token = new SearchProductListType(this).getType();
				this.products = gson.fromJson(json, token);
			}
			
			// A missing key gives a null string, and Gson returns null for it, so currentFilters
			// stays null when no filters were saved.
			this.currentFilters = gson.fromJson(savedInstanceState.getString(filterKey), Filters.class);
			this.previousFilters = gson.fromJson(savedInstanceState.getString(previousFilterKey), Filters.class);
		} 
		if (this.searchText == null) {
			// finish only asks for the activity to close; the rest of onCreate still runs.
			this.finish();
		}
		
		//get cache size in bytes
		final int memClass = ((ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
		// For example, a memory class of 64 gives 1024 * 1024 * 64 / 8 = 8,388,608.
		final int cacheSize = 1024 * 1024 * memClass / 8;
		this.imageCache = new BitmapMemoryCache(this, cacheSize);

		//set the action bar
		this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		this.getSupportActionBar().setTitle(searchText);
		
		//load existing suggestions
		final SQLiteDatabase db = dbHelper.getReadableDatabase();
		this.suggestions = dbHelper.getSuggestions(db);
		// The database is opened only long enough to copy the suggestions into memory.
		db.close();
		
		//create a thread pool executor
		this.executor = Executors.newCachedThreadPool();
		
		//create the error dialogs and prepare for subsequent display 
		this.networkErrorDialog = this.createNetworkErrorDialog(this);
		// Both dialogs are built now but stay hidden until shown later.
		this.emptySearchDialog = this.createEmptySearchDialog(this);
		
		//check if the saved state is empty 
		if (this.products == null) {
			// Guarantees a non-null list before the adapter takes its reference to it.
			this.products = new ArrayList<ShortProduct>();
		}
		
		this.productsAdapter = new ProductsAdapter(this, R.layout.products_item_row, products, imageCache, ProductListMode.SEARCH);
 
	    final CustomListView list = (CustomListView) this.findViewById(android.R.id.list);
	    this.progressHeader = (LinearLayout) this.findViewById(R.id.linlaHeaderProgress);
	    
	    //populate on demand header and footer views
		this.headerLayout = new LinearLayout(this);
		// The header and footer containers are added to the list once and left empty. Later code
		// swaps their children instead of adding or removing list header and footer views.
		this.headerLayout.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		this.headerLayout.setOrientation(LinearLayout.VERTICAL);
		list.addHeaderView(this.headerLayout);
		this.footerLayout = new LinearLayout(this);
		this.footerLayout.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		this.footerLayout.setOrientation(LinearLayout.VERTICAL);
		list.addFooterView(this.footerLayout);  
		final LayoutInflater inflater = this.getLayoutInflater();
		// Inflated without a parent and placed into headerLayout only when the search header is
		// needed.
		this.headerView = (TextView) inflater.inflate(R.layout.search_header, null);
		this.loadMoreButton = new Button(this);
		this.loadMoreButton.setText(this.getString(R.string.load_more));
		this.loadMoreButton.setOnClickListener(new SearchLoadMoreClickListener(this));

		list.setOnItemClickListener(new SearchResultClickListener(this));
		list.setOnItemLongClickListener(new SearchItemLongClickListener(this));
		list.setAdapter(productsAdapter);
		
		//resume the previous state if available
		if (this.products.isEmpty()) {
			progressHeader.setVisibility(View.VISIBLE);
			if (BestpriceApplication.getInstance().isReady() && !this.executor.isShutdown()) {
				this.executor.execute(this.loadProductsTask);
			}
		} else {
			if (this.currentFilters == null) {
				String headerText = this.getString(R.string.search_empty) + " <b>" + searchText + "</b>";
				this.headerView.setText(Html.fromHtml(headerText));
				this.headerLayout.removeAllViewsInLayout();
				this.headerLayout.addView(this.headerView);
			}
			if (this.footerShown) {
				this.footerLayout.removeAllViews();
				this.footerLayout.addView(this.loadMoreButton);
			}
		}
	}
	
	@Override
	protected void onResume() {
		// menu is still null on the first resume, before the options menu exists, so nothing is
		// collapsed then.
		super.onResume();
        //collapse the search view on resume
		if (this.menu != null) {
			MenuItemCompat.collapseActionView(this.menu.findItem(R.id.menu_search));
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Paired with activityStop in onStop for analytics tracking.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
	
	@Override 
	protected void onDestroy() {
		// The first three dialogs are closed with cancel, which fires their cancel listeners;
		// filterDialog's listener therefore restores the previous filter snapshot during destroy.
		// The others use dismiss, which does not fire cancel listeners, so the sorting and
		// category dialogs do not reopen the filter dialog here.
		super.onDestroy();
		if (this.networkErrorDialog != null) {
			this.networkErrorDialog.hide();
			this.networkErrorDialog.cancel();
			this.networkErrorDialog = null;
		}
		
		if (this.emptySearchDialog != null) {
			this.emptySearchDialog.hide();
			this.emptySearchDialog.cancel();
			this.emptySearchDialog = null;
		}
		
		if (this.filterDialog != null) {
			this.filterDialog.hide();
			this.filterDialog.cancel();
			this.filterDialog = null;
		}
		
		if (this.sortingDialog != null) {
			this.sortingDialog.hide();
			this.sortingDialog.dismiss();
			this.sortingDialog = null;
		}
		
		if (this.categoriesDialog != null) {
			this.categoriesDialog.hide();
			this.categoriesDialog.dismiss();
			this.categoriesDialog = null;
		}
		
		if (this.filterValuesDialog != null) {
			this.filterValuesDialog.hide();
			this.filterValuesDialog.dismiss();
			this.filterValuesDialog = null;
		}
		
		if (this.filterValuesDialogAlt != null) {
			this.filterValuesDialogAlt.hide();
			this.filterValuesDialogAlt.dismiss();
			this.filterValuesDialogAlt = null;
		}
		
		if (this.executor != null) {
			// shutdown lets queued tasks finish but rejects new ones, which is why other code
			// checks isShutdown before executing.
			this.executor.shutdown();
		}
	} 
	
	/**
	 * Every field written here must match a read in onCreate under the same key, or that value is
	 * lost on recreation.
	 */
	@Override   
	public void onSaveInstanceState(Bundle outState) {
		//keep track of the state of all panes etc to be able to restore it upon recreation
		outState.putString(this.queryKey, this.query);
		outState.putString(this.textKey, this.searchText);
		outState.putInt(this.sortingKey, this.sorting);
		outState.putInt(this.previousSortingKey, this.previousSorting);
		outState.putInt(this.categoryKey, this.categoryId);
		outState.putString(this.categoryDescKey, this.categoryDesc);
		outState.putInt(this.previousCategoryKey, this.previousCategory);
		outState.putString(this.previousCategoryDescKey, this.previousCategoryDesc);
		outState.putLong(this.minKey, this.minPrice);
		outState.putLong(this.maxKey, this.maxPrice);
		outState.putLong(this.previousMinKey, this.previousMinPrice);
		outState.putLong(this.previousMaxKey, this.previousMaxPrice);
		outState.putInt(this.pageKey, this.page);
		outState.putBoolean(this.footerKey, this.footerShown);
		
		//save the products and filters lists
		final Gson gson = new Gson();
		// A null field is written as the JSON text "null", which reads back as null in onCreate.
		outState.putString(this.listKey, gson.toJson(this.products));
		outState.putString(this.filterKey, gson.toJson(this.currentFilters));
		outState.putString(this.previousFilterKey, gson.toJson(this.previousFilters));
		
	    super.onSaveInstanceState(outState);
	}

	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
		// Kept so that onResume can collapse the search item later.
		this.menu = menu;
    	final MenuInflater inflater = this.getMenuInflater();
		inflater.inflate(R.menu.search_menu, menu);
		
		//Get the search menu.
        SearchManager manager = (SearchManager) this.getSystemService(Context.SEARCH_SERVICE);
    	this.searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.menu_search));
        
    	//Enable Search using the given searchable info
        if (this.searchView != null) {
        	// Uses the searchable configuration declared for this component.
        	this.searchView.setSearchableInfo(manager.getSearchableInfo(this.getComponentName()));
        	//configure the search view
            searchView.setIconifiedByDefault(true);
            ImageView icon = (ImageView) searchView.findViewById(R.id.search_mag_icon);
            icon.setImageResource(R.drawable.ic_action_search);
        }
        
        //set the event listeners
        this.searchView.setOnQueryTextListener(this);
        this.searchView.setOnSuggestionListener(this);
        
        //reopen the autocomplete search in case it was active before the restore
        if (this.query != null && !this.query.isEmpty()) {
        	MenuItemCompat.expandActionView(menu.findItem(R.id.menu_search));
        	this.searchView.setQuery(query, false);
        }
        
        return super.onCreateOptionsMenu(menu);
    }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home closes the activity instead of navigating up. The sort item opens the filter dialog
		// with a fresh snapshot, and only once filters have loaded.
		switch (item.getItemId()) {
			case android.R.id.home:
				this.finish();
				break;
			case R.id.menu_sort:
				if (this.currentFilters != null) {
					this.filterDialog = this.createFilterDialog(this, true);
					this.filterDialog.show();
				}
				break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onBackPressed() {
		this.finish();
	}
	
	@Override
	public boolean onSuggestionSelect(int position) {
		// Returning false leaves suggestion selection to the search view's default handling.
		return false;
	}

	/**
	 * A suggestion id of 0 marks a plain keyword, which opens a new search without finishing this
	 * one; any other id is passed to MerchantActivity as "id". Any exception returns false: for
	 * example, with 3 stored suggestions a click at position 5 throws, and the search view then
	 * falls back to its own handling.
	 */
	@Override
	public boolean onSuggestionClick(int position) {
		boolean handled = false;
		//handle the click on a suggestion
		try {
			final Suggestion suggestion = suggestions.get(position);
			if (suggestion.getId() == 0) {
				//search keyword was selected
				this.query = suggestion.getText();
				this.searchView.setQuery(query, false);
				final Intent intent = new Intent(this, SearchProductsActivity.class);
				intent.putExtra(this.textKey, suggestion.getText());
				this.startActivity(intent);
			} else {
				//merchant was selected
				final Intent intent = new Intent(this, MerchantActivity.class);
				intent.putExtra("id", suggestion.getId());
				this.startActivity(intent);
			}
			handled = true;
		} catch (Exception ex) {
		}
		return handled;
	}

	@Override
	public boolean onQueryTextChange(String query) {
		//handle the change of query (autocomplete) 
		if (ignoreFirstQuery && query.isEmpty()) {
			//reset the flag without remembering the query
			ignoreFirstQuery = false;
		} else {
			// Each text change, including each keystroke, runs the same queryTask again on the
			// pool. A non-empty first change leaves ignoreFirstQuery true, so a later empty change
			// is still skipped once.
			this.query = query;
			if (!this.executor.isShutdown()) {
				this.executor.execute(this.queryTask);
			}
		}
		return false;
	}
	
	@Override
	public boolean onQueryTextSubmit(String query) {
		//handle any final search
		final Intent intent = new Intent(this, SearchProductsActivity.class);
		intent.putExtra(this.textKey, query);
		this.startActivity(intent);
		this.finish();
		return true;
	}
	
	/**
	 * Uses the shared general_dialog layout inside a FrameLayout; Exit finishes the activity.
	 */
	private AlertDialog createNetworkErrorDialog(Activity activity) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		final FrameLayout frameLayout = new FrameLayout(activity);
		builder.setPositiveButton(R.string.retry, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				networkErrorDialog.cancel();
				// Retry reruns the load that failed, the activity's last scheduled task.
				progressHeader.setVisibility(View.VISIBLE);	
				// Retry is skipped when the application is not ready or the executor has been shut
				// down.
				if (BestpriceApplication.getInstance().isReady() && !executor.isShutdown()) {
					executor.execute(scheduledTask);
				}
			}
		});
		builder.setNegativeButton(R.string.exit, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				finish();
			}
		});
		final AlertDialog dialog = builder.create();
		// Zero spacing removes the default padding around the custom view.
		dialog.setView(frameLayout, 0, 0, 0, 0);
		final LayoutInflater inflater = dialog.getLayoutInflater();
		// With a non-null root, inflate attaches the layout and returns the FrameLayout itself, so
		// findViewById searches the inflated children.
		final View dialogContainer = inflater.inflate(R.layout.general_dialog, frameLayout);
		final TextView titleView = (TextView) dialogContainer.findViewById(R.id.title);
		titleView.setText(R.string.network_error_title);
		final TextView message= (TextView) dialogContainer.findViewById(R.id.description);
		message.setText(R.string.network_error_message);
		return dialog;
	}
	
	
	/**
	 * Informational only: OK just cancels the dialog.
	 */
	private AlertDialog createEmptySearchDialog(Activity activity) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		final FrameLayout frameLayout = new FrameLayout(activity);
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				emptySearchDialog.cancel();
			}
		});
		final AlertDialog dialog = builder.create();
		dialog.setView(frameLayout, 0, 0, 0, 0);
		final LayoutInflater inflater = dialog.getLayoutInflater();
		final View dialogContainer = inflater.inflate(R.layout.general_dialog, frameLayout);
		final TextView titleView = (TextView) dialogContainer.findViewById(R.id.title);
		titleView.setText(R.string.search_placeholder);
		final TextView message= (TextView) dialogContainer.findViewById(R.id.description);
		message.setText(R.string.empty_search_message);
		return dialog;
	}
	
	/**
	 * storePrevious is true only when the dialog is opened from the menu. The sorting and category
	 * dialogs pass false when they reopen it, so the snapshot from the start of editing survives
	 * those round trips and a final cancel restores it.
	 */
	final AlertDialog createFilterDialog(Activity activity, boolean storePrevious) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		final FrameLayout frameLayout = new FrameLayout(activity);

		if (storePrevious) {
			//preserve the previous set of filters for potential restore upon cancel
			this.previousSorting = this.sorting;
			this.previousMinPrice = this.minPrice;
			this.previousMaxPrice = this.maxPrice;
			this.previousCategory = this.categoryId;
			// Strings are copied and filters are cloned so that later edits do not change the
			// snapshot; a failed clone is printed and the old previousFilters stays.
			this.previousCategoryDesc = (this.categoryDesc == null) ? null : new String(this.categoryDesc);
			try {
				this.previousFilters = this.currentFilters.clone();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				//clear the products and reload
				pendingQuery = query;
				query = null;
				products.clear();
				page = 1;
				productsAdapter.notifyDataSetChanged();
				footerShown = false;
				
				//clear the loading progress indicators
				headerLayout.removeAllViews();
				footerLayout.removeAllViews();
				findViewById(R.id.linlaHeaderProgress).setVisibility(View.VISIBLE);
				
				//start loading in another thread
				executor.execute(loadProductsTask);
			}
		});
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				filterDialog.cancel();
			}
		});
		// Fires on the Cancel button, the back key, an outside touch and onDestroy's cancel, but
		// not on OK, so OK keeps the edited values. If cloning previousFilters fails, the error is
		// printed and currentFilters keeps the edited values.
		builder.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				//restore the previous filters
				sorting = previousSorting;
				minPrice = previousMinPrice;
				maxPrice = previousMaxPrice;
				categoryId = previousCategory;
				categoryDesc = (previousCategoryDesc == null) ? null : new String(previousCategoryDesc);
				try {
					currentFilters = previousFilters.clone();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
		final AlertDialog dialog = builder.create();
		dialog.setView(frameLayout, 0, 0, 0, 0);
		final LayoutInflater inflater = dialog.getLayoutInflater();
		final View dialogContainer = inflater.inflate(R.layout.filter_dialog, frameLayout);

		//configure the title
		final TextView titleView = (TextView) dialogContainer.findViewById(R.id.title);
		titleView.setText(R.string.filter);

		//configure the top of list with the sorting and category options
		FilterAdapter filterAdapter = new FilterAdapter(this, R.layout.filter_item_row, currentFilters.getFilters());
		final CustomListView filterList = (CustomListView) dialogContainer.findViewById(R.id.filter_list);
		// The sorting and category rows sit in a list header above the filter rows.
		View header = inflater.inflate(R.layout.filter_header_search, null);
		filterList.addHeaderView(header);
		
		//show the selected sorting description
		final TextView sortingView = (TextView) dialogContainer.findViewById(R.id.sorting);
		// A sorting value other than 0, 1 or 2 leaves the layout's own text.
		switch (sorting) {
			case 0:
				sortingView.setText(R.string.relative);
				break;
			case 1:
				sortingView.setText(R.string.price_ascending);
				break;
			case 2:
				sortingView.setText(R.string.price_descending);
				break;
		}
		
		//show the selected category description
		final TextView categoryView = (TextView) dialogContainer.findViewById(R.id.category);
		// Category id 0 means all categories, matching the first entry built in
		// createCategoriesDialog.
		if (this.categoryId == 0) {
			categoryView.setText(R.string.all);
		}
		else {
			categoryView.setText(categoryDesc);
		}

		//sorting option selection
		LinearLayout layout = (LinearLayout) dialogContainer.findViewById(R.id.sorting_item);
		// Sub-dialog listeners get the parent dialog they are replacing.
		layout.setOnClickListener(new ShowSortingDialogListener(this, dialog));
		
		//category option selection
		layout = (LinearLayout) dialogContainer.findViewById(R.id.category_item);
		layout.setOnClickListener(new ShowCategoryDialogListener(this, dialog));

		filterList.setOnItemClickListener(new FilterItemClickListener(this, dialog));
		filterList.setAdapter(filterAdapter);
		return dialog;
	}
	
	/**
	 * Cancelling, including through the Cancel button, reopens the filter dialog with
	 * storePrevious false, so the original snapshot is kept.
	 */
	final AlertDialog createSortingDialog(Activity activity) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		final FrameLayout frameLayout = new FrameLayout(activity);

		builder.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				filterDialog = createFilterDialog(activity, false);
				filterDialog.show();
			}
		});
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				sortingDialog.cancel();
			}
		});
		

		final AlertDialog dialog = builder.create();
		dialog.setView(frameLayout, 0, 0, 0, 0);
		final LayoutInflater inflater = dialog.getLayoutInflater();
		final View dialogContainer = inflater.inflate(R.layout.filter_dialog_sorting, frameLayout);

		//configure the title
		final TextView titleView = (TextView) dialogContainer.findViewById(R.id.title);
		titleView.setText(R.string.sorting);

		//sorting by relevance
		LinearLayout layout = (LinearLayout) dialogContainer.findViewById(R.id.relative);
		layout.setOnClickListener(new SortByRelevanceListener(this, dialog));

		//sorting by ascending price
		layout = (LinearLayout) dialogContainer.findViewById(R.id.price_ascending);
		layout.setOnClickListener(new SortByPriceAscendingListener(this, dialog));
		
		//sorting by descending price
		layout = (LinearLayout) dialogContainer.findViewById(R.id.price_descending);
		layout.setOnClickListener(new SortByPriceDescendingListener(this, dialog));
		
		return dialog;
	}
	
	/**
	 * Cancelling returns to the filter dialog without taking a new snapshot, as the sorting dialog
	 * does.
	 */
	final AlertDialog createCategoriesDialog(Activity activity) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		final FrameLayout frameLayout = new FrameLayout(activity);

		builder.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				filterDialog = createFilterDialog(activity, false);
				filterDialog.show();
			}
		});
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				categoriesDialog.cancel();
			}
		});

		final AlertDialog dialog = builder.create();
		dialog.setView(frameLayout, 0, 0, 0, 0);
		final LayoutInflater inflater = dialog.getLayoutInflater();
		final View dialogContainer = inflater.inflate(R.layout.filter_dialog, frameLayout);

		//configure the title
		final TextView titleView = (TextView) dialogContainer.findViewById(R.id.title);
		titleView.setText(R.string.categories);
		
		//configure the list adapter
		this.categories = new ArrayList<Category>();
		this.categories.add(new Category(this.getString(R.string.all), 0));

		if (currentFilters.getCats() != null) {
			this.categories.addAll(currentFilters.getCats());
		}
		if (currentFilters.getTop_categories() != null) {
			this.categories.addAll(currentFilters.getTop_categories());
		}
		if (currentFilters.getRoot_categories() != null) {
			this.categories.addAll(currentFilters.getRoot_categories());
		}
		
		CategoryAdapter adapter = new CategoryAdapter(this, R.layout.filter_categories_item_row, this.categories);
		final CustomListView filterList = (CustomListView) dialogContainer.findViewById(R.id.filter_list);
		filterList.setOnItemClickListener(new CategorySelectListener(this, dialog));
		filterList.setAdapter(adapter);
		return dialog;
	}
	
	/**
	 * The adapter works on the live values list, and backup holds per-item clones for restore on
	 * cancel. A value whose clone throws is skipped, so backup can be shorter than values. A null
	 * values list gives an empty backup.
	 */
	final AlertDialog createFilterValuesDialog(Activity activity, String title, ArrayList<FilterValue> values, String filterType) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		final FrameLayout frameLayout = new FrameLayout(activity);

		//prepare a clone of the current list of values in case a restore is needed
		ArrayList<FilterValue> backup = new ArrayList<FilterValue>();
		if (values != null) {
			for (FilterValue filterValue:values) {
				try {
					backup.add(filterValue.clone());
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}

		//configure the list adapter
		FilterValueAdapter adapter = new FilterValueAdapter(this, R.layout.filter_values_item_row, values, filterType);
		// Cancel receives both the live and backup lists; OK goes to PriceRangeSelectListener.
		builder.setOnCancelListener(new FilterCancelListener(this, values, backup));
		builder.setPositiveButton(R.string.ok, new PriceRangeSelectListener(this, values));
		builder.setNegativeButton(R.string.cancel, new DismissOnCancelListener(this));
 
		final AlertDialog dialog = builder.create();
		dialog.setView(frameLayout, 0, 0, 0, 0);
		final LayoutInflater inflater = dialog.getLayoutInflater();
		final View dialogContainer = inflater.inflate(R.layout.filter_dialog, frameLayout);

		//configure the title
		final TextView titleView = (TextView) dialogContainer.findViewById(R.id.title);
		titleView.setText(title);
		
		//configure the list adapter
		final CustomListView filterList = (CustomListView) dialogContainer.findViewById(R.id.filter_list);
		filterList.setAdapter(adapter);
		return dialog;
	}
	
	/**
	 * Builds the same backup and list as createFilterValuesDialog but attaches a different set of
	 * listeners for cancel, OK and Cancel.
	 */
	final AlertDialog createFilterValuesDialogAlt(Activity activity, String title, ArrayList<FilterValue> values, String filterType) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		final FrameLayout frameLayout = new FrameLayout(activity);
		
		//prepare a clone of the current list of values in case a restore is needed
		ArrayList<FilterValue> backup = new ArrayList<FilterValue>();
		if (values != null) {
			for (FilterValue filterValue:values) {
				try {
					backup.add(filterValue.clone());
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
		
		//configure the list adapter
		FilterValueAdapter adapter = new FilterValueAdapter(this, R.layout.filter_values_item_row, values, filterType);
		builder.setOnCancelListener(new FilterRestoreCancelListener(this, values, backup));
		builder.setPositiveButton(R.string.ok, new SearchDialogConfirmListener(this));
		builder.setNegativeButton(R.string.cancel, new SearchDialogCancelListener(this));
 
		final AlertDialog dialog = builder.create();
		dialog.setView(frameLayout, 0, 0, 0, 0);
		final LayoutInflater inflater = dialog.getLayoutInflater();
		final View dialogContainer = inflater.inflate(R.layout.filter_dialog, frameLayout);

		//configure the title
		final TextView titleView = (TextView) dialogContainer.findViewById(R.id.title);
		titleView.setText(title);
		
		//configure the list adapter
		final CustomListView filterList = (CustomListView) dialogContainer.findViewById(R.id.filter_list);
		filterList.setAdapter(adapter);
		return dialog;
	}

}
