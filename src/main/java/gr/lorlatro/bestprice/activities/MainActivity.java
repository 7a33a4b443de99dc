/*
 * Runs the main screen. It builds a navigation drawer whose rows depend on the login state held by
 * the application singleton, and shows a home fragment in the content frame. The other drawer rows
 * start separate activities. The shared category, product and wishlist lists also come from that
 * singleton. onCreate hands at most one loader to a thread pool: categories first, and products
 * only when categories are already cached. While logged in, each resume posts a wishlist refresh
 * to the main thread. The drawer has a header row, so list row n maps to navTitles[n - 1].
 * onDestroy shuts the pool down off the main thread.
 */
package gr.lorlatro.bestprice.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import eu.gedapps.views.NavDrawerItem;

import gr.lorlatro.bestprice.BestpriceApplication;
import gr.lorlatro.bestprice.R;
import gr.lorlatro.bestprice.adapter.NavDrawerAdapter;
import gr.lorlatro.bestprice.client.responses.ShortCategorySub;
import gr.lorlatro.bestprice.client.responses.ShortProduct;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class MainActivity extends ActionBarActivity {

	// Base activity of the application: hosts the navigation drawer, whose
	// entries depend on whether the user is logged in, and the home fragment.

	protected DrawerLayout					drawerLayout;
	/**
	 * Drawer list with a header view at row 0 and a footer after the items, so item rows start at
	 * 1. position, setItemChecked and setSelection all count in these rows.
	 */
	protected ListView						drawerList;
	private TextView						usernameView;

	protected ActionBarDrawerToggle			drawerToggle;

	/**
	 * originalTitle keeps the title read in onCreate. currentTitle follows every setTitle call,
	 * because the setTitle override below does not pass the title on to the activity.
	 */
	protected CharSequence					originalTitle, currentTitle;
	protected String[]						navTitles;
	protected ArrayList<NavDrawerItem>		drawerItems;

	protected NavDrawerAdapter					drawerAdapter;

	/**
	 * Both are built once in onCreate. logoutDialog is built again each time row 6 is picked while
	 * logged in. onDestroy cancels both and sets them to null.
	 */
	protected AlertDialog					networkErrorDialog, logoutDialog;

	/**
	 * Cached pool created in onCreate. The isShutdown checks before execute keep work from being
	 * handed to a pool that has been shut down.
	 */
	protected ExecutorService				executor;
	protected Runnable						pendingTask;

	private ArrayList<ShortCategorySub>		categories;
	private ArrayList<ShortProduct>			products;
	private ArrayList<ShortProduct>			wishlist;

	/**
	 * Bundle keys shared by onSaveInstanceState and the restore step in onCreate; changing one
	 * requires changing the other.
	 */
	private final String					positionKey		= "position";
	private final String					countKey		= "count";
	private final String					queryKey		= "query";
	/**
	 * Used as fragment tags in selectSection. Only the first entry is used there, for both home
	 * rows.
	 */
	protected String[]						sectionKeys		= { "home", "categories", "wishlist", "merchants", "settings",
																	"login"		};

	/**
	 * Created with the activity on the main thread, so runnables posted to it, such as the
	 * wishlist refresh, run on the main thread.
	 */
	Handler									handler			= new Handler();

	/**
	 * Drawer row of the current fragment section, not a navTitles index. selectSection writes it
	 * only for rows 0 and 1. It reads it back to restore the highlight when another row opens a
	 * separate activity or the row is out of range.
	 */
	public int								position		= 1;
	protected int							itemCount		= 0;
	protected String						query			= "";
	/**
	 * Login state the drawer was last built for. updateDrawerItems rebuilds only when the
	 * application's state differs from this flag.
	 */
	private boolean							loggedIn		= false;
	int										currentPage		= 1;
	int										pageSize		= 20;

	/**
	 * Tasks are built with this activity. loadCategoriesTask and loadProductsTask go to the
	 * executor, while refreshWishlistTask is posted to handler.
	 */
	protected Runnable						showErrorTask		= new ShowMainErrorDialogTask( this );
	protected Runnable						loadCategoriesTask	= new LoadCategoriesTask( this );

	Runnable									loadProductsTask			= new LoadRecommendedProductsTask( this );
	Runnable									loadFavoritesTask			= new LoadFavoriteProductsTask( this );
	Runnable									refreshWishlistTask			= new RefreshTask( this );
	protected Runnable								suggestionsTask	= new MainAutocompleteLoader( this );

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate( savedInstanceState );

		// On a fresh start there is no Bundle, so the field defaults apply: row 1, a count of zero
		// and an empty query.
		if (savedInstanceState != null) {
			position = savedInstanceState.getInt( positionKey );
			itemCount = savedInstanceState.getInt( countKey );
			query = savedInstanceState.getString( queryKey );
		}

		setContentView( R.layout.activity_main );
		getSupportActionBar().setDisplayHomeAsUpEnabled( true );
		getSupportActionBar().setDisplayShowTitleEnabled( true );

		executor = Executors.newCachedThreadPool();

		networkErrorDialog = buildNetworkErrorDialog( this );
		logoutDialog = buildLogoutDialog( this );

		// References come from the application singleton. The isEmpty checks at the end of
		// onCreate use them to decide what to load.
		categories = BestpriceApplication.getInstance().getCategories();
		products = BestpriceApplication.getInstance().getProducts();
		wishlist = BestpriceApplication.getInstance().getFavoriteProducts();

		currentTitle = originalTitle = getTitle();

		drawerLayout = (DrawerLayout) findViewById( R.id.drawer_layout );
		drawerList = (ListView) findViewById( R.id.list_slidermenu );

		drawerList.setOnItemClickListener( new MainDrawerItemClickListener( this ) );
		
		View header = getLayoutInflater().inflate( R.layout.drawer_header, null );
		usernameView = (TextView) header.findViewById( R.id.username );
		drawerList.addHeaderView( header );

		View footer = getLayoutInflater().inflate( R.layout.drawer_footer, null );
		drawerList.addFooterView( footer );
		drawerList.setFooterDividersEnabled( false );

		// the flag is set to the opposite state so that the drawer items are built
		if (BestpriceApplication.getInstance().isLoggedIn()) {
			loggedIn = false;
			updateDrawerItems( true );
		} else {
			loggedIn = true;
			updateDrawerItems( false );
		}

		drawerToggle = new MainDrawerToggle( this, this, drawerLayout, R.drawable.ic_burger, R.string.drawer_open,
				R.string.drawer_close );

		drawerLayout.setDrawerListener( drawerToggle );

		selectSection( position );

		// At most one load starts here: categories when none are cached, otherwise recommended
		// products when those are empty. When both lists are filled, nothing is fetched.
		if (categories.isEmpty()) {
			if (!executor.isShutdown()) executor.execute( loadCategoriesTask );
		} else if (products.isEmpty()) {
			if (!executor.isShutdown()) executor.execute( loadProductsTask );
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		checkPlayServices();
		
		// Runs on every resume so that a login or logout done in another activity shows in the
		// drawer. updateDrawerItems ignores calls whose state matches the flag.
		if (BestpriceApplication.getInstance().isLoggedIn()) updateDrawerItems( true );
		else updateDrawerItems( false );

		// Posted rather than run inline, so it runs after onResume returns. onPause removes it if
		// it has not run yet.
		if (BestpriceApplication.getInstance().isLoggedIn()) handler.post( refreshWishlistTask );

		// Resets the highlight and title to row 1 on every resume, including after returning from
		// an activity opened from the drawer.
		selectDefaultItem();
	}

	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance( this ).activityStart( this );
	}
	
	@Override
	public void onPause() {
		// Removed before super.onPause, so a pending refresh does not run while the activity is
		// paused.
		handler.removeCallbacks( refreshWishlistTask );
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance( this ).activityStop( this );
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (networkErrorDialog != null) {
			networkErrorDialog.hide();
			networkErrorDialog.cancel();
			networkErrorDialog = null;
		}

		if (logoutDialog != null) {
			logoutDialog.hide();
			logoutDialog.cancel();
			logoutDialog = null;
		}

		// The wait for running loads is on its own thread, so the main thread does not block.
		if (executor != null) {
			final ExecutorService running = executor;
			new Thread( new Runnable() {
				public void run() { shutdownExecutor( running ); }
			} ).start();
		}
	}

	/**
	 * Rebuilds the adapter and header only on a state change. Going from false to true gives six
	 * rows from nav_drawer_items_in; going from true to false gives five rows from
	 * nav_drawer_items_out. A call matching the current state leaves the drawer untouched. Each
	 * rebuild sets a new adapter instead of changing the old list.
	 */
	void updateDrawerItems(boolean isLoggedIn) {
		if (!loggedIn && isLoggedIn) { // login
			loggedIn = true;

			navTitles = getResources().getStringArray( R.array.nav_drawer_items_in );

			drawerItems = new ArrayList<>();

			drawerItems.add( new NavDrawerItem( navTitles[0], -1 ) ); // Home
			drawerItems.add( new NavDrawerItem( navTitles[1], -1 ) ); // Categories
			// The wishlist row carries the item count as a badge only when the list has items;
			// with 4 favourites it shows "4".
			if (wishlist.isEmpty()) drawerItems.add( new NavDrawerItem( navTitles[2], -1 ) ); // Wishlist
			else drawerItems.add( new NavDrawerItem( navTitles[2], -1, true, String.valueOf( wishlist.size() ) ) ); // Number
			drawerItems.add( new NavDrawerItem( navTitles[3], -1 ) ); // Merchants
			drawerItems.add( new NavDrawerItem( navTitles[4], -1 ) ); // Settings
			drawerItems.add( new NavDrawerItem( navTitles[5], -1 ) ); // Log out

			drawerAdapter = new NavDrawerAdapter( getApplicationContext(), drawerItems );

			drawerList.setAdapter( drawerAdapter );
			drawerAdapter.notifyDataSetChanged();

			usernameView.setText( BestpriceApplication.getInstance().getSavedUser().getUsername() );
			usernameView.setVisibility( View.VISIBLE );
		} else if (loggedIn && !isLoggedIn) { // logout
			loggedIn = false;

			navTitles = getResources().getStringArray( R.array.nav_drawer_items_out );

			drawerItems = new ArrayList<>();

			drawerItems.add( new NavDrawerItem( navTitles[0], -1 ) );
			drawerItems.add( new NavDrawerItem( navTitles[1], -1 ) );
			drawerItems.add( new NavDrawerItem( navTitles[2], -1 ) );
			drawerItems.add( new NavDrawerItem( navTitles[3], -1 ) );
			drawerItems.add( new NavDrawerItem( navTitles[4], -1 ) );

			drawerAdapter = new NavDrawerAdapter( getApplicationContext(), drawerItems );

			drawerList.setAdapter( drawerAdapter );
			drawerAdapter.notifyDataSetChanged();
			
			usernameView.setVisibility( View.GONE );
		}
	}

	private void shutdownExecutor(final ExecutorService exec) {
		exec.shutdown();
		try {
			// This runs on a thread that onDestroy starts, so it can wait for up to 60 + 60 = 120
			// seconds if tasks ignore shutdown and interruption without blocking the main thread.
			if (!exec.awaitTermination( 60, TimeUnit.SECONDS )) {
				exec.shutdownNow();
				if (!exec.awaitTermination( 60, TimeUnit.SECONDS )) System.err.println( "Pool did not terminate" );
			}
		} catch (InterruptedException ie) {
			// Interrupted while waiting, so the shutdown is forced and the interrupt flag, cleared
			// by catching InterruptedException, is set again.
			exec.shutdownNow();

			Thread.currentThread().interrupt();
		}
	}

	@Override
	public void onSaveInstanceState(final Bundle out) {
		// Saves the same three values that onCreate restores, under the same keys.
		out.putInt( positionKey, position );
		out.putInt( countKey, itemCount );
		out.putString( queryKey, query );
		super.onSaveInstanceState( out );
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		getMenuInflater().inflate( R.menu.main_menu, menu );
		MenuItem item = menu.findItem( R.id.menu_categories );
		// Replaces the categories item's view with a text layout. Clicks on a custom action view
		// do not reach onOptionsItemSelected, so the view gets its own listener.
		MenuItemCompat.setActionView( item, R.layout.action_button_text );
		TextView button = (TextView) MenuItemCompat.getActionView( item );
		button.setOnClickListener( new ShowTabClickListener( this ) );
		return super.onCreateOptionsMenu( menu );
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		// The toggle consumes the home button to open or close the drawer, so that press never
		// reaches the switch.
		if (drawerToggle.onOptionsItemSelected( item )) return true;

		switch (item.getItemId()) {
			case R.id.menu_favorite:
				// Row 3 is the wishlist only while logged in, so the item does nothing otherwise.
				// The call goes through selectSection, just like a drawer tap.
				if (BestpriceApplication.getInstance().isLoggedIn()) selectSection( 3 );
				break;
			default:
				break;
		}

		return super.onOptionsItemSelected( item );
	}

	@Override
	public boolean onPrepareOptionsMenu(final Menu menu) {
		final boolean drawerOpen = drawerLayout.isDrawerOpen( drawerList );
		// Hides the categories button while the drawer is open.
		menu.findItem( R.id.menu_categories ).setVisible( !drawerOpen );
		return super.onPrepareOptionsMenu( menu );
	}

	/**
	 * Maps a drawer row to an action, then updates the highlight and title. Rows 0 and 1 show
	 * HomeFragment in the frame. Other rows start an activity or show a toast or dialog, and leave
	 * the frame as it is. The meaning of a row depends on login. Logged in, rows 3 to 6 are
	 * wishlist, merchants, settings and logout. Logged out, rows 3 to 5 are merchants, settings
	 * and login, and row 6 does nothing.
	 */
	protected void selectSection(final int position) {
		Fragment fragment = null;
		String sectionKey = null;

		switch (position) {
			// Row 0 is the header. It is treated like row 1, so this.position becomes 1 and the
			// first section tag is used.
			case 0:
				this.position = position + 1;
				sectionKey = sectionKeys[position];
				fragment = new HomeFragment();
				break;
			case 1:
				this.position = position;
				sectionKey = sectionKeys[position - 1];
				fragment = new HomeFragment();
				break;
			// Row 2 opens HomeActivity with position 2 as an extra and leaves this screen's frame
			// unchanged.
			case 2:
				Intent homeIntent = new Intent( this, HomeActivity.class );
				homeIntent.putExtra( "position", 2 );
				startActivity( homeIntent );
				break;
			// With an empty wishlist no activity starts. A toast is shown instead, and the
			// highlight stays on the current row.
			case 3:
				if (BestpriceApplication.getInstance().isLoggedIn()) {
					if (!BestpriceApplication.getInstance().getFavoriteProducts().isEmpty()) {
						homeIntent = new Intent( this, HomeActivity.class );
						homeIntent.putExtra( "position", 3 );
						startActivity( homeIntent );
					} else Toast.makeText( this, getString( R.string.empty_wishlist ), Toast.LENGTH_LONG ).show();
				} else {
					Intent merchantsIntent = new Intent( this, MerchantsActivity.class );
					startActivity( merchantsIntent );
				}
				break;
			case 4:
				if (BestpriceApplication.getInstance().isLoggedIn()) {
					Intent merchantsIntent = new Intent( this, MerchantsActivity.class );
					startActivity( merchantsIntent );
				} else {
					Intent settingsIntent = new Intent( this, SettingsActivity.class );
					startActivity( settingsIntent );
				}
				break;
			case 5:
				if (BestpriceApplication.getInstance().isLoggedIn()) {
					Intent settingsIntent = new Intent( this, SettingsActivity.class );
					startActivity( settingsIntent );
				} else {
					Intent loginIntent = new Intent( this, LoginActivity.class );
					startActivity( loginIntent );
				}
				break;
			// Built again here rather than reusing the dialog from onCreate, so its title shows
			// the username currently stored in preferences.
			case 6:
				if (BestpriceApplication.getInstance().isLoggedIn()) {
					logoutDialog = buildLogoutDialog( this );
					logoutDialog.show();
				}
				break;
			default:
				break;
		}

		// Rows 0 to 5 take the highlight and title from the row itself. Row 6 and any negative row
		// fall through to the final branch.
		if (position >= 0 && position < 6) {
			if (fragment != null) {
				FrameLayout fl = (FrameLayout) findViewById( R.id.frame_container );
				fl.removeAllViewsInLayout();

				FragmentManager fragmentManager = getSupportFragmentManager();
				fragmentManager.beginTransaction().replace( R.id.frame_container, fragment, sectionKey ).commit();

				// update selected item and title, then close the drawer
				if (position == 0) {
					drawerList.setItemChecked( position + 1, true );
					drawerList.setSelection( position + 1 );
					setTitle( navTitles[position] );
					drawerLayout.closeDrawer( drawerList );
				} else {
					drawerList.setItemChecked( position, true );
					drawerList.setSelection( position );
					setTitle( navTitles[position - 1] );
					drawerLayout.closeDrawer( drawerList );
				}
			} else {
				if (BestpriceApplication.getInstance().isLoggedIn()) {
					// Logged-in row 3 keeps the highlight on this.position, since the wishlist
					// opens in another activity or shows a toast. With this.position 1, row 1
					// stays checked and the title is navTitles[0].
					if (position == 3) {
						drawerList.setItemChecked( this.position, true );
						drawerList.setSelection( this.position );
						setTitle( navTitles[this.position - 1] );
						drawerLayout.closeDrawer( drawerList );
					} else {
						// For example, logged-in row 4 starts the merchants activity, checks row 4
						// and sets the title to navTitles[3].
						drawerList.setItemChecked( position, true );
						drawerList.setSelection( position );
						setTitle( navTitles[position - 1] );
						drawerLayout.closeDrawer( drawerList );
					}
				} else {
					drawerList.setItemChecked( position, true );
					drawerList.setSelection( position );
					// The title is taken one index lower than the list position, because row 0 is
					// the header.
					setTitle( navTitles[position - 1] );
					drawerLayout.closeDrawer( drawerList );
				}

			}
		} else {
			// position out of range, so highlight current selection
			drawerList.setItemChecked( this.position, true );
			drawerList.setSelection( this.position );
			setTitle( navTitles[this.position - 1] );
			drawerLayout.closeDrawer( drawerList );
		}
	}

	/**
	 * Leaves the same highlight and title as selectSection(1), row 1 and navTitles[0], but does
	 * not replace the fragment.
	 */
	protected void selectDefaultItem() {
		drawerList.setItemChecked( 1, true );
		drawerList.setSelection( 1 );
		setTitle( navTitles[0] );
		drawerLayout.closeDrawer( drawerList );
	}

	@Override
	public void setTitle(final CharSequence title) {
		currentTitle = title;
		getSupportActionBar().setTitle( null );
	}

	/**
	 * When using the ActionBarDrawerToggle, you must call it during
	 * onPostCreate() and onConfigurationChanged()...
	 */

	@Override
	protected void onPostCreate(final Bundle savedInstanceState) {
		super.onPostCreate( savedInstanceState );
		// Sync the toggle state after onRestoreInstanceState has occurred.
		drawerToggle.syncState();
		// Set after syncState, so this icon, rather than the one syncState applies, is the one
		// that remains.
		getSupportActionBar().setHomeAsUpIndicator( R.drawable.ic_burger );
	}

	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		super.onConfigurationChanged( newConfig );
		// Pass any configuration change to the drawer toggles
		drawerToggle.onConfigurationChanged( newConfig );
	}

	/**
	 * Retry and Exit buttons around the shared general_dialog layout. After create(), the layout
	 * is inflated into a FrameLayout that is set as the dialog view with zero spacing, using the
	 * dialog's own inflater.
	 */
	private AlertDialog buildNetworkErrorDialog(final Activity mainActivity) {
		AlertDialog.Builder builder = new AlertDialog.Builder( mainActivity );
		FrameLayout container = new FrameLayout( mainActivity );

		builder.setPositiveButton( R.string.retry, new RetryLoadDialogListener( this ) );

		builder.setNegativeButton( R.string.exit, new MainExitDialogListener( this ) );

		AlertDialog myDialog = builder.create();

		myDialog.setView( container, 0, 0, 0, 0 );
		View view = myDialog.getLayoutInflater().inflate( R.layout.general_dialog, container );

		TextView title = (TextView) view.findViewById( R.id.title );
		title.setText( R.string.network_error_title );

		TextView description = (TextView) view.findViewById( R.id.description );
		description.setText( R.string.network_error_message );

		return myDialog;
	}

	private AlertDialog buildLogoutDialog(final Activity mainActivity) {
		AlertDialog.Builder builder = new AlertDialog.Builder( mainActivity );
		FrameLayout container = new FrameLayout( mainActivity );

		builder.setPositiveButton( R.string.yes, new LogoutDialogListener( this ) );

		builder.setNegativeButton( R.string.no, new CancelDialogListener( this ) );

		AlertDialog myDialog = builder.create();

		myDialog.setView( container, 0, 0, 0, 0 );
		View view = myDialog.getLayoutInflater().inflate( R.layout.general_dialog, container );

		TextView title = (TextView) view.findViewById( R.id.title );
		// The title is the username saved in preferences. A missing entry gives null, and the
		// title then shows empty.
		title.setText( BestpriceApplication.getInstance().getPreferences().getString( getString( R.string.preference_username ), null ) );

		TextView description = (TextView) view.findViewById( R.id.description );
		description.setText( R.string.logout_dialog );

		return myDialog;
	}

	/**
	 * Returns false when Play Services are unavailable. onResume ignores the result, so only the
	 * actions below take effect.
	 */
	private boolean checkPlayServices() {
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable( this );
		if (resultCode != ConnectionResult.SUCCESS) {
			if (GooglePlayServicesUtil.isUserRecoverableError( resultCode )) {
				// A recoverable problem shows the platform's error dialog; 9000 is the request
				// code attached to that dialog's result.
				GooglePlayServicesUtil.getErrorDialog( resultCode, this, 9000 ).show();
			} else {
				Log.i( "MainActivity", "This device is not supported." );
				// An unrecoverable problem closes this activity.
				finish();
			}
			return false;
		}
		return true;
	}
}
