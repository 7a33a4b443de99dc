/*
 * Supplies the three product pages for the view pager: merchants at 0, features at 1 and map at 2.
 * The result handlers find the features page by tag index 1 and the merchants page by index 0, so
 * this order must match those lookups. Any other position falls back to the merchants page and its
 * title.
 */
package gr.lorlatro.bestprice.activities;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import gr.lorlatro.bestprice.BestpriceApplication;
import gr.lorlatro.bestprice.R;

public class ProductPagerAdapter extends FragmentPagerAdapter {

    public ProductPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;

        // Each call creates a new fragment. The pager keeps and reuses fragments it has already
        // created, so this runs only when a page is first needed.
        switch (position) {
            case 0:
                fragment = new ProductMerchantsFragment();
                break;
            case 1:
                fragment = new ProductFeaturesFragment();
                break;
            case 2:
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
        return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title;
        switch (position) {
            case 0:
                title = BestpriceApplication.getInstance().getString(R.string.merchants);
                break;
            case 1:
                title = BestpriceApplication.getInstance().getString(R.string.features_small);
                break;
            case 2:
                title = BestpriceApplication.getInstance().getString(R.string.near_me);
                break;
            default:
                title = BestpriceApplication.getInstance().getString(R.string.merchants);
                break;
        }

        return title;
    }
}
