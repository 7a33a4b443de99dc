/*
 * Keeps the action bar's selected navigation item and the activity's selectedTab in step whenever
 * a pager page is selected.
 */
package gr.lorlatro.bestprice.activities;

import android.support.v7.app.ActionBar;

class MerchantsPageChangeListener extends android.support.v4.view.ViewPager.SimpleOnPageChangeListener {

    final MerchantsActivity activity;
    private final ActionBar actionBar;

    MerchantsPageChangeListener(MerchantsActivity activity, ActionBar actionBar) {
        super();
        this.activity = activity;
        this.actionBar = actionBar;
    }

    public void onPageSelected(int position) {
        // The page position is used directly as the tab index, so tabs and pages must be in the
        // same order.
        actionBar.setSelectedNavigationItem(position);
        activity.selectedTab = position;
    }
}
