/*
 * Settings screen that hosts SettingsFragment as its whole content and builds three alert dialogs
 * (terms, about, clear history) once, keeping them in protected fields for other classes in the
 * package. onDestroy hides, cancels and releases those dialogs. Start and stop are reported to
 * EasyTracker, and the action-bar Up button finishes the activity.
 */
package gr.lorlatro.bestprice.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;

import gr.lorlatro.bestprice.R;

public class SettingsActivity extends ActionBarActivity {
	protected AlertDialog aboutDialog;
	protected AlertDialog termsDialog;
	protected AlertDialog clearHistoryDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(R.string.settings);

		// All three dialogs are built here, once per activity instance, before the fragment
		// transaction is committed.
		termsDialog = createTermsDialog(this);
		aboutDialog = createAboutDialog(this);
		clearHistoryDialog = createClearHistoryDialog(this);

		// Replacing android.R.id.content makes the fragment the screen's entire content, so no
		// setContentView call is needed.
		getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new SettingsFragment()).commit();


	}

	@Override
	public void onStart() {
		super.onStart();
	    // Paired with activityStop in onStop, so EasyTracker sees each visible period of the
	    // screen.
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
		// Each dialog is hidden, cancelled and set to null. Cancel also fires any cancel listener
		// on it, and the null checks let this run even if a dialog was never built.
		if (termsDialog != null) {
			termsDialog.hide();
			termsDialog.cancel();
			termsDialog = null;
		}
		if (aboutDialog != null) {
			aboutDialog.hide();
			aboutDialog.cancel();
			aboutDialog = null;
		}
		if (clearHistoryDialog != null) {
			clearHistoryDialog.hide();
			clearHistoryDialog.cancel();
			clearHistoryDialog = null;
		}
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		// Only the Up item is consumed. Any other item returns false, so it is left unhandled
		// here.
		boolean result = false;
		
		switch (menuItem.getItemId()) {
		case android.R.id.home:
			finish();
			result = true;
			break;
		}
		
		return result;
	}

	
	
	/**
	 * Builds the terms dialog with only an OK button. It then attaches an empty FrameLayout as the
	 * custom view and inflates the terms layout into it, which supplies the title and a WebView.
	 */
	private AlertDialog createTermsDialog(Activity parentActivity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(parentActivity);
		FrameLayout parent = new FrameLayout(parentActivity);
		builder.setPositiveButton(R.string.ok, new SettingsCancelClickListener(this));
		
		AlertDialog result = builder.create();
		
		// setView is called after create() with zero spacing, so the inflated layout fills the
		// dialog without default insets.
		result.setView(parent, 0, 0, 0, 0);
		
		View view = result.getLayoutInflater().
				inflate(R.layout.terms_privacy_dialog, parent);
		
		TextView titleTextView = (TextView) view.findViewById(R.id.title);
		titleTextView.setText(R.string.terms_of_usage);
		WebView termsDialogWebView = (WebView) view.findViewById(R.id.termsDialogWebView);
		termsDialogWebView.setWebViewClient(new SettingsWebViewClient(this));
		
		// The bundled asset starts loading when the dialog is built, not when it is shown.
		termsDialogWebView.loadUrl("file:///android_asset/terms.html");
		
		
		return result;
	}
	/**
	 * Built the same way as the terms dialog, but OK uses SettingsDismissClickListener instead of
	 * SettingsCancelClickListener, and it loads the about page asset.
	 */
	private AlertDialog createAboutDialog(Activity parentActivity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(parentActivity);
		FrameLayout parent = new FrameLayout(parentActivity);
		builder.setPositiveButton(R.string.ok, new SettingsDismissClickListener(this));
		
		AlertDialog result = builder.create();
		
		result.setView(parent, 0, 0, 0, 0);
		
		View view = result.getLayoutInflater().
				inflate(R.layout.about_dialog, parent);
		
		TextView titleTextView = (TextView) view.findViewById(R.id.title);
		titleTextView.setText(R.string.about_us);
		WebView aboutDialogWebView = (WebView) view.findViewById(R.id.aboutDialogWebView);
		aboutDialogWebView.setWebViewClient(new SettingsWebViewClient(this));
		
		aboutDialogWebView.loadUrl("file:///android_asset/bestprice_about.html");
		
		return result;
	}
	/**
	 * Yes/No confirmation dialog: Yes runs ClearCacheClickListener and No runs
	 * SettingsCloseClickListener. The title and description come from string resources placed into
	 * the shared general_dialog layout.
	 */
	private AlertDialog createClearHistoryDialog(Activity parentActivity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(parentActivity);
		FrameLayout parent = new FrameLayout(parentActivity);
		
		builder.setPositiveButton(R.string.yes, new ClearCacheClickListener(this));
		builder.setNegativeButton(R.string.no, new SettingsCloseClickListener(this));
		
		AlertDialog result = builder.create();
		
		result.setView(parent, 0, 0, 0, 0);
		
		View view = result.getLayoutInflater().
																				inflate(R.layout.general_dialog, parent);
		
		TextView titleTextView = (TextView) view.findViewById(R.id.title);
		titleTextView.setText(R.string.clean_search_history_title);
		
		TextView descTextView = (TextView) view.findViewById(R.id.description);
		descTextView.setText(R.string.clean_search_history_desc);
		
		return result;
	}


}
