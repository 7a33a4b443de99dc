/*
 * Keeps the action bar's selected navigation tab in step with the page the ViewPager shows after a
 * swipe.
 */
package gr.lorlatro.bestprice.activities;

import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;

class LoginPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    final LoginActivity activity;
    private final ActionBar actionBar;

    LoginPageChangeListener(LoginActivity activity, ActionBar actionBar) {
        this.activity = activity;
        this.actionBar = actionBar;
    }

    @Override
    public void onPageSelected(int position) {
        // Pages and tabs share the same index, so page 2 selects tab 2.
        actionBar.setSelectedNavigationItem(position);
    }
}
