/*
 * Shows the search button only while the search field holds text, by resizing the button in
 * afterTextChanged.
 */
package com.zenberix.scanditsdk.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.RelativeLayout;

class SearchTextWatcher implements TextWatcher {
    
    final ScanOverlayView scanView;
    
    SearchTextWatcher(ScanOverlayView scanView) {
        super();
        this.scanView = scanView;
    }

	@Override
	public void afterTextChanged(Editable s) {
    	RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) scanView.searchButton.getLayoutParams();
    	if (s.length() > 0) {
    		// A non-empty field makes the button a square as tall as the field, so a field 48 px
    		// tall gives a 48x48 button.
    		rlp.width = scanView.searchField.getHeight();
    		rlp.height = scanView.searchField.getHeight();
    		
    		scanView.searchButton.setLayoutParams(rlp);
    	} else {
    		// A width of 0 hides the button again, and its height is left as it was.
    		rlp.width = 0;
    		scanView.searchButton.setLayoutParams(rlp);    		
    	}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start,
			int count, int after) {		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,
			int count) {	
	}
}
