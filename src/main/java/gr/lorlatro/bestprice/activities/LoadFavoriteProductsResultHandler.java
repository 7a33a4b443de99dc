/*
 * Applies one page of favourite products on the UI thread. On success the products go to the
 * application store through addProducts with false, and drawer item 2 shows a total count or hides
 * its counter. A no_content error passes null to addProducts and hides the counter, while an
 * invalid session clears the saved user and rebuilds the drawer from the new login state.
 */
package gr.lorlatro.bestprice.activities;

import android.util.Pair;

import eu.gedapps.client.response.ResponseError;

import gr.lorlatro.bestprice.BestpriceApplication;
import gr.lorlatro.bestprice.R;
import gr.lorlatro.bestprice.client.responses.ProductsResponse;
import gr.lorlatro.bestprice.client.responses.ShortUser;

import java.util.ArrayList;

class LoadFavoriteProductsResultHandler implements Runnable {

    final LoadFavoriteProductsTask task;
    private final Pair<ProductsResponse, ResponseError> result;

    LoadFavoriteProductsResultHandler(LoadFavoriteProductsTask loadFavoriteProductsTask, Pair<ProductsResponse, ResponseError> result) {
        this.task = loadFavoriteProductsTask;
        this.result = result;
    }

    @Override
    public void run() {
        if (result.first != null) {
            BestpriceApplication.getInstance().addProducts(result.first.data, false);

            // The drawer updates sit in a try block, so a missing drawer item or adapter leaves
            // the store updated but the counter unchanged and itemCount not reset.
            try {
                if (result.first.data.size() > 0) {
                    // The counter text is the total reported by the first product of the page, not
                    // the page size; if that product reports 37, the drawer shows "37" even when
                    // the page holds 10.
                    task.activity.drawerItems.get(2).setCount(String.valueOf(result.first.data.get(0).getTotal()));
                    task.activity.drawerItems.get(2).setCounterVisibility(true);
                } else {
                    task.activity.drawerItems.get(2).setCounterVisibility(false);
                }

                task.activity.drawerAdapter.notifyDataSetChanged();
                // itemCount is reset to 0 only after a successful load.
                task.activity.itemCount = 0;
            } catch (Exception e) {
            }
        } else if (result.first == null) {
            // An error without text changes nothing here, not even the counter.
            if (result.second != null && result.second.getErrorData() != null && result.second.getErrorData().getText() != null) {
                if (result.second.getErrorData().getText().equals(task.activity.getString(R.string.no_content))) {
                    BestpriceApplication.getInstance().addProducts((ArrayList) null, false);

                    try {
                        task.activity.drawerItems.get(2).setCounterVisibility(false);
                        task.activity.drawerAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                    }

                } else if (result.second.getErrorData().getText().equals(task.activity.getString(R.string.invalid_session))) {
                    BestpriceApplication.getInstance().saveUser((ShortUser) null);
                    task.activity.updateDrawerItems(BestpriceApplication.getInstance().isLoggedIn());
                }
            }
        }
    }
}
