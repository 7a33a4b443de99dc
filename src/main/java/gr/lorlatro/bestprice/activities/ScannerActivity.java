package gr.lorlatro.bestprice.activities;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;

import com.zenberix.scanditsdk.a_2;

import gr.lorlatro.bestprice.R;

/**
 * Hosts a full-screen scanner view as the whole content of the activity.
 */
public class ScannerActivity extends ActionBarActivity implements com.zenberix.scanditsdk.c.c {
	private com.zenberix.scanditsdk.c.a scanner;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setupScanner();

	}

	@Override
	protected void onPause() {
		scanner.h();
		super.onPause();
	}

	@Override
	protected void onResume() {
		scanner.g();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// scanner.h() runs in onPause and again here, so it must tolerate a second call.
		scanner.h();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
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
	 * Must run in onCreate, because onResume and onPause use scanner.
	 */
	public void setupScanner() {
		// create the scanner view
		final a_2 scannerView;

		String appKey = "YOUR_SCANDIT_APP_KEY";
		scannerView = new a_2(this, appKey, 0);

		// add the scanner view as the content view of the current activity
		setContentView(scannerView);

		scanner = scannerView;
		
		// The action bar is configured after setContentView replaces the layout.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(R.string.barcode_scanning);
	
		scanner.getOverlayView().a(this);
        scanner.getOverlayView().a(true);
	}
}
