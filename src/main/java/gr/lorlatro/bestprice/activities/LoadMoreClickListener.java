/*
 * Footer button handler for favourites that moves the home activity to the next page and queues
 * its reload task on the activity's executor.
 */
package gr.lorlatro.bestprice.activities;

import android.view.View;

class LoadMoreClickListener implements View.OnClickListener {
	final FavoritesFragment fragment;
	
	LoadMoreClickListener (FavoritesFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View view) {
		// Advances currentPage, then queues reloadTask to fetch it.
		this.fragment.activity.currentPage += 1;
		this.fragment.activity.executor.execute(this.fragment.activity.reloadTask);
	}
}
