package gr.lorlatro.bestprice.activities;

import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;

/**
 * Keeps the action bar tab and activity.tabIndex in step with pager swipes. Both use the same
 * position index.
 */
class TabPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    private final ActionBar actionBar;
    final ProductActivity activity;

    TabPageChangeListener(ProductActivity productActivity, ActionBar actionBar) {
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
