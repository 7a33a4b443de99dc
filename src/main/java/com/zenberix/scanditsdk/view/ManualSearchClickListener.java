/*
 * Starts a manual search with the search field's current text when the search button is tapped.
 */
package com.zenberix.scanditsdk.view;

import android.view.View;

class ManualSearchClickListener implements View.OnClickListener {
    
    final ScanOverlayView scanView;
    
    ManualSearchClickListener(ScanOverlayView scanView) {
        super();
        this.scanView = scanView;
    }

	@Override
	public void onClick(View v) {
		scanView.performManualSearch();
	}
}
