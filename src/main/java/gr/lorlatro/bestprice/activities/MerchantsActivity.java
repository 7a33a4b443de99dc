/*
 * Shows merchants in action-bar tabs backed by a ViewPager, with a search box that offers
 * suggestions and a location client whose fixes feed the map page at pager index 1. onCreate
 * restores the page, position, query and merchant list (as JSON) from saved state, then builds the
 * image cache, thread pool and dialogs. With a restored list it builds the pager at once;
 * otherwise it submits searchTask, and updateMerchants later builds the pager. The location client
 * connects in onResume and disconnects in onPause. onConnected either keeps the last known fix or
 * requests updates every 2 s, and each update that arrives makes the map fragment redraw its
 * markers. Typing submits queryTask to the pool, and picking a suggestion opens either product
 * search or a single merchant.
 */
package gr.lorlatro.bestprice.activities;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.LruCache;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import gr.lorlatro.bestprice.client.responses.ShortMerchant;
import gr.lorlatro.bestprice.client.responses.Suggestion;
import gr.lorlatro.bestprice.db.BestpriceDbHelper;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MerchantsActivity extends ActionBarActivity implements ActionBar.TabListener, SearchView.OnQueryTextListener, SearchView.OnSuggestionListener, GooglePlayServicesClient.ConnectionCallbacks, GooglePlayServicesClient.OnConnectionFailedListener, LocationListener {

    /**
     * Bundle keys that onSaveInstanceState writes and onCreate reads back.
     */
    private final String pageKey = "page";
    private final String listKey = "list";
    private final String positionKey = "position";
    private final String queryKey = "query";
    /**
     * Compared with 1, the map page, to decide whether a location failure should show
     * locationDisabledDialog at once.
     */
    protected int selectedTab = 0;
    ViewPager pager;
    /**
     * Written into the saved state as Gson JSON, so a recreated activity can show its pages
     * without a new fetch.
     */
    public ArrayList<ShortMerchant> merchants;
    protected BestpriceDbHelper dbHelper = (BestpriceDbHelper) BestpriceApplication.getInstance().getDBHelper();
    AlertDialog networkErrorDialog, emptySearchDialog;
    protected AlertDialog locationDisabledDialog;
    protected ExecutorService executor;
    /**
     * Starts at 1 and is carried across recreation under pageKey.
     */
    protected int page = 1;
    protected int pageSize = 40;
    /**
     * Stays null when Google Play services are unavailable, which is why the lifecycle methods
     * check it before use.
     */
    protected LocationClient locationClient;
    protected LocationRequest locationRequest;
    private MerchantsPagerAdapter pagerAdapter;
    Runnable reloadTask;
    Runnable errorRunnable = new ShowMerchantsErrorDialogRunnable(this);
    Runnable listLoadTask = new MerchantsFetchRunnable(this);
    /**
     * Set by onConnected and onLocationChanged, and cleared in onDisconnected so a fix from an old
     * connection is not kept.
     */
    protected Location lastLocation = null;
    /**
     * onSuggestionClick indexes this list by the clicked position.
     */
    protected ArrayList<Suggestion> suggestions;
    protected LruCache<String, Bitmap> imageCache;
    protected SearchView searchView;
    protected String queryText;
    /**
     * Set when the connection fails or when neither the GPS nor the network provider is enabled.
     * onTabSelected reads it to show the settings dialog on the map tab.
     */
    protected boolean locationUnavailable = false;
    private int position = 0;
    Runnable locationRefreshTask = new MerchantsLocationRefreshRunnable(this);
    /**
     * Captured in onCreateOptionsMenu and null until then, so onResume checks it before collapsing
     * the search item.
     */
    private Menu optionsMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.merchants);
        // Tab navigation is switched on here, but the tabs themselves are added in setupPager.
        getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

        if (savedInstanceState != null) {
            page = savedInstanceState.getInt(pageKey);
            position = savedInstanceState.getInt(positionKey);
            queryText = savedInstanceState.getString(queryKey);
            String listJson = savedInstanceState.getString(listKey);
            if (listJson != null) {
                Gson gson = new Gson();
                // fromJson receives a Type rather than a class because the target is a generic
                // list of ShortMerchant.
                merchants = gson.fromJson(listJson, new MerchantListTypeToken(this).getType());
            }
        }

        // Initialize cache
        final int memClass = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
        // With a memory class of 64 MB, the size is 1024 * 1024 * 64 / 8 = 8388608.
        final int cacheSize = 1024 * 1024 * memClass / 8; // Use 1/8th of the available memory for this memory cache
        this.imageCache = new MerchantsBitmapCache(this, cacheSize);

        // Initialize Thread pool
        executor = Executors.newCachedThreadPool();

        // Create error dialogs
        networkErrorDialog = createNetworkErrorDialog(this);
        emptySearchDialog = createEmptySearchDialog(this);
        locationDisabledDialog = createLocationDisabledDialog(this);

        // A restored list builds the pager immediately. A fresh list starts empty, and the pager
        // waits until results arrive and updateMerchants builds it.
        if (merchants == null)
            merchants = new ArrayList<ShortMerchant>();
        else
            setupPager();

        // The search task runs unless a restored list already holds the fetched pages. searchTask is
        // a field initializer, so it is already set before onCreate.
        if (merchants.isEmpty() && !executor.isShutdown())
            executor.execute(searchTask);

        // A result of 0 is ConnectionResult.SUCCESS. Only then is a LocationClient created, with
        // this activity as its connection, failure and location callbacks. For any other code a
        // toast shows the code and locationClient stays null.
        int acval = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);

        switch (acval) {
            case 0: {

                locationClient = new LocationClient(this, this, this);
                break;
            }
            default: {
                Toast.makeText(this, "Google Play Service Error " + acval, Toast.LENGTH_SHORT).show();
                break;
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Collapsing the search item when the screen returns keeps the search box from staying
        // open.
        if(optionsMenu != null)
        MenuItemCompat.collapseActionView(optionsMenu.findItem(R.id.menu_search));

        // An already connected client gets a new request for updates every 2000 ms. Otherwise
        // connect() is called, and onConnected continues the setup once the connection is made.
        if (locationClient != null) {

            if (!locationClient.isConnected()) {
                locationClient.connect();
            } else {
                locationRequest = LocationRequest.create();
                locationRequest.setInterval(2000L);
                locationClient.requestLocationUpdates(locationRequest, this);
            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with connect() in onResume, so the client is disconnected whenever the screen is
        // paused.
        if (locationClient != null)
            locationClient.disconnect();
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

        // All three dialogs are hidden, cancelled and cleared. After executor.shutdown, queued and
        // running tasks finish, but no new ones are accepted.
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

        if (locationDisabledDialog != null) {
            locationDisabledDialog.hide();
            locationDisabledDialog.cancel();
            locationDisabledDialog = null;
        }

        if (executor != null)
            executor.shutdown();

    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {

        savedInstanceState.putInt(pageKey, page);
        savedInstanceState.putInt(positionKey, position);
        savedInstanceState.putString(queryKey, queryText);
        Gson gson = new Gson();
        // The whole list is serialized, so every loaded page is stored in the saved state.
        savedInstanceState.putString(listKey, gson.toJson(merchants));
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        optionsMenu = menu;
        getMenuInflater().inflate(R.menu.merchants_menu, menu);

        SearchManager searchManager = (SearchManager) getSystemService(SEARCH_SERVICE);

        MenuItem searchItem = menu.findItem(R.id.menu_search);
        searchView = (SearchView) MenuItemCompat.getActionView(searchItem);

        if (searchView != null) {
            // Links the search view to this activity's searchable configuration, and
            // setIconifiedByDefault(false) shows the search field instead of just an icon.
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
            searchView.setIconifiedByDefault(false);
            ImageView searchIcon = (ImageView) searchView.findViewById(R.id.search_mag_icon);
            searchIcon.setImageResource(R.drawable.ic_action_search);
        }

        searchView.setOnQueryTextListener(this);
        searchView.setOnSuggestionListener(this);

        // A restored, non-empty query expands the search box and puts the text back. The false
        // argument means the query is not submitted.
        if (queryText != null && !queryText.isEmpty()) {
            MenuItemCompat.expandActionView(menu.findItem(R.id.menu_search));
            searchView.setQuery(queryText, false);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Up always finishes this activity, unlike the single-merchant screen, which waits
            // until its data is loaded.
            case android.R.id.home: {
                finish();
                break;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Shows the location settings dialog if it is not already showing.
     */
    protected void showLocationDialog() {

        // The isShowing check keeps repeated location failures from showing the dialog again while
        // it is already visible.
        if (locationDisabledDialog != null && !locationDisabledDialog.isShowing())
            locationDisabledDialog.show();

    }

    /**
     * Creates an error dialog asking the user to connect to the network.
     */
    private AlertDialog createNetworkErrorDialog(Activity selectedActivity) {

        AlertDialog.Builder builder = new AlertDialog.Builder(selectedActivity);
        FrameLayout frame = new FrameLayout(selectedActivity);

        // Both buttons get listeners built with this activity.
        builder.setPositiveButton(R.string.retry, new MerchantsRetryDialogListener(this));

        builder.setNegativeButton(R.string.exit, new MerchantsExitDialogListener(this));

        AlertDialog networkErrorDialog = builder.create();
        networkErrorDialog.setView(frame, 0, 0, 0, 0);
        LayoutInflater inflater = networkErrorDialog.getLayoutInflater();
        final View dialogLayout = inflater.inflate(R.layout.general_dialog, frame);
        ((TextView) dialogLayout.findViewById(R.id.title)).setText(R.string.network_error_title);
        ((TextView) dialogLayout.findViewById(R.id.description)).setText(R.string.network_error_message);

        return networkErrorDialog;
    }

    /**
     * Creates a dialog informing the user that the search text is left empty.
     */
    private AlertDialog createEmptySearchDialog(Activity selectedActivity) {

        AlertDialog.Builder builder = new AlertDialog.Builder(selectedActivity);
        FrameLayout frame = new FrameLayout(selectedActivity);

        builder.setPositiveButton(R.string.ok, new MerchantsEmptySearchDialogListener(this));

        AlertDialog emptySearchDialog = builder.create();
        emptySearchDialog.setView(frame, 0, 0, 0, 0);

        LayoutInflater inflater = emptySearchDialog.getLayoutInflater();
        final View dialogLayout = inflater.inflate(R.layout.general_dialog, frame);
        ((TextView) dialogLayout.findViewById(R.id.description)).setText(R.string.empty_search_message);

        return emptySearchDialog;
    }

    /**
     * Creates a dialog telling the user that location services are disabled
     * and offering to open the location settings.
     */
    private AlertDialog createLocationDisabledDialog(Activity selectedActivity) {

        AlertDialog.Builder builder = new AlertDialog.Builder(selectedActivity);
        FrameLayout frame = new FrameLayout(selectedActivity);

        // The positive button gets the listener that leads to location settings; the negative one
        // gets the dismiss listener.
        builder.setPositiveButton(R.string.settings, new OpenMerchantsLocationSettingsListener(this));

        builder.setNegativeButton(R.string.exit, new DismissMerchantsDialogListener(this));

        AlertDialog locationDisabledDialog = builder.create();
        locationDisabledDialog.setView(frame, 0, 0, 0, 0);
        LayoutInflater inflater = locationDisabledDialog.getLayoutInflater();
        final View dialogLayout = inflater.inflate(R.layout.general_dialog, frame);
        ((TextView) dialogLayout.findViewById(R.id.title)).setText(R.string.location_services_disabled);
        ((TextView) dialogLayout.findViewById(R.id.description)).setText(R.string.open_location_settings);

        return locationDisabledDialog;

    }

    /**
     * An id of 0 marks a plain-text suggestion, which opens product search with that text. Any
     * other id opens MerchantActivity under the "id" extra, which that screen would treat as
     * missing if it were 0. Any exception, such as suggestions still being null or a position past
     * its end, is caught and returns false, leaving the click to SearchView's default handling.
     */
    @Override
    public boolean onSuggestionClick(int position) {

        boolean success = false;

        Intent intent;

        try {

            Suggestion selectedSuggestion = suggestions.get(position);

            if (selectedSuggestion.getId() == 0) {
                queryText = selectedSuggestion.getText();
                searchView.setQuery(queryText, false);
                intent = new Intent(MerchantsActivity.this, SearchProductsActivity.class);
                intent.putExtra("text", selectedSuggestion.getText());
                startActivity(intent);
            } else {
                intent = new Intent(MerchantsActivity.this, MerchantActivity.class);
                intent.putExtra("id", selectedSuggestion.getId());
                startActivity(intent);
            }

            success = true;
        } catch (Exception e) {

        }

        return success;

    }

    @Override
    public boolean onSuggestionSelect(int position) {
        // Returning false leaves the selection to SearchView's default handling.
        return false;
    }

    /**
     * Only the first empty text is skipped. Empty text that comes later, such as after the user
     * clears the box, still starts queryTask.
     */
    private boolean skipEmptyQuery = true;

    @Override
    public boolean onQueryTextChange(String newText) {

        // Skip first onQueryTextChange() call - it passes empty string
        if (skipEmptyQuery && newText.isEmpty()) {
            skipEmptyQuery = false;
        } else {
            queryText = newText;
            // queryText is assigned before the task is submitted, so it holds the latest text.
            // Each change submits another task, and the cached pool can run several at once.
            executor.execute(queryTask);
        }

        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String newText) {

        // Submitting opens product search with the typed text and closes this screen. Returning
        // true marks the submission as handled by this listener.
        Intent searchProductsIntent = new Intent(MerchantsActivity.this, SearchProductsActivity.class);
        searchProductsIntent.putExtra("text", newText);
        startActivity(searchProductsIntent);
        MerchantsActivity.this.finish();

        return true;
    }

    /**
     * Initialized along with the other fields when the activity object is created, so it is set
     * before any query callback can use it, even though it is declared below them.
     */
    protected Runnable queryTask = new MerchantsAutocompleteLoader(this);

    @Override
    public void onLocationChanged(Location location) {
        Log.v("MerchantsActivity", "onLocationChanged");
        // A null location is ignored, which leaves lastLocation and the markers unchanged.
        if (location != null) {
            lastLocation = location;
            FragmentManager pagerFragmentManager = getSupportFragmentManager();

            // Index 1 is the map page. The tag follows the pager adapter's naming, so the fragment
            // is null until the first page has built the pager and that page has been created.
            MerchantsMapFragment fragment = pager == null ? null : (MerchantsMapFragment) pagerFragmentManager.findFragmentByTag(fragmentTag(pager.getId(), 1));

            if (fragment != null)
                fragment.addMerchantMarkers();
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        Log.v("MerchantsActivity", "onConnectionFailed");
        // The dialog appears immediately only on the map tab. On other tabs the flag makes
        // onTabSelected show it when the map tab is picked.
        locationUnavailable = true;
        if (selectedTab == 1)
            locationDisabledDialog.show();
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        Log.v("MerchantsActivity", "onConnected");

        // Get the current location
        Location currentLocation = locationClient.getLastLocation();

        if (currentLocation != null) {
            lastLocation = currentLocation;
            locationUnavailable = false;
        } else {

            LocationManager locationManager = null;

            if (locationManager == null)
                locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);

            boolean gps_enabled = false, network_enabled = false;

            // Each provider is checked in its own try block, so an exception from one leaves that
            // flag false without skipping the other check.
            try {
                gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            } catch (Exception ex) {
            }
            try {
                network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            } catch (Exception ex) {
            }

            // With no enabled provider, no updates are requested. Otherwise updates are requested
            // every 2000 ms and arrive in onLocationChanged.
            if (!gps_enabled && !network_enabled) {
                locationUnavailable = true;
                if (selectedTab == 1)
                    locationDisabledDialog.show();
                return;
            } else {
                locationRequest = LocationRequest.create();
                locationRequest.setInterval(2000L);
                locationClient.requestLocationUpdates(locationRequest, this);
            }

        }

    }

    @Override
    public void onDisconnected() {
        Log.v("MerchantsActivity", "onDisconnected");
        lastLocation = null;
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
        // Selecting a tab moves the pager to the same index. Choosing the map tab while location
        // is unavailable shows the settings dialog.
        pager.setCurrentItem(tab.getPosition());
        if(tab.getPosition() == 1 && locationUnavailable)
                locationDisabledDialog.show();
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }

    /**
     * Create the page adapter and add it to the ViewPager.
     */
    final void setupPager() {

        // Can run more than once: a new adapter replaces the old one, and removeAllTabs keeps the
        // tabs from doubling. One tab is added per adapter page, titled with getPageTitle.
        pagerAdapter = new MerchantsPagerAdapter(getSupportFragmentManager());

        ActionBar supportActionBar = getSupportActionBar();

        supportActionBar.removeAllTabs();

        pager = (ViewPager) findViewById(R.id.pager);

        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(new MerchantsPageChangeListener(this, supportActionBar));

        for (int pageNo = 0; pageNo < pagerAdapter.getCount(); pageNo++) {
            supportActionBar.addTab(supportActionBar.newTab().setText(pagerAdapter.getPageTitle(pageNo)).setTabListener(this));
        }

    }

    /**
     * Shows the merchants list after it changed: the pager is built on the first page, and the map
     * page, once it exists, gets the new markers.
     */
    final void updateMerchants() {
        // Builds the pager the first time results arrive, then refreshes the map markers only if
        // the map fragment already exists under its tag.
        if (pager == null)
            setupPager();
        MerchantsMapFragment fragment = (MerchantsMapFragment) getSupportFragmentManager().findFragmentByTag(fragmentTag(pager.getId(), 1));
        if (fragment != null)
            fragment.addMerchantMarkers();
    }

    /**
     * Builds the tag under which the pager's fragment at the given index
     * can be found with FragmentManager.findFragmentByTag().
     */
    final String fragmentTag(int viewId, int index) {

        // For example, a view id of 7 and index 1 give the tag android:switcher:7:1.
        return "android:switcher:" + viewId + ":" + index;

    }

    /**
     * A separate MerchantsFetchRunnable instance from listLoadTask. onCreate submits it when the
     * restored list is empty or there is no saved list.
     */
    protected Runnable searchTask = new MerchantsFetchRunnable(this);

}
