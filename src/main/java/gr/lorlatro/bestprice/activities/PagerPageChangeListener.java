package gr.lorlatro.bestprice.activities;

import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;

/**
 * Mirrors each selected pager page onto the action bar navigation item and activity.tabIndex,
 * which share one index.
 */
class PagerPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    private final ActionBar actionBar;
    final ProductActivity activity;

    PagerPageChangeListener(ProductActivity productActivity, ActionBar actionBar) {
        super();
        this.activity = productActivity;
        this.actionBar = actionBar;
    }

    @Override
    public void onPageSelected(int position) {
        actionBar.setSelectedNavigationItem(position);
        activity.tabIndex = position;
    }

}
