package com.zenberix.scanditsdk.callback;

/**
 * The overlay as its host sees it: onStateChanged shows or removes the search bar, onResult adds a
 * listener.
 */
public interface ScanCallback {
	public void onStateChanged(boolean hasSearchField);

	public void onResult(ScanListener listener);
}
