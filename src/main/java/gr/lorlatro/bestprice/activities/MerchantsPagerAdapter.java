/*
 * Supplies MerchantsActivity's pager with a fixed pair of pages; any position other than 1 gives
 * the list fragment and the list title.
 */
package gr.lorlatro.bestprice.activities;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import gr.lorlatro.bestprice.BestpriceApplication;
import gr.lorlatro.bestprice.R;

/**
 * Two merchants pages: the list at position 0 and the map at position 1, the positions that
 * MerchantsActivity and MerchantsFetchCallback build their fragment tags from.
 */
public class MerchantsPagerAdapter extends FragmentPagerAdapter {

    public MerchantsPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when no fragment is stored for the position, so a
        // fresh instance is made once per page rather than on every swipe.
        if (position == 1)
            return new MerchantsMapFragment();
        return new MerchantsListFragment();
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 1)
            return BestpriceApplication.getInstance().getString(R.string.near_me);
        return BestpriceApplication.getInstance().getString(R.string.merchants);
    }
}
