/*
 * Supplies the three pages of the login screen and their titles: login at position 0, register at
 * 1 and reminder at 2.
 */
package gr.lorlatro.bestprice.activities;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import gr.lorlatro.bestprice.BestpriceApplication;
import gr.lorlatro.bestprice.R;

public class LoginPagerAdapter extends FragmentPagerAdapter {

    public LoginPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        // Each call builds a new fragment; FragmentPagerAdapter calls getItem only when no
        // fragment for that position exists yet.
        switch (position) {
            case 1:
                fragment = new RegisterFragment();
                break;
            case 2:
                fragment = new ReminderFragment();
                break;
            // Any position other than 1 or 2 falls back to the login page, so -1 or 5 also gives a
            // LoginFragment.
            case 0:
            default:
                fragment = new LoginFragment();
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // Must match the cases in getItem and getPageTitle, so the pager shows only positions 0 to
        // 2.
        return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title;
        // Titles come from the application's resources, so the adapter needs no activity
        // reference.
        switch (position) {
            case 1:
                title = BestpriceApplication.getInstance().getString(R.string.register);
                break;
            case 2:
                title = BestpriceApplication.getInstance().getString(R.string.reminder);
                break;
            case 0:
            default:
                title = BestpriceApplication.getInstance().getString(R.string.login);
                break;
        }
        return title;
    }
}
