/*
 * Runs a screen built around a navigation drawer whose rows depend on whether the user is logged
 * in. Picking a row either swaps a fragment into the frame container or starts another activity,
 * and the row index is kept in selectedPosition and restored after recreation. An action-bar
 * search box stores its text in query and sends suggestion clicks and submits to the product
 * search or merchant activities. Loading and suggestion runnables, each built around this
 * activity, run on a cached thread pool created in onCreate. The wishlist sync runnable is posted
 * to a main-thread Handler between onResume and onPause.
 */
package gr.lorlatro.bestprice.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;

import eu.gedapps.views.NavDrawerItem;

import gr.lorlatro.bestprice.BestpriceApplication;
import gr.lorlatro.bestprice.R;
import gr.lorlatro.bestprice.adapter.NavDrawerAdapter;
import gr.lorlatro.bestprice.client.responses.ShortCategorySub;
import gr.lorlatro.bestprice.client.responses.ShortProduct;
import gr.lorlatro.bestprice.client.responses.Suggestion;
import gr.lorlatro.bestprice.db.BestpriceDbHelper;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class HomeActivity extends ActionBarActivity implements SearchView.OnQueryTextListener, SearchView.OnSuggestionListener {
	private final String logTag = "HomeActivity";
	private final String positionKey = "position";
	private final String queryKey = "query";
	
	private DrawerLayout drawerLayout;
	private ActionBarDrawerToggle drawerToggle;
	private ListView drawerList;
	private String[] drawerItemTitles;
	/**
	 * Fragment tags indexed by row minus one, because ListView row 0 is the drawer header; only
	 * "categories" (row 2) and "wishlist" (row 3) are used as tags below.
	 */
	String[] pageNames = new String[]{"home", "categories", "wishlist", "merchants", "settings", "login"};
	/**
	 * Created while the activity object is constructed on the main thread, so runnables posted to
	 * it run on that thread.
	 */
	Handler handler = new Handler();
	/**
	 * Fetched from the application singleton as the activity object is constructed, before
	 * onCreate runs.
	 */
	protected BestpriceDbHelper dbHelper = (BestpriceDbHelper) BestpriceApplication.getInstance().getDBHelper();
	protected SearchView searchView;
	private Menu optionsMenu;
	private CharSequence title;
	private CharSequence originalTitle;
	protected ExecutorService executor;
	protected String query;
	/**
	 * Drawer row currently shown. Row 0 is the header, so row n is titled drawerItemTitles[n-1].
	 * The launch extra sets it first, then saved state overrides it.
	 */
	public int selectedPosition = 1;
	/**
	 * Login state the drawer rows were last built for; updateLoginMenu rebuilds only when the real
	 * state differs from this value.
	 */
	private boolean loggedIn = false;
	protected AlertDialog logoutDialog;
	
	protected int currentPage = 1;
	protected int pageSize = 20;
	
	private ArrayList<ShortCategorySub> categories;
	private ArrayList<ShortProduct> products;
	private ArrayList<ShortProduct> wishlist;
	protected ArrayList<Suggestion> suggestions;
	
	protected Runnable showErrorTask = new ShowHomeErrorDialogRunnable(this);
	
	protected Runnable loadCategoriesTask = new CategoriesRequestRunnable(this);
	
	Runnable loadProductsTask = new RecommendedProductsLoader(this);

	private TextView usernameView;
	boolean firstLoad = true;
	
	protected Runnable refreshTask = new InitialFavoriteProductsLoader(this);
	
	protected Runnable reloadTask = new FavoriteProductsLoader(this);
	
	Runnable wishlistSyncTask = new PeriodicTaskScheduler(this);
	
	Runnable pendingTask;
	
	protected Runnable suggestionsTask = new AutocompleteLoader(this);
	
	/**
	 * Lets onQueryTextChange drop the first empty text it receives, once.
	 */
	private boolean ignoreEmptyQuery = true;
	
	NavDrawerAdapter drawerAdapter;
	
	ArrayList<NavDrawerItem> drawerItems;
	
	AlertDialog networkErrorDialog;
	
	private AlertDialog pendingDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle startBundle = getIntent().getExtras();
		// getInt returns 0 when the extras lack the key, and row 0 makes selectDrawerItem finish
		// the activity when onResume selects it.
		if (startBundle != null) selectedPosition = startBundle.getInt(positionKey);
		
		// Saved state wins over the launch extra, so a recreated screen returns to the row and
		// search text it had.
		if (savedInstanceState != null) {
			query = savedInstanceState.getString(queryKey);
			selectedPosition = savedInstanceState.getInt(positionKey);
		}
		
		setContentView(R.layout.activity_main);
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		
		// Shut down on a separate thread in onDestroy.
		executor = Executors.newCachedThreadPool();
		
		networkErrorDialog = createNetworkErrorDialog(this);
		
		logoutDialog = createLogoutDialog(this);
		
		// Whether these lists are empty decides, at the end of onCreate, which request is queued,
		// if any.
		categories = BestpriceApplication.getInstance().getCategories();
		products = BestpriceApplication.getInstance().getProducts();
		wishlist = BestpriceApplication.getInstance().getFavoriteProducts();
		
		originalTitle = title = getTitle();
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		
		drawerList = (ListView) findViewById(R.id.list_slidermenu);
		drawerList.setOnItemClickListener(new DrawerItemClickListener(this));
		
		View header = getLayoutInflater().inflate(R.layout.drawer_header, null);
		usernameView = (TextView) header.findViewById(R.id.username);
		drawerList.addHeaderView(header);
		
		View footer = getLayoutInflater().inflate(R.layout.drawer_footer, null);
		drawerList.addFooterView(footer);
		drawerList.setFooterDividersEnabled(false);
		
		// loggedIn is set to the opposite of the real state so updateLoginMenu sees a change and
		// builds the drawer rows and adapter. With matching values it would do nothing, and the
		// list would get no adapter.
		if (BestpriceApplication.getInstance().isLoggedIn()) {
			loggedIn = false;
			updateLoginMenu(true);
		} else {
			loggedIn = true;
			updateLoginMenu(false);
		}
		
		drawerToggle = new DrawerToggle(this, this ,drawerLayout, R.drawable.ic_burger, R.string.drawer_open, R.string.drawer_close);
		// Registered as the drawer listener so the toggle's indicator follows the drawer opening
		// and closing.
		drawerLayout.setDrawerListener(drawerToggle);
		
		// Categories are requested first when none are held. Products are requested only when
		// categories already exist, so with both lists empty only the categories request is queued
		// here.
		if (categories.isEmpty()) {
			if (!executor.isShutdown()) executor.execute(loadCategoriesTask);
		} else if (products.isEmpty()) {
			if (!executor.isShutdown()) executor.execute(loadProductsTask);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilds the drawer if the login state changed while another screen was in front.
		updateLoginMenu(BestpriceApplication.getInstance().isLoggedIn());
		
		// If user is logged in, then sync wishlist
		if (BestpriceApplication.getInstance().isLoggedIn()) handler.post(wishlistSyncTask);
		
		// Collapses a search box left expanded when the screen was last left.
		if (optionsMenu != null) MenuItemCompat.collapseActionView(optionsMenu.findItem(R.id.menu_search));
		// Logged out elsewhere while the wishlist was shown, the screen closes as the logout dialog
		// does, instead of opening the row that now stands at position 3.
		if (selectedPosition == 3 && !BestpriceApplication.getInstance().isLoggedIn()) finish();
		else selectDrawerItem(selectedPosition);
		
	}
	
	@Override
	public void onStart() {
	    super.onStart();
	    EasyTracker.getInstance(this).activityStart(this);
	}
	
	@Override
	public void onPause() {
		// Drops a pending wishlist sync post so it cannot run while paused; onResume posts it
		// again when logged in.
		handler.removeCallbacks(wishlistSyncTask);
		super.onPause();
	}

	@Override
	public void onStop() {
	    super.onStop();
	    EasyTracker.getInstance(this).activityStop(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		if (networkErrorDialog != null) {
			networkErrorDialog.hide();
			networkErrorDialog.cancel();
			networkErrorDialog = null;
		}
		
		if (pendingDialog != null) {
			pendingDialog.hide();
			pendingDialog.cancel();
			pendingDialog = null;
		}
		
		if (logoutDialog != null) {
			logoutDialog.hide();
			logoutDialog.cancel();
			logoutDialog = null;
		}
		
		// Waits on its own thread for up to 60 s, plus another 60 s if tasks ignore the interrupt,
		// so the main thread does not block while a load still runs.
		if (executor != null) {
			// Copied into a final local so the anonymous Runnable can capture it.
			final ExecutorService running = executor;
			new Thread(new Runnable() {
				public void run() { shutdownExecutor(running); }
			}).start();
		}
	}
	
	/**
	 * Acts only on a change of state. Logged in gives six rows from nav_drawer_items_in, with a
	 * count badge on the third when the wishlist has items; for example, a wishlist of 4 shows
	 * "4". Logged out gives five rows from nav_drawer_items_out. A call with the current state
	 * leaves the list untouched, so the badge keeps the count from when the rows were last built.
	 */
	void updateLoginMenu(boolean loggedIn) {
		if (!this.loggedIn && loggedIn)  {
			this.loggedIn = true;
			drawerItemTitles = getResources().getStringArray(R.array.nav_drawer_items_in);
			drawerItems = new ArrayList<NavDrawerItem>();
			
			drawerItems.add(new NavDrawerItem(drawerItemTitles[0], -1));
			drawerItems.add(new NavDrawerItem(drawerItemTitles[1], -1));
			if (wishlist.isEmpty()) drawerItems.add(new NavDrawerItem(drawerItemTitles[2], -1));
			else drawerItems.add(new NavDrawerItem(drawerItemTitles[2], -1, true, String.valueOf(wishlist.size())));
			drawerItems.add(new NavDrawerItem(drawerItemTitles[3], -1));
			drawerItems.add(new NavDrawerItem(drawerItemTitles[4], -1));
			drawerItems.add(new NavDrawerItem(drawerItemTitles[5], -1));
			
			drawerAdapter = new NavDrawerAdapter(getApplicationContext(), drawerItems);
			drawerList.setAdapter(drawerAdapter);
			drawerAdapter.notifyDataSetChanged();
			
			// The header shows the saved user's name only while logged in; the logged-out branch
			// hides it.
			usernameView.setText(BestpriceApplication.getInstance().getSavedUser().getUsername());
			usernameView.setVisibility(View.VISIBLE);
		} else if (this.loggedIn && !loggedIn) {
			this.loggedIn = false;
			drawerItemTitles = getResources().getStringArray(R.array.nav_drawer_items_out);
			drawerItems = new ArrayList<NavDrawerItem>();
			
			drawerItems.add(new NavDrawerItem(drawerItemTitles[0], -1));
			drawerItems.add(new NavDrawerItem(drawerItemTitles[1], -1));
			drawerItems.add(new NavDrawerItem(drawerItemTitles[2], -1));
			drawerItems.add(new NavDrawerItem(drawerItemTitles[3], -1));
			drawerItems.add(new NavDrawerItem(drawerItemTitles[4], -1));
			
			drawerAdapter = new NavDrawerAdapter(getApplicationContext(), drawerItems);
			drawerList.setAdapter(drawerAdapter);
			drawerAdapter.notifyDataSetChanged();
			
			usernameView.setVisibility(View.GONE);
		}
	}
	
	private void shutdownExecutor(ExecutorService executor) {
		executor.shutdown();
		try {
			// shutdown lets queued tasks finish but accepts no new ones, so the isShutdown checks
			// in onCreate skip new loads.
			if (!executor.awaitTermination(60, TimeUnit.SECONDS)) {
				executor.shutdownNow();
				if (!executor.awaitTermination(60, TimeUnit.SECONDS)) {
					System.err.println("Pool did not terminate");
				}
			}
		} catch (InterruptedException ie) {
			// An interrupt of this waiting thread cancels the pool at once and sets the interrupt
			// flag again so the thread's owner can still see it.
			executor.shutdownNow();
			Thread.currentThread().interrupt();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
	    // Stored under the same keys that onCreate reads back.
	    savedInstanceState.putInt(positionKey, selectedPosition);
	    savedInstanceState.putString(queryKey, query);
	    super.onSaveInstanceState(savedInstanceState);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Kept so onResume can collapse the search item later.
		optionsMenu = menu;
		getMenuInflater().inflate(R.menu.home_menu, menu);
		
		SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
		
		MenuItem searchItem = menu.findItem(R.id.menu_search);
		searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
		if (null != searchView) {
			// Search settings come from this activity's searchable metadata. The field stays
			// expanded rather than shown as an icon, and the magnifier icon is replaced.
			searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
			searchView.setIconifiedByDefault(false);
			ImageView imgView = (ImageView) searchView.findViewById(R.id.search_mag_icon);
			imgView.setImageResource(R.drawable.ic_action_search);
		}
		searchView.setOnQueryTextListener(this);
		searchView.setOnSuggestionListener(this);
		
		// Restores the text kept in query, for example after rotation, without submitting it
		// (second argument false).
		if (query != null && !query.isEmpty()) {
			MenuItemCompat.expandActionView(menu.findItem(R.id.menu_search));
			searchView.setQuery(query, false);
		}
		
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toggle consumes the home button to open or close the drawer.
		if (drawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        boolean drawerOpen = drawerLayout.isDrawerOpen(drawerList);
        // Search is always hidden on row 1. On other rows it is hidden while the drawer is open.
        if (selectedPosition == 1) menu.findItem(R.id.menu_search).setVisible(false);
        else menu.findItem(R.id.menu_search).setVisible(!drawerOpen);
        return super.onPrepareOptionsMenu(menu);
    }

	/**
	 * Close drawer and display fragment
	 */
	void selectDrawerItem(int position) {
		Fragment fragment = null;
		String tag = null;
		// Row meaning depends on login state because the logged-out list has no wishlist row. Row
		// 3 is the wishlist when logged in but the merchants screen when logged out, and each
		// later row shifts by one. Row 0, the header, finishes. Row 1 returns to MainActivity,
		// clearing activities above it, and finishes this one.
		switch (position) {
			case 0:
				finish();
				break;
			case 1:
				Intent intent = new Intent(this, MainActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				finish();
				break;
			case 2:
				// Only rows 2 and 3 change selectedPosition, so rows that start another activity
				// leave the shown row as it was.
				selectedPosition = position;
				tag = pageNames[position-1];
				fragment = new CategoriesFragment();
				break;
			case 3:
				if (BestpriceApplication.getInstance().isLoggedIn()) {
					if (!BestpriceApplication.getInstance().getFavoriteProducts().isEmpty()) {
						selectedPosition = position;
						tag = pageNames[position-1];
						fragment = new FavoritesFragment();
					} else if (selectedPosition == position) {
						finish();
					} else {
						Toast.makeText(this, getString(R.string.empty_wishlist), Toast.LENGTH_LONG).show();
					}
				} else {
					startActivity(new Intent(this, MerchantsActivity.class));
				}
				break;
			case 4:
				if (BestpriceApplication.getInstance().isLoggedIn()) {
					startActivity(new Intent(this, MerchantsActivity.class));
				} else {
					startActivity(new Intent(this, SettingsActivity.class));
				}
				break;
			case 5:
				if (BestpriceApplication.getInstance().isLoggedIn()) {
					startActivity(new Intent(this, SettingsActivity.class));
				} else {
					startActivity(new Intent(this, LoginActivity.class));
				}
				break;
			case 6:
				if (BestpriceApplication.getInstance().isLoggedIn()) {
					// Built anew on each tap so its title shows the username stored in preferences
					// at that moment.
					logoutDialog = createLogoutDialog(this);
					logoutDialog.show();
				}
				break;
			default:
				break;
		}

		// Rows 1 to 5 are checked and titled here, while row 0 and row 6 re-mark the current row.
		// Example: logged in with an empty wishlist, current row 2, tap row 3. No fragment is
		// made, so the second branch re-checks row 2 and sets the title to drawerItemTitles[1].
		if (position >0 && position < 6) {
			if (fragment != null) {
					FrameLayout frame = ((FrameLayout) findViewById(R.id.frame_container));
					// Views left in the container are cleared before the fragment is swapped in.
					frame.removeAllViewsInLayout();
					
				try {
					// commit throws IllegalStateException once state has been saved; any
					// RuntimeException is printed and the drawer still updates below.
					getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragment, tag).commit();
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
				
				drawerList.setItemChecked(position, true);
				drawerList.setSelection(position);
				setTitle(drawerItemTitles[position-1]);
				drawerLayout.closeDrawer(drawerList);
			} else if (BestpriceApplication.getInstance().isLoggedIn() && position == 3) {
				drawerList.setItemChecked(selectedPosition, true);
				drawerList.setSelection(selectedPosition);
				setTitle(drawerItemTitles[selectedPosition-1]);
				drawerLayout.closeDrawer(drawerList);
			} else {
				// For rows that started another activity, the tapped row is still checked and its
				// title shown.
				drawerList.setItemChecked(position, true);
				drawerList.setSelection(position);
				setTitle(drawerItemTitles[position-1]);
				drawerLayout.closeDrawer(drawerList);
			}
		} else {
			drawerList.setItemChecked(selectedPosition, true);
			drawerList.setSelection(selectedPosition);
			setTitle(drawerItemTitles[selectedPosition-1]);
			drawerLayout.closeDrawer(drawerList);
		}
	}

	@Override
	public void setTitle(CharSequence title) {
		// Kept in a field and pushed to the support action bar, which this activity uses for its
		// title.
		this.title = title;
		getSupportActionBar().setTitle(title);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// After state restore, syncState makes the indicator match whether the drawer is open; the
		// burger icon is then set explicitly.
		drawerToggle.syncState();
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_burger);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The toggle needs configuration changes forwarded so it can reload its resources.
		drawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onSuggestionSelect(int position) {
		// false leaves default handling to the SearchView when a suggestion is focused.
		return false;
	}

	@Override
	public boolean onSuggestionClick(int position) {
		// A suggestion id of 0 marks a plain text search: its text becomes the query and opens the
		// product search. Any other id opens that merchant. Any exception, such as a null
		// suggestions list or an index past its end, returns false so the SearchView applies its
		// default handling.
		boolean redirect = true;
        try {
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
        } catch (Exception e) {
            redirect = false;
        }
        return redirect;
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		// Drops the first empty text once and clears the flag. Every later change, empty ones
		// included, becomes query and queues suggestionsTask. Returning false leaves default
		// handling to the SearchView.
		if (ignoreEmptyQuery && newText.isEmpty()) ignoreEmptyQuery = false;
		else {
			query = newText;
			executor.execute(suggestionsTask);
		}
		return false;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		// The parameter shadows the query field, which is not updated here. Returning true tells
		// the SearchView the submit was handled.
		Intent intent = new Intent(this, SearchProductsActivity.class);
		intent.putExtra("text", query);
		startActivity(intent);
		return true;
	}
	
	private AlertDialog createNetworkErrorDialog(Activity activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		FrameLayout frameLayout = new FrameLayout(activity);
		builder.setPositiveButton(R.string.retry,  new RetryClickListener(this));
		builder.setNegativeButton(R.string.exit, new ExitDialogClickListener(this));
		final AlertDialog alertDialog = builder.create();
		// Zero spacing lets general_dialog, inflated into the frame, fill the dialog body. The
		// retry and exit buttons get listeners built around this activity.
		alertDialog.setView(frameLayout, 0, 0, 0, 0);
		LayoutInflater inflater = alertDialog.getLayoutInflater();
		View dialoglayout = inflater.inflate(R.layout.general_dialog, frameLayout);

		TextView title = (TextView) dialoglayout.findViewById(R.id.title);
		title.setText(R.string.network_error_title);
		TextView description = (TextView) dialoglayout.findViewById(R.id.description);
		description.setText(R.string.network_error_message);

		return alertDialog;
	}
	
	private AlertDialog createLogoutDialog(Activity activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		FrameLayout frameLayout = new FrameLayout(activity);
		builder.setPositiveButton(R.string.yes,  new LogoutDialogClickListener(this));
		builder.setNegativeButton(R.string.no, new CancelDialogClickListener(this));
		final AlertDialog alertDialog = builder.create();
		alertDialog.setView(frameLayout, 0, 0, 0, 0);
		LayoutInflater inflater = alertDialog.getLayoutInflater();
		View dialoglayout = inflater.inflate(R.layout.general_dialog, frameLayout);

		TextView title = (TextView) dialoglayout.findViewById(R.id.title);
		// The title is the username saved in preferences, or null when none is saved.
		title.setText(BestpriceApplication.getInstance().getPreferences().getString(getString(R.string.preference_username), null));
		TextView description = (TextView) dialoglayout.findViewById(R.id.description);
		description.setText(R.string.logout_dialog);

		return alertDialog;
	}
}
