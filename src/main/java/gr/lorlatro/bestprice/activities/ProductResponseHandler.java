/*
 * Runs on the UI thread with a product response from ProductLoadRunnable. On success it stores the
 * product, titles the action bar, builds the tabs on the first successful load, pushes the product
 * and wishlist state to the features and merchants fragments, and resets selectedPrice. On that
 * first load it also queues the merchant-list load. On an error it either closes the screen or
 * records the error and shows the network error. ready is set to true at the end.
 */
package gr.lorlatro.bestprice.activities;

import android.support.v4.app.FragmentManager;
import android.util.Pair;

import eu.gedapps.client.response.ResponseError;

import gr.lorlatro.bestprice.BestpriceApplication;
import gr.lorlatro.bestprice.client.responses.ProductResponse;

class ProductResponseHandler implements Runnable {
    final ProductLoadRunnable loader;
    private final Pair<ProductResponse, ResponseError> result;

    ProductResponseHandler(ProductLoadRunnable loader, Pair<ProductResponse, ResponseError> result) {
        this.loader = loader;
        this.result = result;
    }

    @Override
    public void run() {
        if (this.result.first != null) {
            loader.activity.product = result.first.data;
            // The title is the last entry of the product's trail, so the trail must not be empty.
            loader.activity.getSupportActionBar().setTitle(loader.activity.product.getTrail().get(loader.activity.product.getTrail().size() - 1).getTitle());
            FragmentManager fm = loader.activity.getSupportFragmentManager();
            if (loader.activity.product.getFeatures() != null && !loader.activity.product.getFeatures().isEmpty()) {
                // loaded turns true after the first success, so later responses reuse the existing
                // tabs instead of building them again.
                if (!loader.activity.loaded) {
                    loader.activity.setupFeatureTabs();
                }
                // Fragment tags come from makeFragmentTag(pagerId, index): merchants at 0, features at
                // 1.
                ProductFeaturesFragment productFeaturesFragment = (ProductFeaturesFragment) fm.findFragmentByTag(loader.activity.makeFragmentTag(loader.activity.viewPager.getId(), 1));
                if (productFeaturesFragment != null) {
                    productFeaturesFragment.showProduct(loader.activity.product);
                    if (loader.activity.product.isFavorite()) {
                        if (!loader.activity.product.isHasAlert()) {
                            // wishlistState codes: 0 is not a favourite, 1 is a favourite without
                            // a price alert, 2 is a favourite with an alert.
                            loader.activity.wishlistState = 1;
                            productFeaturesFragment.updateWishlistButton(true, loader.activity.product.getNrWishes());
                        } else {
                            loader.activity.wishlistState = 2;
                            productFeaturesFragment.updateWishlistButton(true, loader.activity.product.getNrWishes());
                        }
                    } else {
                        loader.activity.wishlistState = 0;
                        productFeaturesFragment.updateWishlistButton(false, loader.activity.product.getNrWishes());
                    }
                }
            } else if (!loader.activity.loaded) {
                loader.activity.setupBasicTabs();
            }
            // The alert price starts at the minimum price after each successful load.
            loader.activity.selectedPrice = loader.activity.product.getMinPrice();
            // The merchants fragment gets the same product and wishlist state, whether or not the
            // features tab exists.
            ProductMerchantsFragment productMerchantsFragment = (ProductMerchantsFragment) fm.findFragmentByTag(loader.activity.makeFragmentTag(loader.activity.viewPager.getId(), 0));
            if (productMerchantsFragment != null) {
                productMerchantsFragment.showProduct(loader.activity.product);
                if (loader.activity.product.isFavorite()) {
                    if (!loader.activity.product.isHasAlert()) {
                        loader.activity.wishlistState = 1;
                        productMerchantsFragment.setWishlistState(true, loader.activity.product.getNrWishes());
                    } else {
                        loader.activity.wishlistState = 2;
                        productMerchantsFragment.setWishlistState(true, loader.activity.product.getNrWishes());
                    }
                } else {
                    loader.activity.wishlistState = 0;
                    productMerchantsFragment.setWishlistState(false, loader.activity.product.getNrWishes());
                }
            }
            // The merchant list is fetched once, on the first success, and only when
            // getMinMerchant is non-zero and the executor still accepts work.
            if (loader.activity.product.getMinMerchant() != 0 && !loader.activity.executor.isShutdown() && !loader.activity.loaded) {
                loader.activity.executor.execute(loader.activity.loadMerchantsTask);
            }
            loader.activity.loaded = true;
        } else if (this.result.first == null && this.result.second != null) {
            // A missing product closes the screen instead of running showNetworkErrorTask.
            if (this.result.second.getError() == ResponseError.Error.NOT_FOUND) {
                loader.activity.finish();
            } else {
                // Only timeouts and authentication failures also clear the loading state; every
                // other error is still recorded and shown.
                if (this.result.second.getError() == ResponseError.Error.REQUEST_TIMEOUT || this.result.second.getError() == ResponseError.Error.AUTHENTICATION_REQUIRED) {
                    BestpriceApplication.getInstance().onLoadingChanged(false);
                }
                BestpriceApplication.getInstance().setLastError(this.result.second.toString());
                loader.activity.showNetworkErrorTask.run();
            }
        }
        loader.activity.ready = true;
    }
}
