/*
 * Handles taps on the right-hand icon of the home search box. The clear icon empties the text and
 * the barcode icon opens ScannerActivity. It acts only on ACTION_UP and always returns false, so
 * the view's own touch handling still runs.
 */
package gr.lorlatro.bestprice.activities;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import eu.gedapps.views.CustomAutoCompleteTextView;

class SearchTouchListener implements View.OnTouchListener {
	final HomeFragment fragment;

	SearchTouchListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		final CustomAutoCompleteTextView et = fragment.searchText;
		// Index 2 of getCompoundDrawables is the right-hand drawable; with none, there is nothing
		// to hit.
		if (et.getCompoundDrawables()[2] == null)
			return false;
		if (event.getAction() != MotionEvent.ACTION_UP)
			return false;

		// Drawable does not override equals, so this matches only the exact instance stored on the
		// view.
		if (et.getCompoundDrawables()[2].equals(fragment.searchText.imgCloseButton)) {
			/* clear button */
			if (event.getX() > et.getWidth() - et.getPaddingRight()
					- fragment.searchText.imgCloseButton.getIntrinsicWidth()) {
				// setText fires onTextChanged with an empty string before justCleared is set
				// below, so that change sees the old flag.
				et.setText("");
				fragment.searchText.clrButtonHandler();
				fragment.searchText.justCleared = true;
			}
		} else if (et.getCompoundDrawables()[2]
				.equals(fragment.searchText.imgBarcodeButton)) {
			/* barcode scanner button */
			if (event.getX() > et.getWidth() - et.getPaddingRight()
					- fragment.searchText.imgBarcodeButton.getIntrinsicWidth()) {
				// Launch Scanner
				Intent intent = new Intent(fragment.activity,
						ScannerActivity.class);
				fragment.startActivity(intent);
			}
		}
		return false;
	}
}
