/*
 * Handles taps on the add-to-wishlist button. A logged-in user's tap shows the progress header and
 * runs the activity's favorite task on its executor, while a logged-out user is sent to the login
 * screen.
 */
package gr.lorlatro.bestprice.activities;

import android.content.Intent;
import android.view.View;

import gr.lorlatro.bestprice.BestpriceApplication;

class AddWishlistClickListener implements View.OnClickListener {

    final ProductFeaturesFragment fragment;

    AddWishlistClickListener(ProductFeaturesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored while a wishlist request is in flight; the result handler sets ready
        // back to true when the request finishes.
        if (fragment.activity.ready) {
            if (BestpriceApplication.getInstance().isLoggedIn()) {
                if (!fragment.activity.executor.isShutdown()) {
                    fragment.activity.progressHeader.setVisibility(View.VISIBLE);
                    // Cleared before the task is queued, so a second tap that arrives before the
                    // task starts is also ignored.
                    fragment.activity.ready = false;
                    fragment.activity.executor.execute(fragment.activity.setFavoriteTask);
                }
            } else {
                Intent myIntent = new Intent(fragment.activity, LoginActivity.class);
                fragment.startActivity(myIntent);
            }
        }
    }
}
