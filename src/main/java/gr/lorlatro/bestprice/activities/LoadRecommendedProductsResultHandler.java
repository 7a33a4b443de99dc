package gr.lorlatro.bestprice.activities;

import android.support.v4.app.FragmentManager;
import android.util.Pair;

import eu.gedapps.client.response.ResponseError;

import gr.lorlatro.bestprice.BestpriceApplication;
import gr.lorlatro.bestprice.R;
import gr.lorlatro.bestprice.client.responses.ProductsResponse;
import gr.lorlatro.bestprice.client.responses.ShortUser;

class LoadRecommendedProductsResultHandler implements Runnable {

    final LoadRecommendedProductsTask task;
    private final Pair<ProductsResponse, ResponseError> result;

    LoadRecommendedProductsResultHandler(LoadRecommendedProductsTask loadRecommendedProductsTask, Pair<ProductsResponse, ResponseError> result) {
        this.task = loadRecommendedProductsTask;
        this.result = result;
    }

    @Override
    public void run() {
        if (result.first != null) {
            BestpriceApplication.getInstance().setProducts(result.first.data);

            try {
                FragmentManager fragmentManager = task.activity.getSupportFragmentManager();

                // Only tab 1 holds a HomeFragment to refresh. On other tabs the stored
                // products wait until that fragment is shown.
                switch (task.activity.position) {
                    case 1:
                        // position starts at 1 while sectionKeys starts at 0, so tab 1 uses
                        // sectionKeys[0]. A missing fragment ends in the catch and nothing is
                        // refreshed.
                        HomeFragment homeFragment = (HomeFragment) fragmentManager.findFragmentByTag(task.activity.sectionKeys[task.activity.position - 1]);
                        homeFragment.refreshRecommended();
                        break;
                }
            } catch (Exception e) {
            }
        } else if (result.first == null) {
            // Error handling matches the categories loader, except that no_content is a normal
            // empty result and shows nothing; nothing further is loaded here.
            if (result.second != null && result.second.getErrorData() != null && result.second.getErrorData().getText() != null) {
                if (result.second.getErrorData().getText().equals(task.activity.getString(R.string.no_content))) {
                    return;
                } else if (result.second.getErrorData().getText().equals(task.activity.getString(R.string.invalid_session))) {
                    BestpriceApplication.getInstance().saveUser((ShortUser) null);
                }
                task.activity.showErrorTask.run();
            }
        }
    }
}
