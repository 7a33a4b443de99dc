/*
 * Handles the remove-from-wishlist control of the merchants fragment by queuing ProductActivity's
 * removeFavoriteTask on its executor. It shares the ready flag and progressHeader with the add
 * listener, so only one wishlist request runs at a time.
 */
package gr.lorlatro.bestprice.activities;

import android.content.Intent;
import android.view.View;

import gr.lorlatro.bestprice.BestpriceApplication;

/**
 * Starts the activity's wishlist removal task on click. Users who are not logged in are sent to
 * LoginActivity instead.
 */
class ProductMerchantsRemoveWishlistClickListener implements View.OnClickListener {
    final ProductMerchantsFragment host;

    ProductMerchantsRemoveWishlistClickListener(ProductMerchantsFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        // While the activity is disabled, clicks are ignored entirely and no login prompt appears.
        if (host.activity.ready) {
            if (BestpriceApplication.getInstance().isLoggedIn()) {
                // A shut-down executor would reject the task, so the click is dropped before
                // progress is shown or ready is cleared.
                if (!host.activity.executor.isShutdown()) {
                    host.activity.progressHeader.setVisibility(
                            View.VISIBLE);
                    host.activity.ready = false;
                    host.activity.executor.execute(host.activity.removeFavoriteTask);
                }
            } else {
                Intent login = new Intent(host.activity,
                        LoginActivity.class);
                host.startActivity(login);
            }
        }
    }
}
