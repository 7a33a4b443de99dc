/*
 * Turns barcode scans into product searches. A full-screen scanner view becomes the content view
 * in onCreate, and scanning runs only between onResume and onPause. Both scanned codes and text
 * typed in the overlay's search bar open SearchProductsActivity with that text.
 */
package gr.lorlatro.bestprice.activities;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;

import com.zenberix.scanditsdk.ScannerView;

import gr.lorlatro.bestprice.R;

public class ScannerActivity extends ActionBarActivity implements com.zenberix.scanditsdk.callback.ScanListener {
	private com.zenberix.scanditsdk.Scanner scanner;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setupScanner();

	}

	@Override
	protected void onPause() {
		scanner.stopScanning();
		super.onPause();
	}

	@Override
	protected void onResume() {
		scanner.startScanning();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// scanner.stopScanning() runs in onPause and again here, so it must tolerate a second call.
		scanner.stopScanning();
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
	 * The barcode type is ignored, and the code is searched as if it had been typed.
	 */
	public void didScanBarcode(String code, String type) {
		didManualSearch(code);
	}

	public void didManualSearch(String text) {
		Intent intent = new Intent(this, SearchProductsActivity.class);
		intent.putExtra("text", text);
		// The scanner is not finished, so pressing back returns to it.
		startActivity(intent);
	}

	public void setupScanner() {
		// create the scanner view
		final ScannerView scannerView;

		String appKey = "YOUR_SCANDIT_APP_KEY";
		scannerView = new ScannerView(this, appKey, Camera.CameraInfo.CAMERA_FACING_BACK);

		// add the scanner view as the content view of the current activity
		setContentView(scannerView);

		// The view doubles as the scanner, so onResume and onPause depend on this method having
		// run in onCreate.
		scanner = scannerView;
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(R.string.barcode_scanning);
	
		// Registering this activity as a listener routes overlay events to the ScanListener
		// methods above.
		scanner.getOverlayView().addListener(this);
        scanner.getOverlayView().showSearchBar(true);
	}
}
