/*
 * Host-side contract of the overlay: two calls, with storing and calling the listeners left to the
 * implementation.
 */
package com.zenberix.scanditsdk.callback;

/**
 * The overlay as its host sees it: showSearchBar shows or removes the search bar, addListener
 * adds a listener.
 */
public interface ScanOverlay {
	public void showSearchBar(boolean hasSearchField);

	public void addListener(ScanListener listener);
}
