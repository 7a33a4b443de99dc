/*
 * In-app browser screen. It takes a URL, merchant id, item id and title from the launching intent
 * or from saved state, and shows the page in a WebView with JavaScript and zoom on and caching
 * off. When no URL is present it runs fetchUrlTask on a cached thread pool instead. errorDialog
 * offers retry or exit, and onDestroy cancels that dialog and shuts the pool down.
 */
package gr.lorlatro.bestprice.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;

import gr.lorlatro.bestprice.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WebActivity extends ActionBarActivity {
	
	String url;
	int merchantId;
	String itemId;
	
	/**
	 * Stays null unless extras or saved state supply it, in which case setTitle receives null.
	 */
	private String title = null;
	
	protected ExecutorService executor;
	protected AlertDialog errorDialog;
	
	/**
	 * Both tasks are created during field initialization with this activity, before onCreate has
	 * set any other fields.
	 */
	protected Runnable fetchUrlTask = new GoToMerchantTask(this); 
	protected Runnable showErrorTask = new WebDialogShower(this);
	protected Runnable reloadTask;
	
	LinearLayout progressHeader;
	
	WebView webView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
        Bundle extras = getIntent().getExtras();
        
        //get data passed from previous activity
        if (extras != null) {
        	merchantId = extras.getInt("id");
        	itemId = extras.getString("itemId");
        	url = extras.getString("url");
        	title = extras.getString("title");
        }
        
		// Saved state is read after the extras, so its values win when both exist, for example
		// after a rotation.
		if (savedInstanceState != null) {
			url = savedInstanceState.getString("url");
			merchantId = savedInstanceState.getInt("id");
			itemId = savedInstanceState.getString("itemId");
			title = savedInstanceState.getString("title");
		}

        setContentView(R.layout.activity_web);
        
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(title);

        // Created before the URL check below so that fetchUrlTask can be queued on it; onDestroy
        // shuts it down.
        executor = Executors.newCachedThreadPool();
        
        errorDialog =  createErrorDialog(this);
        
                
        webView =(WebView)findViewById(R.id.webView1);
        
        webView.setWebViewClient(new WebNavigationClient(this));
        webView.setWebChromeClient(new WebProgressClient(this));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        // LOAD_NO_CACHE sends every load to the network instead of the cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        LinearLayout merchantInfoLayout = (LinearLayout) findViewById(R.id.merchant_info); 
        progressHeader = (LinearLayout) findViewById(R.id.linlaHeaderProgress);
        // getInt returns 0 when the extra is absent, so only a positive id shows the merchant bar
        // and its click listener.
        if (merchantId > 0) {
        	merchantInfoLayout.setVisibility(View.VISIBLE);
        	merchantInfoLayout.setOnClickListener(new WebOpenMerchantListener(this));
        } else {
        	merchantInfoLayout.setVisibility(View.GONE);
        }
        // A null URL means none was passed in, so the fetch task runs instead of a direct load.
        if (url == null) {
        	executor.execute(fetchUrlTask);
        } else { 
        	if (url.startsWith("http://") || url.startsWith("https://")) {
        		webView.loadUrl(url);
        	} else {
        		webView.loadUrl("http://" + url);
        	}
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
		// The dialog is hidden, cancelled and released first. shutdown() then stops new tasks from
		// being accepted while already queued tasks still finish.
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
	public void onSaveInstanceState(Bundle savedInstanceState) {
		// Stores the same four keys that onCreate reads back.
		savedInstanceState.putString("url", url);
		savedInstanceState.putInt("id", merchantId);
		savedInstanceState.putString("itemId", itemId);
		savedInstanceState.putString("title", title);

		super.onSaveInstanceState(savedInstanceState);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.default_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Up finishes the activity, but the call still falls through to the superclass.
	    switch (item.getItemId()) {
	        case android.R.id.home:
				finish();
				break;
			
			default:
			    break;
	    }
	    
	    return super.onOptionsItemSelected(item);
	}
	/**
	 * Back always finishes the activity and does not step back through the WebView's page history.
	 */
	@Override
	public void onBackPressed() {
		finish();
	}
	/**
	 * Builds the network-error dialog: Retry goes to WebRetryClickListener and Exit to
	 * WebExitClickListener. The general_dialog layout is inflated into a zero-spacing view
	 * attached after create().
	 */
	private AlertDialog createErrorDialog(Activity parentActivity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(parentActivity);
		FrameLayout parent = new FrameLayout(parentActivity);
		
		builder.setPositiveButton(R.string.retry, new WebRetryClickListener(this));
		builder.setNegativeButton(R.string.exit, new WebExitClickListener(this));
		
		AlertDialog result = builder.create();
		
		result.setView(parent, 0, 0, 0, 0);
		
		View view = result.getLayoutInflater().
																				inflate(R.layout.general_dialog, parent);
		
		TextView titleTextView = (TextView) view.findViewById(R.id.title);
		titleTextView.setText(R.string.network_error_title);
		
		TextView descTextView = (TextView) view.findViewById(R.id.description);
		descTextView.setText(R.string.network_error_message);
		
		return result;
	}
}
