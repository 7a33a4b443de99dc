package gr.lorlatro.bestprice.activities;

import android.view.View;

class LoadMoreClickListener implements View.OnClickListener {
	final FavoritesFragment fragment;
	
	LoadMoreClickListener (FavoritesFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View view) {
		// Advances firstPage, then queues reloadTask to fetch it.
		this.fragment.activity.firstPage += 1;
		this.fragment.activity.executor.execute(this.fragment.activity.reloadTask);
	}
}
