/*
 * Runs a tabbed sign-in screen in which a ViewPager and the action-bar tabs stay in step: choosing
 * a tab moves the pager, and a page-change listener is handed the action bar. The login, register
 * and verify methods store the entered values in package fields, show a progress layout and queue
 * the matching runnable on a cached thread pool. An error dialog with retry and exit buttons is
 * built in onCreate and dismissed, with the pool shut down, in onDestroy.
 */
package gr.lorlatro.bestprice.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;

import gr.lorlatro.bestprice.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LoginActivity extends ActionBarActivity implements
		ActionBar.TabListener {

	LoginPagerAdapter pagerAdapter;
	ViewPager pager;

	Runnable pendingTask;
	protected ExecutorService executor;

	// information for login and registration functions
	String username, password, userId, verificationCode, country;

	private final String positionKey = "position";

	/**
	 * Index of the current tab, saved under positionKey and read back in onCreate.
	 */
	private int selectedTab = 0;
	// when false, the home button is not handled
	boolean homeEnabled = true;

	LinearLayout progressLayout;
	AlertDialog errorDialog;

	private Runnable showErrorTask = new ShowLoginErrorDialogTask(this);
	private Runnable loginTask = new LoginTask(this);
	private Runnable registerTask = new RegisterTask(this);
	private Runnable verifyTask = new ForgotPasswordTask(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Restores the tab index saved before recreation.
		if (savedInstanceState != null)	selectedTab = savedInstanceState.getInt(positionKey);

		setContentView(R.layout.activity_tab);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(R.string.login);
		// Tab navigation mode makes the tabs added in setupTabs appear in the action bar.
		getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		
		// login, register and verify queue their runnables here; onDestroy shuts it down.
		executor = Executors.newCachedThreadPool();
		
		errorDialog = createErrorDialog(this);
		progressLayout = (LinearLayout) findViewById(R.id.linlaHeaderProgress);
		
		setupTabs();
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
		if (errorDialog != null) {
			// Dismissed and dropped so the dialog does not outlive the window it was built on.
			errorDialog.hide();
			errorDialog.cancel();
			errorDialog = null;
		}
		// shutdown lets queued tasks finish but rejects new ones. The isShutdown checks in login,
		// register and verify then skip both the task and the progress display.
		if (executor != null) executor.shutdown();
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		savedInstanceState.putInt(positionKey, selectedTab);
		super.onSaveInstanceState(savedInstanceState);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (homeEnabled) {
			switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				break;
			}
		}
		// super still runs after finish, so every item also reaches the default handling.
		return super.onOptionsItemSelected(item);
	}
	
	private AlertDialog createErrorDialog(Activity activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		FrameLayout frameLayout = new FrameLayout(activity);
		builder.setView(frameLayout);
		builder.setPositiveButton(R.string.retry, new RetryLoginClickListener(this));
		builder.setNegativeButton(R.string.exit, new LoginExitClickListener(this));
		AlertDialog alertDialog = builder.create();
		
		LayoutInflater inflater = alertDialog.getLayoutInflater();
		// general_dialog is inflated into the frame after create, then its title and description
		// get the network error strings.
		View dialoglayout = inflater.inflate(R.layout.general_dialog, frameLayout);

		TextView title = (TextView) dialoglayout.findViewById(R.id.title);
		title.setText(R.string.network_error_title);
		TextView description = (TextView) dialoglayout.findViewById(R.id.description);
		description.setText(R.string.network_error_message);

		return alertDialog;
	}

	// LOGIN TAB EVENT HANDLERS

	protected void login(String username, String password) {
		// Values are stored before execute. Submitting to an executor makes these writes visible
		// to the task when it runs on a pool thread.
		this.username = username;
		this.password = password;
		
		if (!executor.isShutdown()) {
			progressLayout.setVisibility(View.VISIBLE);
			executor.execute(loginTask);
		}
	}

	// REGISTER TAB EVENT HANDLERS

	protected void register(String userId, String username, String password,
			String country, String verificationCode) {
		// All five shared fields are overwritten here. Fields that a later login or verify call
		// does not set keep these values.
		this.userId = userId;
		this.username = username;
		this.password = password;
		this.country = country;
		this.verificationCode = verificationCode;

		if (!executor.isShutdown()) {
			progressLayout.setVisibility(View.VISIBLE);
			executor.execute(registerTask);
		}
	}

	// FORGOT PASSWORD TAB EVENT HANDLERS

	protected void verify(String verificationCode) {
		// Only the code is stored; username, password and the other fields keep earlier values.
		this.verificationCode = verificationCode;

		if (!executor.isShutdown()) {
			progressLayout.setVisibility(View.VISIBLE);
			executor.execute(verifyTask);
		}
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		// Keeps the pager on the same index as the chosen tab.
		pager.setCurrentItem(tab.getPosition());
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}

	private void setupTabs() {
		pagerAdapter = new LoginPagerAdapter(getSupportFragmentManager());
		final ActionBar actionBar = getSupportActionBar();
		// Existing tabs are removed first so a repeated setup does not duplicate them. One tab is
		// then added for each adapter page, titled with that page's title.
		actionBar.removeAllTabs();

		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(new LoginPageChangeListener(this, actionBar));

		// add tabs to action bar
		for (int i = 0; i < pagerAdapter.getCount(); i++) actionBar.addTab(actionBar.newTab().setText(pagerAdapter.getPageTitle(i)).setTabListener(this));
	}
	
	/**
	 * With no focused view, getCurrentFocus returns null. The resulting exception is swallowed, so
	 * the call then does nothing.
	 */
	public void hideKeyboard() {
		//Find the currently focused view, so we can grab the correct window token from it.
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		} catch (Exception e) {
		}
	}

}
