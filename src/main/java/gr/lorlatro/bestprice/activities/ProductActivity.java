/*
 * Shows one product, identified by an id string taken from the launching intent's extras or from
 * restored state, in an action-bar tab pager. The tab layout depends on whether the product has
 * features: the map tab sits at index 2 with features and at index 1 without. Background work runs
 * as Runnable objects built in the constructor and submitted to a cached thread pool, while the
 * periodic task is posted to a main-thread Handler between onResume and onPause. Location comes
 * from a Play Services LocationClient connected in onResume, and the fields lastLocation,
 * locationFailed and tabIndex let the connection callbacks and onTabSelected decide together when
 * to show the location dialog and the no-location banner. The product and the merchant lists
 * survive recreation as Gson JSON strings in the saved-instance bundle.
 */
package gr.lorlatro.bestprice.activities;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.LruCache;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBar.Tab;
import android.support.v7.app.ActionBar.TabListener;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.SearchView.OnQueryTextListener;
import android.support.v7.widget.SearchView.OnSuggestionListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.location.LocationClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.gson.Gson;

import gr.lorlatro.bestprice.BestpriceApplication;
import gr.lorlatro.bestprice.R;
import gr.lorlatro.bestprice.client.responses.FullProduct;
import gr.lorlatro.bestprice.client.responses.ShortMerchant;
import gr.lorlatro.bestprice.client.responses.Suggestion;
import gr.lorlatro.bestprice.db.BestpriceDbHelper;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Implements the tab, search and Play Services location callbacks itself, so every registration in
 * this class passes this.
 */
public class ProductActivity extends ActionBarActivity implements TabListener, OnQueryTextListener, OnSuggestionListener,
		GooglePlayServicesClient.ConnectionCallbacks, GooglePlayServicesClient.OnConnectionFailedListener, LocationListener {
	/**
	 * Required: onCreate calls finish when neither the intent nor the saved state supplies it.
	 */
	protected String productId;
	protected FullProduct product;
	protected ArrayList<Suggestion> suggestions;

	/**
	 * Non-null after onCreate; when it is non-empty, a location fix triggers the nearby-merchants
	 * task.
	 */
	protected ArrayList<ShortMerchant> merchants;

	/**
	 * Only replaced with a fresh empty list in onCreate when merchants is null; otherwise it keeps
	 * whatever the bundle restored.
	 */
	protected ArrayList<ShortMerchant> nearbyMerchants;

	/**
	 * Sized in onCreate to an eighth of the device memory class.
	 */
	protected LruCache<String, Bitmap> bitmapCache;
	protected String searchQuery;
	protected ExecutorService executor;
	protected boolean locationRequested;
	/**
	 * The activity is constructed on the main thread, so this handler runs posted tasks on the UI
	 * thread.
	 */
	Handler handler = new Handler();
	/**
	 * Cleared in onPause and onDisconnected, so a new connection has to supply a fresh fix.
	 */
	protected Location lastLocation;
	protected SearchView searchView;
	/**
	 * The field initializer runs before the constructor body, so the application instance must
	 * already exist when the activity is created.
	 */
	protected BestpriceDbHelper dbHelper = (BestpriceDbHelper)BestpriceApplication.getInstance().getDBHelper();
	/**
	 * Set once in onDestroy and never cleared.
	 */
	boolean destroyed;
	AlertDialog networkErrorDialog;
	AlertDialog priceAlertDialog;
	protected AlertDialog locationDisabledDialog;
	protected TextView noLocationView;
	boolean firstLocation = true;
	/**
	 * Compared by the location callbacks against the map tab index, which is 2 with features and 1
	 * without.
	 */
	protected int tabIndex = 0;
	private Runnable showPriceDialogTask;
	Runnable periodicRefreshTask;
	Runnable pendingTask;

	Runnable loadProductTask;

	protected Runnable loadMerchantsTask;

	protected Runnable loadNearbyMerchantsTask;

	protected Runnable searchSuggestionsTask;

	protected Runnable setFavoriteTask;

	protected Runnable removeFavoriteTask;
	protected LocationRequest locationRequest;
	protected LocationClient locationClient;
	private ProductPagerAdapter featureTabsAdapter;
	private ReducedProductPagerAdapter basicTabsAdapter;
	protected LinearLayout progressHeader;
	/**
	 * Bundle keys shared by onSaveInstanceState and onCreate; renaming one means state saved under
	 * the old name is no longer restored.
	 */
	private final String positionKey = "position";

	private final String productKey = "product";

	private final String listKey = "list";

	private final String nearbyListKey = "nearbyList";

	private final String queryKey = "query";
	/**
	 * Also used to read the product id from the launching intent's extras.
	 */
	private final String idKey = "id";
	private int position = 0;

	protected int pendingTab;
	/**
	 * Lets onQueryTextChange skip exactly one empty query, the first one it receives.
	 */
	private boolean ignoreEmptyQuery = true;
	protected boolean locationFailed;
	boolean ready = true;
	boolean loaded;
	long selectedPrice;
	int wishlistState;
	boolean fromCache;

	/**
	 * Rebuilds the tabs for a product without features. It clears the existing tabs, installs a
	 * new adapter on the pager, and adds one tab per page with this activity as listener, so tab i
	 * maps to page i. Unlike setupFeatureTabs, it does not restore the previously selected tab. An
	 * IllegalStateException is swallowed, which leaves whatever tabs were added before it was
	 * thrown.
	 */
	final void setupBasicTabs() {
		try {
			basicTabsAdapter = new ReducedProductPagerAdapter(getSupportFragmentManager());

			ActionBar actionBar = getSupportActionBar();
			actionBar.removeAllTabs();

			this.viewPager = (ViewPager)this.findViewById(R.id.pager);
			this.viewPager.setAdapter(basicTabsAdapter);
			
			// The basic layout uses TabPageChangeListener; the feature layout uses
			// PagerPageChangeListener instead.
			this.viewPager.setOnPageChangeListener(new TabPageChangeListener(this, actionBar));

			for (int i = 0; i < basicTabsAdapter.getCount(); i++) {
				actionBar.addTab(
						actionBar.newTab()
						.setText(basicTabsAdapter.getPageTitle(i))
						.setTabListener(this));
			}
		} catch (IllegalStateException ex) {

		}
	}

	/**
	 * Same rebuild as setupBasicTabs, but with the feature adapter and a different page listener.
	 * It also tries to keep the tab the user had selected.
	 */
	final void setupFeatureTabs() {
		try {
			featureTabsAdapter = new ProductPagerAdapter(getSupportFragmentManager());

			ActionBar actionBar = getSupportActionBar();
			// Read before removeAllTabs, because removing the tabs clears the selection; the value
			// is -1 when no tab is selected.
			int savedTab = actionBar.getSelectedNavigationIndex();
			actionBar.removeAllTabs();

			this.viewPager = (ViewPager)this.findViewById(R.id.pager);
			this.viewPager.setAdapter(featureTabsAdapter);
			this.viewPager.setOnPageChangeListener(new PagerPageChangeListener(this, actionBar));

			for (int i = 0; i < featureTabsAdapter.getCount(); i++) {
				actionBar.addTab(
						actionBar.newTab()
						.setText(featureTabsAdapter.getPageTitle(i))
						.setTabListener(this));
			}
			// The range check skips -1 and any index that the new adapter lacks; for example, with
			// 3 pages a saved index of 3 is ignored.
			if (savedTab >= 0 && savedTab < featureTabsAdapter.getCount()) {
				actionBar.setSelectedNavigationItem(savedTab);
			}
		} catch (IllegalStateException ex) {

		}
	}

	/**
	 * Builds the tag FragmentPagerAdapter uses for its page fragments, so findFragmentByTag can
	 * reach a page's fragment. For example, pager id 42 and index 2 give "android:switcher:42:2".
	 */
	final String makeFragmentTag(int viewId, int index) {
		return "android:switcher:" + viewId + ":" + index;
	}

	ViewPager viewPager;
	long lastUpdateTime;
	private Menu optionsMenu;

	/**
	 * Each task is created once with a reference to this activity, and the same instance is reused
	 * for every execute or post. Because the instance never changes, onPause can cancel
	 * periodicRefreshTask by identity.
	 */
	public ProductActivity() {
		super();
		loadProductTask = new ProductLoadRunnable(this);
		showPriceDialogTask = new ProductDialogRunnable(this);
		showNetworkErrorTask = new ShowProductErrorDialogRunnable(this);
		periodicRefreshTask = new PeriodicRefreshRunnable(this);
		loadMerchantsTask = new MerchantsLoadRunnable(this);
		loadNearbyMerchantsTask = new NearbyMerchantsRunnable(this);
		searchSuggestionsTask = new AutocompleteRunnable(this);
		setFavoriteTask = new SetFavoriteRunnable(this);
		removeFavoriteTask = new RemoveFavoriteTask(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			productId = bundle.getString(idKey);
		}

		// Saved state overrides the intent's productId, and the product and lists are restored
		// from the JSON written by onSaveInstanceState.
		if (savedInstanceState != null) {
			productId = savedInstanceState.getString(idKey);
			searchQuery = savedInstanceState.getString(queryKey);
			position = savedInstanceState.getInt(positionKey);

			Gson json = new Gson();
			// Gson's fromJson returns null for a null string, so when nothing is saved under
			// productKey, product stays null and no tabs are built below.
			product = json.fromJson(savedInstanceState.getString(productKey), FullProduct.class);

			String dataJson = savedInstanceState.getString(listKey);
			if (dataJson != null) {
				// getType() supplies the generic list type that Gson needs to build ShortMerchant
				// elements.
				merchants = json.fromJson(dataJson, new MerchantListType(this).getType());
			}

			dataJson = savedInstanceState.getString(nearbyListKey);
			if (dataJson != null) {
				nearbyMerchants = json.fromJson(dataJson, new NearbyMerchantListType(this).getType());
			}
		}

		// finish does not return from onCreate, so the rest of this method still runs when the id
		// is missing.
		if (productId == null) {
			finish();
		}

		this.setContentView(R.layout.activity_tab);
		noLocationView = (TextView) findViewById(R.id.no_location);
		noLocationView.setOnClickListener(new LocationSettingsClickListener(this));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(null);

		progressHeader = (LinearLayout)findViewById(R.id.linlaHeaderProgress);

		getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		
		// Suggestions are read once and later indexed by position in onSuggestionClick; the
		// database is closed right after the read.
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		suggestions = dbHelper.getSuggestions(db);	
		db.close();

		pendingTab = 0;

		ActivityManager am = ((ActivityManager) this.getSystemService(ACTIVITY_SERVICE));
		// Use 1/8th of the available memory for this memory cache.
		int cacheSize = 1024 * 1024 * am.getMemoryClass() / 8;
		// getMemoryClass reports megabytes; with a class of 64, the limit is 1024*1024*64/8 =
		// 8388608.
		bitmapCache = new ProductBitmapCache(this, cacheSize);

		System.gc();

		executor = Executors.newCachedThreadPool();
		networkErrorDialog = createNetworkErrorDialog(this);
		priceAlertDialog = createPriceDialog(this);
		locationDisabledDialog = createLocationDisabledDialog(this);

		// A null merchants list means no list was restored; both lists are then created, so the
		// location callbacks can call isEmpty on them.
		if (merchants == null) {
			merchants = new ArrayList<ShortMerchant>();
			nearbyMerchants = new ArrayList<ShortMerchant>();
		}
		
		// With no product, onCreate builds no tabs at all.
		if (product != null) {
			if (product.getFeatures() != null && !product.getFeatures().isEmpty()) {
				setupFeatureTabs();
			} else {
				setupBasicTabs();		
			}
		}

		// A result of 0 means success. For any other code, locationClient stays null and onResume
		// and onPause skip all location work.
		int errorCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);

		// Check for errors
		if (errorCode == 0) {
			// Google Play Services are available
			locationClient = new LocationClient(this, this, this);

		} else {
			Toast.makeText(this, "Google Play Service Error " + errorCode, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Collapses the search action view each time the activity resumes.
		if (optionsMenu != null) {
			MenuItem item = optionsMenu.findItem(R.id.menu_search);
			MenuItemCompat.collapseActionView(item);
		}
		if (locationClient != null) {
			
			// A new connection reports through onConnected, which requests updates itself. When
			// the client is already connected, updates are requested here at a 2000 ms interval.
			if (!locationClient.isConnected()) {
				locationClient.connect();
			} else {
				locationRequest = LocationRequest.create();
				locationRequest.setInterval(2000L);
				locationClient.requestLocationUpdates(locationRequest, this);
			}
		}
		// Posted immediately; onPause removes it, so it only runs while the activity is resumed.
		handler.post(periodicRefreshTask);
	}

	@Override
	protected void onPause() {
		super.onPause();
		handler.removeCallbacks(periodicRefreshTask);
		if (locationClient != null) {
			// Disconnecting ends the updates; clearing lastLocation makes the next resume wait for
			// a new fix.
			locationClient.disconnect();
			lastLocation = null;
		}
	}

	@Override
	public void onStart() {
		super.onStart();

		EasyTracker easyTracker = EasyTracker.getInstance(this);
		easyTracker.activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();

		EasyTracker.getInstance(this).activityStop(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		destroyed = true;
		// Each dialog is hidden, cancelled and set to null in the same way.
		if (networkErrorDialog != null) {
			networkErrorDialog.hide();
			networkErrorDialog.cancel();
			networkErrorDialog = null;
		}
		if (priceAlertDialog != null) {
			priceAlertDialog.hide();
			priceAlertDialog.cancel();
			priceAlertDialog = null;
		}
		if (locationDisabledDialog != null) {
			locationDisabledDialog.hide();
			locationDisabledDialog.cancel();
			locationDisabledDialog = null;
		}
		if (executor != null) {
			// shutdown lets queued tasks finish but rejects new ones; any later execute call
			// throws RejectedExecutionException.
			executor.shutdown();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		savedInstanceState.putString(idKey, productId);
		savedInstanceState.putString(queryKey, searchQuery);
		savedInstanceState.putInt(positionKey, position);

		Gson json = new Gson();

		// A null product is written as the JSON text null, and it restores as null.
		savedInstanceState.putString(productKey, json.toJson(this.product));
		savedInstanceState.putString(listKey, json.toJson(this.merchants));
		savedInstanceState.putString(nearbyListKey, json.toJson(this.nearbyMerchants));
		super.onSaveInstanceState(savedInstanceState);
	}



	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		optionsMenu = menu;
		getMenuInflater().inflate(R.menu.preview_menu, menu);

		// Get the SearchView and set the searchable configuration
		SearchManager searchManager =
				(SearchManager) getSystemService(Context.SEARCH_SERVICE);
		MenuItem searchItem = menu.findItem(R.id.menu_search);
		searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
		if (searchView != null) {
			searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
			searchView.setIconifiedByDefault(true);
			int searchImgId = R.id.search_mag_icon; // explicit layout ID of the SearchView's ImageView
			ImageView v = (ImageView) searchView.findViewById(searchImgId);
			v.setImageResource(R.drawable.ic_action_search);
		}
		searchView.setOnQueryTextListener(this);
		searchView.setOnSuggestionListener(this);
		// A saved non-empty query re-expands the search field and refills it; passing false sets
		// the text without submitting it.
		if (searchQuery != null && !searchQuery.isEmpty()) {
			searchItem = menu.findItem(R.id.menu_search);
			MenuItemCompat.expandActionView(searchItem);

			searchView.setQuery(searchQuery, false);
		}

		return super.onCreateOptionsMenu(menu);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case android.R.id.home:
			// Home finishes this activity rather than navigating to a parent.
			finish();
			break;
		default:
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	/**
	 * The banner is shown every time. The dialog is shown only if it exists and is not already
	 * showing, so repeated calls do not stack dialogs.
	 */
	protected void showLocationError() {
		Dialog dialog = locationDisabledDialog;
		noLocationView.setVisibility(View.VISIBLE);
		
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		}
	}
	
	Runnable showNetworkErrorTask;
	
	/**
	 * position indexes the suggestions list loaded in onCreate. An id of 0 marks a text query,
	 * which opens the search screen; any other id opens MerchantActivity with that id. Any
	 * exception, such as an out-of-range position, is caught and reported as false.
	 */
	@Override
	public boolean onSuggestionClick(int position) {
		boolean success = true;
		try {
			Suggestion suggestion = suggestions.get(position);
			if (suggestion.getId() == 0) {
				searchQuery = suggestion.getText();
				searchView.setQuery(searchQuery, false);
				Intent i = new Intent(this, SearchProductsActivity.class);
				i.putExtra("text", suggestion.getText());
				startActivity(i);
			} else {
				Intent i = new Intent(this, MerchantActivity.class);
				i.putExtra("id", suggestion.getId());
				startActivity(i);
			}
		} catch (Exception e) {
			success = false;
		}

		return success;
	}

	@Override
	public boolean onSuggestionSelect(int position) {
		return false;
	}
	
	@Override
	public boolean onQueryTextChange(String text) {
		// The first empty text only clears ignoreEmptyQuery. Every later change, empty or not,
		// stores the text and runs the suggestion task on the executor. Returning false leaves the
		// default handling to the SearchView.
		if (ignoreEmptyQuery && text.isEmpty()) {
			ignoreEmptyQuery = false;
		} else {
			searchQuery = text;
			executor.execute(searchSuggestionsTask);
		}
		return false;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		Intent i = new Intent(this, SearchProductsActivity.class);
		i.putExtra("text", query);
		startActivity(i);
		// This screen is closed once the search screen starts.
		finish();
		return true;
	}
	
	/**
	 * Built once in onCreate. An empty FrameLayout becomes the dialog view with zero spacing, and
	 * the wishlist layout is then inflated into it. The OK listener receives that same frame,
	 * which holds the inflated price field.
	 */
	private AlertDialog createPriceDialog(Activity activity) {

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);

		FrameLayout frameLayout = new FrameLayout(activity);

		builder.setPositiveButton(R.string.ok, new AlertPriceClickListener(this, frameLayout));
		builder.setNegativeButton(R.string.cancel, new NoOpCancelListener(this));
		AlertDialog alertDialog = builder.create();
		alertDialog.setView(frameLayout, 0, 0, 0, 0);

		LayoutInflater inflater = alertDialog.getLayoutInflater();
		View dialogContent = inflater.inflate(R.layout.wishlist_dialog, frameLayout);
		EditText alertPriceEtxt = (EditText) dialogContent.findViewById(R.id.alertPrice);
		alertPriceEtxt.addTextChangedListener(new PriceTextWatcher(this, alertPriceEtxt));

		return alertDialog;

	}

	/**
	 * Same construction as the price dialog, using the general layout: the positive button retries
	 * and the negative one exits.
	 */
	private AlertDialog createNetworkErrorDialog(Activity activity) {

		AlertDialog.Builder networkErrorDialogBuilder = new AlertDialog.Builder(activity);

		FrameLayout frameLayoutNetwork = new FrameLayout(activity);

		networkErrorDialogBuilder.setPositiveButton(R.string.retry, new ReloadClickListener(this));
		networkErrorDialogBuilder.setNegativeButton(R.string.exit, new CloseDialogListener(this));
		AlertDialog networkErrorDialog = networkErrorDialogBuilder.create();
		networkErrorDialog.setView(frameLayoutNetwork, 0, 0, 0, 0);

		LayoutInflater inflater = networkErrorDialog.getLayoutInflater();
		View dialogContent = inflater.inflate(R.layout.general_dialog, frameLayoutNetwork);
		TextView titleView = (TextView) dialogContent.findViewById(R.id.title);
		titleView.setText(R.string.network_error_title);

		TextView infoTxt = (TextView) dialogContent.findViewById(R.id.description);
		infoTxt.setText(R.string.network_error_message);

		return networkErrorDialog;

	}

	/**
	 * Same construction again; the positive button leads to location settings and the negative one
	 * dismisses.
	 */
	private AlertDialog createLocationDisabledDialog(Activity activity) {

		AlertDialog.Builder locationDisabledDialogBuilder = new AlertDialog.Builder(activity);

		FrameLayout frameLayoutLocation = new FrameLayout(activity);

		locationDisabledDialogBuilder.setPositiveButton(R.string.settings, new LocationSettingsDialogListener(this));
		locationDisabledDialogBuilder.setNegativeButton(R.string.exit, new DismissDialogListener(this));
		AlertDialog locationDisabledDialog = locationDisabledDialogBuilder.create();
		locationDisabledDialog.setView(frameLayoutLocation, 0, 0, 0, 0);

		LayoutInflater inflater = locationDisabledDialog.getLayoutInflater();
		View dialogContent = inflater.inflate(R.layout.general_dialog, frameLayoutLocation);
		TextView titleView = (TextView) dialogContent.findViewById(R.id.title);
		titleView.setText(R.string.location_services_disabled);

		TextView infoTxt = (TextView) dialogContent.findViewById(R.id.description);
		infoTxt.setText(R.string.open_location_settings);

		return locationDisabledDialog;

	}
	
	// Location update callback
	@Override
	public void onLocationChanged(Location location) {
		// Each fix replaces lastLocation. If merchants are loaded but no nearby merchants are, the
		// nearby task runs again on every fix until that list fills. Otherwise the map fragment is
		// looked up by its pager tag and its markers are refreshed.
		Log.v("ProductActivity", "onLocationChanged");
		if (location != null) {
			lastLocation = location;
			
				if (!merchants.isEmpty() && nearbyMerchants.isEmpty()) {
					executor.execute(loadNearbyMerchantsTask);
				} else {
					FragmentManager fragmentManager = getSupportFragmentManager();
					ProductMapFragment mapFragment = null;
					if (product != null) {
						if (product.getFeatures() != null && !product.getFeatures().isEmpty()) {
							// The map page is index 2 with features and index 1 without, matching
							// the two tab layouts.
							mapFragment = (ProductMapFragment)fragmentManager.findFragmentByTag(makeFragmentTag(viewPager.getId(), 2));
						} else {
							mapFragment = (ProductMapFragment)fragmentManager.findFragmentByTag(makeFragmentTag(viewPager.getId(), 1));							
						}
					}
					if (mapFragment != null) {
						mapFragment.refreshMarkers();
					}
				}
		}
	}

	// Connecting to the location client failed
	@Override
	public void onConnectionFailed(ConnectionResult result) {
		// Sets locationFailed so that onTabSelected shows the dialog later. The dialog is shown
		// immediately only when tabIndex points at the map tab.
		Log.v("ProductActivity", "onConnectionFailed");
		noLocationView.setVisibility(View.GONE);
		locationFailed = true;
		if (product != null) {
			if (product.getFeatures() != null && !product.getFeatures().isEmpty()) {
				if (tabIndex == 2) {
					locationDisabledDialog.show();
					noLocationView.setVisibility(View.VISIBLE);
				}
			} else {
				if (tabIndex == 1) {
					locationDisabledDialog.show();
					noLocationView.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	// The location client is connected
	@Override
	public void onConnected(Bundle connectionHint) {
		// With a last known fix, location is usable at once, and nearby merchants load if any
		// merchants exist. Without a fix, both providers are checked: if both are off, location is
		// marked failed; otherwise updates are requested every 2000 ms and arrive through
		// onLocationChanged.
		Log.v("ProductActivity", "onConnected");
		noLocationView.setVisibility(View.GONE);
		if (locationClient.getLastLocation() != null) {
			lastLocation = locationClient.getLastLocation();
			locationFailed = false;
			if (!merchants.isEmpty()) {
				executor.execute(loadNearbyMerchantsTask);
			}

		} else {
			LocationManager manager = (LocationManager)getSystemService(LOCATION_SERVICE);
			
			boolean gps_enabled = false;
			boolean network_enabled = false;
			// A check that throws leaves its flag false, so that provider counts as disabled.
			try {
				gps_enabled = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
			} catch(Exception ex) {}
			try {
				network_enabled = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
			} catch(Exception ex) {}
			
			if(!gps_enabled && !network_enabled) {
				locationFailed = true;
				if (product != null) {
					if (product.getFeatures() != null && !product.getFeatures().isEmpty()) {
						if (tabIndex == 2) {
							locationDisabledDialog.show();
							noLocationView.setVisibility(View.VISIBLE);
						} else {
							noLocationView.setVisibility(View.GONE);
						}
					} else {
						if (tabIndex == 1) {
							locationDisabledDialog.show();
							noLocationView.setVisibility(View.VISIBLE);
						} else {
							noLocationView.setVisibility(View.GONE);
						}
					}
				}
			} else {
				noLocationView.setVisibility(View.GONE);
				locationRequest = LocationRequest.create();
				locationRequest.setInterval(2000L);
				locationClient.requestLocationUpdates(locationRequest, this);
			}
		}
	}

	// The location client disconnected
	@Override
	public void onDisconnected() {
		Log.v("ProductActivity", "onDisconnected");
		lastLocation = null;
	}

	@Override
	public void onTabReselected(Tab tab, FragmentTransaction arg1) {
	}

	/**
	 * Moves the pager to the chosen tab and re-evaluates the banner. On the map tab, it shows the
	 * location dialog when locationFailed is set, and otherwise a toast when no nearby merchants
	 * are known. It reads product without a null check; tabs are only built once a product is
	 * present.
	 */
	@Override
	public void onTabSelected(Tab tab, FragmentTransaction arg1) {
		viewPager.setCurrentItem(tab.getPosition());
		noLocationView.setVisibility(View.GONE);
		if (product.getFeatures() != null && !product.getFeatures().isEmpty()) {
			if (tab.getPosition() == 2) {
				if (locationFailed) {
					locationDisabledDialog.show();
					noLocationView.setVisibility(View.VISIBLE);
				} else if (nearbyMerchants == null || nearbyMerchants.isEmpty()) {
					Toast.makeText(ProductActivity.this, R.string.empty_near_merchant_list, Toast.LENGTH_SHORT).show();
				}
			}
		} else {
			if (tab.getPosition() == 1) {
				if (locationFailed) {
					locationDisabledDialog.show();
					noLocationView.setVisibility(View.VISIBLE);
				} else if (nearbyMerchants == null || nearbyMerchants.isEmpty()) {
					Toast.makeText(ProductActivity.this, R.string.empty_near_merchant_list, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	@Override
	public void onTabUnselected(Tab tab, FragmentTransaction arg1) {

	}
}
