package gr.lorlatro.bestprice.activities;

import android.view.View;
import android.widget.AdapterView;

class DrawerItemClickListener implements AdapterView.OnItemClickListener {
	final HomeActivity activity;

	DrawerItemClickListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Tapping a different item clears the query and selects it. Tapping the current item calls
		// selectDrawerItem(-1).
		if (activity.selectedPosition != position) {
			activity.searchView.setQuery(null, false);
			activity.selectDrawerItem(position);
		} else {
			activity.selectDrawerItem(-1);
		}
	}
}
