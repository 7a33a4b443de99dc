/*
 * Runs the manual search when Enter is released in the search field.
 */
package com.zenberix.scanditsdk.view;

import android.view.KeyEvent;
import android.view.View;

class SearchKeyListener implements View.OnKeyListener {
    
    final ScanOverlayView scanView;
    
    SearchKeyListener(ScanOverlayView scanView) {
        super();
        this.scanView = scanView;
    }

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
        if ((event.getKeyCode() == KeyEvent.KEYCODE_ENTER) &&
            (event.getAction() == KeyEvent.ACTION_UP)) {
            
	    	scanView.performManualSearch();
            // Only the Enter release is consumed; the press and all other keys return false and
            // reach the field as usual.
            return true;
        }
        return false;
	}
}
