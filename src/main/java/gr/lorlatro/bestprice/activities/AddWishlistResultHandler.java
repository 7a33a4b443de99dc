/*
 * Applies the outcome of an add-to-wishlist request. On success it marks the product as a
 * favorite, raises its wish count and works out the wishlist state. It pushes that state to the
 * features and merchants pages if they are attached, then syncs the change with the application.
 * On failure it records the error and shows the network error. Either way it hides the progress
 * header and sets ready again, so the wishlist buttons accept taps.
 */
package gr.lorlatro.bestprice.activities;

import android.support.v4.app.FragmentManager;
import android.util.Pair;
import android.view.View;
import android.widget.Toast;

import eu.gedapps.client.response.ResponseError;

import gr.lorlatro.bestprice.BestpriceApplication;
import gr.lorlatro.bestprice.R;

class AddWishlistResultHandler implements Runnable {

    /**
     * A non-null first value means success; otherwise second holds a ResponseError, which the
     * error branch reads.
     */
    private final Pair<String, ResponseError> result;
    /**
     * Gives access to the product activity whose product, flags and views this handler updates.
     */
    final SetFavoriteRunnable owner;

    AddWishlistResultHandler(SetFavoriteRunnable owner,
                             Pair<String, ResponseError> result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void run() {
        if (result.first != null) { // Check for errors

            // Example: a selected price of 1500 against a minimum price of 1800 gives state 2 and
            // stores an alert at 1500. A selected price at or above the minimum gives state 1, and
            // no alert is set.
            if (Long.valueOf(owner.activity.selectedPrice) < owner.activity.product.getMinPrice()) {
                owner.activity.wishlistState = 2;
                owner.activity.product.setHasAlert(true);
                owner.activity.product.setAlertPrice(Long.valueOf(owner.activity.selectedPrice));
            } else {
                owner.activity.wishlistState = 1;
            }

            Toast.makeText(owner.activity, R.string.add_wishlist, Toast.LENGTH_SHORT).show();

            // set the appropriate wishlist state and update
            owner.activity.product.setFavorite(true);
            owner.activity.product.setNrWishes(owner.activity.product.getNrWishes() + 1);

            FragmentManager fragmentManager = owner.activity.getSupportFragmentManager();

            // The features page is rebuilt only when the product has features. The state set above
            // is then derived again from the product flags: 0 is not a favorite, 1 is a favorite
            // without an alert, and 2 is a favorite with an alert.
            if ((owner.activity.product.getFeatures() != null) && (!owner.activity.product.getFeatures().isEmpty())) {

                owner.activity.setupFeatureTabs();

                // Tag index 1 is the features page in the full pager order, so this finds the
                // fragment only if it has already been created.
                ProductFeaturesFragment fragment = (ProductFeaturesFragment) fragmentManager.findFragmentByTag(owner.activity.makeFragmentTag(owner.activity.viewPager.getId(), 1));

                if (fragment != null) {
                    if (owner.activity.product.isFavorite()) {
                        if (!owner.activity.product.isHasAlert()) {
                            owner.activity.wishlistState = 1;
                            fragment.updateWishlistButton(true, owner.activity.product.getNrWishes());
                        } else {
                            owner.activity.wishlistState = 2;
                            fragment.updateWishlistButton(true, owner.activity.product.getNrWishes());
                        }
                    } else {
                        owner.activity.wishlistState = 0;
                        fragment.updateWishlistButton(false, owner.activity.product.getNrWishes());
                    }
                }
            }

            // Tag index 0 is the merchants page in both pager adapters. This page is updated
            // whether or not the product has features.
            ProductMerchantsFragment fragment = (ProductMerchantsFragment) fragmentManager.findFragmentByTag(owner.activity.makeFragmentTag(owner.activity.viewPager.getId(), 0));

            if (fragment != null) {
                if (owner.activity.product.isFavorite()) {
                    if (!owner.activity.product.isHasAlert()) {
                        owner.activity.wishlistState = 1;
                        fragment.setWishlistState(true, owner.activity.product.getNrWishes());
                    } else {
                        owner.activity.wishlistState = 2;
                        fragment.setWishlistState(true, owner.activity.product.getNrWishes());
                    }
                } else {
                    owner.activity.wishlistState = 0;
                    fragment.setWishlistState(false, owner.activity.product.getNrWishes());
                }
            }

            // For a product loaded from cache, only the application's refresh flag is raised.
            // Otherwise the application's stored favorite is updated directly with this product.
            if (owner.activity.fromCache) {
                BestpriceApplication.getInstance().refreshNeeded = true;
            } else {
                BestpriceApplication.getInstance().updateFavorite(owner.activity.product, false);
            }

        } else {    // If error happened

            // A timed-out request also switches off the application's loading indicator before the
            // error is shown.
            if (result.second.getError() == ResponseError.Error.REQUEST_TIMEOUT)
                BestpriceApplication.getInstance().onLoadingChanged(false);

            BestpriceApplication.getInstance().setLastError(result.second.toString());
            owner.activity.showNetworkErrorTask.run();
        }

        // Runs after both branches, so a failed request does not leave the buttons locked or the
        // progress header showing.
        owner.activity.progressHeader.setVisibility(View.GONE);
        owner.activity.ready = true;
    }
}
