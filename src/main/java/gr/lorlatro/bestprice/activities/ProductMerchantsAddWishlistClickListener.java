/*
 * Handles the add-to-wishlist control of the merchants fragment through ProductActivity's shared
 * state. ready lets one request run at a time, progressHeader shows that it is running, and
 * executor runs setFavoriteTask.
 */
package gr.lorlatro.bestprice.activities;

import android.content.Intent;
import android.view.View;

import gr.lorlatro.bestprice.BestpriceApplication;

/**
 * Same flow as ProductMerchantsRemoveWishlistClickListener, but it queues setFavoriteTask. Users who are not logged in
 * are sent to LoginActivity.
 */
class ProductMerchantsAddWishlistClickListener implements View.OnClickListener {
    final ProductMerchantsFragment host;

    ProductMerchantsAddWishlistClickListener(ProductMerchantsFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        if (host.activity.ready) {
            if (BestpriceApplication.getInstance().isLoggedIn()) {
                // A shut-down executor rejects new tasks, so the click is dropped and the progress
                // view stays hidden.
                if (!host.activity.executor.isShutdown())
                {
                    host.activity.progressHeader.setVisibility(
                            View.VISIBLE);
                    // Cleared before queuing, so a second tap is ignored, login redirect included;
                    // this listener never sets ready back to true.
                    host.activity.ready = false;
                    host.activity.executor.execute(host.activity.setFavoriteTask);
                }
            } else {
                Intent login = new Intent(host.activity,
                        LoginActivity.class);
                // Nothing is queued for later, so after logging in the user taps again.
                host.startActivity(login);
            }
        }
    }
}
