/*
 * Applies the outcome of a remove-from-wishlist request. On success it clears the product's
 * favorite and alert flags, lowers its wish count and pushes the new state to the features and
 * merchants pages if they are attached. It then syncs the change with the application. On failure
 * it records the error and shows the network error. Either way it hides the progress header and
 * sets ready again.
 */
package gr.lorlatro.bestprice.activities;

import android.support.v4.app.FragmentManager;
import android.util.Pair;
import android.view.View;
import android.widget.Toast;

import eu.gedapps.client.response.ResponseError;

import gr.lorlatro.bestprice.BestpriceApplication;
import gr.lorlatro.bestprice.R;

class RemoveFavoriteResultHandler implements Runnable {

    private final Pair<String, ResponseError> result;
    /**
     * Task that produced this result, giving access to its product activity.
     */
    final RemoveFavoriteTask task;

    RemoveFavoriteResultHandler(RemoveFavoriteTask task,
                                Pair<String, ResponseError> result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public void run() {
        if (result.first != null) { // Check for errors
            // set the appropriate wishlist state and update

            task.activity.wishlistState = 0;
            Toast.makeText(task.activity, R.string.remove_wishlist, Toast.LENGTH_SHORT).show();

            task.activity.product.setFavorite(false);
            // The count drops by one; for example, 12 wishes become 11.
            task.activity.product.setNrWishes(task.activity.product.getNrWishes()-1);
            // Any price alert is cleared along with the favorite flag, so the state derived below
            // does not report an alert.
            task.activity.product.setHasAlert(false);

            FragmentManager fragmentManager = task.activity.getSupportFragmentManager();

            // The features page is rebuilt only when the product has features. The state is then
            // derived again from the product flags as just updated: 0 is not a favorite, 1 is a
            // favorite without an alert, and 2 is a favorite with an alert.
            if ((task.activity.product.getFeatures() != null) && (!task.activity.product.getFeatures().isEmpty())) {

                task.activity.setupFeatureTabs();

                ProductFeaturesFragment fragment = (ProductFeaturesFragment) fragmentManager.findFragmentByTag(task.activity.makeFragmentTag(task.activity.viewPager.getId(), 1));

                if (fragment != null) {
                    if (task.activity.product.isFavorite()) {
                        if (!task.activity.product.isHasAlert()) {
                            task.activity.wishlistState = 1;
                            fragment.updateWishlistButton(true, task.activity.product.getNrWishes());
                        } else {
                            task.activity.wishlistState = 2;
                            fragment.updateWishlistButton(true, task.activity.product.getNrWishes());
                        }
                    } else {
                        task.activity.wishlistState = 0;
                        fragment.updateWishlistButton(false, task.activity.product.getNrWishes());
                    }
                }
            }

            // Tag index 0 is the merchants page in both pager adapters. This page is updated
            // whether or not the product has features.
            ProductMerchantsFragment fragment = (ProductMerchantsFragment) fragmentManager.findFragmentByTag(task.activity.makeFragmentTag(task.activity.viewPager.getId(), 0));

            if (fragment != null) {
                if (task.activity.product.isFavorite()) {
                    if (!task.activity.product.isHasAlert()) {
                        task.activity.wishlistState = 1;
                        fragment.setWishlistState(true, task.activity.product.getNrWishes());
                    } else {
                        task.activity.wishlistState = 2;
                        fragment.setWishlistState(true, task.activity.product.getNrWishes());
                    }
                } else {
                    task.activity.wishlistState = 0;
                    fragment.setWishlistState(false, task.activity.product.getNrWishes());
                }
            }

            // For a product loaded from cache, only the application's refresh flag is raised.
            // Otherwise the application's stored favorite is updated directly with this product.
            if (task.activity.fromCache) {
                BestpriceApplication.getInstance().refreshNeeded = true;
            } else {
                BestpriceApplication.getInstance().updateFavorite(task.activity.product, false);
            }

        } else {    // If error happened
            // A timed-out request also switches off the application's loading indicator.
            if (result.second.getError() == ResponseError.Error.REQUEST_TIMEOUT) {
                BestpriceApplication.getInstance().onLoadingChanged(false);
            }
            BestpriceApplication.getInstance().setLastError(result.second.toString());
            task.activity.showNetworkErrorTask.run();
        }

        // Runs after both branches, so a failed request does not leave the wishlist buttons
        // locked.
        task.activity.progressHeader.setVisibility(View.GONE);
        task.activity.ready = true;
    }
}
