package gr.lorlatro.bestprice.activities;

import android.app.Activity;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

/**
 * Drawer toggle that rebuilds the action bar menu once the drawer settles.
 */
class DrawerToggle extends ActionBarDrawerToggle {
	final HomeActivity activity;

	DrawerToggle(HomeActivity activity, Activity mActivity,
			DrawerLayout mDrawerLayout, int mDrawerShadow,
			int openDrawerContentDescRes, int closeDrawerContentDesc) {
		super(mActivity, mDrawerLayout, mDrawerShadow, openDrawerContentDescRes,
				closeDrawerContentDesc);
		this.activity = activity;
	}

	/** Called when a drawer has settled in a completely closed state. */
	@Override
	public void onDrawerClosed(View view) {
		super.onDrawerClosed(view);
		// Invalidating makes the menu be prepared again, so it matches the closed drawer.
		activity.supportInvalidateOptionsMenu();
	}

	/** Called when a drawer has settled in a completely open state. */
	@Override
	public void onDrawerOpened(View drawerView) {
		super.onDrawerOpened(drawerView);
		// Clears the search text without submitting it.
		activity.searchView.setQuery(null, false);
		activity.supportInvalidateOptionsMenu();
	}
}
