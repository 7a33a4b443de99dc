package gr.lorlatro.bestprice.activities;

import android.view.View;

class LoadMoreClickListener implements View.OnClickListener {
	final FavoritesFragment fragment;
	
	LoadMoreClickListener (FavoritesFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View view) {
		// Advances page, then queues loadFavoritesRunnable to fetch it.
		this.fragment.activity.page += 1;
		this.fragment.activity.executor.execute(this.fragment.activity.loadFavoritesRunnable);
	}
}
