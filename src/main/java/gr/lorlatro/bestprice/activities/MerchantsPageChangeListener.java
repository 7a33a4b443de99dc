package gr.lorlatro.bestprice.activities;

import android.support.v7.app.ActionBar;

class MerchantsPageChangeListener extends android.support.v4.view.ViewPager.SimpleOnPageChangeListener {

    final MerchantsActivity activity;
    private final ActionBar actionBar;

    MerchantsPageChangeListener(MerchantsActivity merchantsactivity, ActionBar actionbar) {
        super();
        activity = merchantsactivity;
        actionBar = actionbar;
    }

    /**
     * Keeps the action bar tab and the activity's page index in step with the selected page.
     */
    public void onPageSelected(int i) {
        actionBar.setSelectedNavigationItem(i);
        activity.selectedTab = i;
    }
}
