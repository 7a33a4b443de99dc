/*
 * Supplies a two-page product pager with no features page: merchants at 0 and the map at 1. Index
 * 0 is still the merchants page, which the result handlers look up by tag index 0. Any other
 * position falls back to the merchants page and its title.
 */
package gr.lorlatro.bestprice.activities;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import gr.lorlatro.bestprice.BestpriceApplication;
import gr.lorlatro.bestprice.R;

public class ReducedProductPagerAdapter extends FragmentPagerAdapter {

    public ReducedProductPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;

        switch (position) {
            case 0:
                fragment = new ProductMerchantsFragment();
                break;
            case 1:
                // Position 1 here is the map page, not the features page as in the three-page
                // adapter.
                fragment = new ProductMapFragment();
                break;
            default:
                fragment = new ProductMerchantsFragment();
                break;
        }

        return fragment;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title;
        switch (position) {
            case 0:
                title = BestpriceApplication.getInstance().getString(R.string.merchants);
                break;
            case 1:
                title = BestpriceApplication.getInstance().getString(R.string.near_me);
                break;
            default:
                title = BestpriceApplication.getInstance().getString(R.string.merchants);
                break;
        }

        return title;
    }
}
