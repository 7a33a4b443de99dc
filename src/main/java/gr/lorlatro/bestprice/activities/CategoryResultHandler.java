package gr.lorlatro.bestprice.activities;

import android.content.Intent;
import android.util.Pair;
import android.view.View;

import eu.gedapps.client.response.ResponseError;

import gr.lorlatro.bestprice.BestpriceApplication;
import gr.lorlatro.bestprice.client.responses.CategoryResponse;

/**
 * A {@link Runnable} which is used to handle the load results, from the backend, on the
 * UI thread.
 */
class CategoryResultHandler implements Runnable {
    private final Pair<CategoryResponse, ResponseError> result;
    final CategoryLoadTask owner;

    CategoryResultHandler(CategoryLoadTask thisLoadTask, Pair<CategoryResponse, ResponseError> result) {
        owner = thisLoadTask;
        this.result = result;
    }

    /**
     * This is where all UI work happens after the call to the server is complete. It needs to be
     * on the main thread because it is responsible for Android UI work.
     */
    public void run()
    {
        // Subcategories are appended to the existing list rather than replacing it, then the
        // adapter redraws and the loading row is hidden.
        if(result.first != null) {
            //Request made successfully
            owner.activity.categories.addAll(result.first.data);
            owner.activity.adapter.notifyDataSetChanged();
            owner.activity.progressHeader.setVisibility(View.GONE);
            return;
        }
        else if(result.first == null) {
            // With no response, an error is expected in result.second.
            if(result.second.getError() == ResponseError.Error.NO_CONTENT){
                //Category has no subcategories so go to products
                Intent intent = new Intent(owner.activity, CategoryProductsActivity.class);
                intent.putExtra("id", owner.activity.categoryId);
                intent.putExtra("title", owner.activity.title);
                owner.activity.startActivity(intent);
                    // Finishing here removes this screen, so Back from the products screen skips
                    // it.
                    owner.activity.finish();
                    return;
                }
                else {
                    // Only timeouts and authentication failures reset the app-wide loading state
                    // before the error is recorded.
                    if(result.second.getError() == ResponseError.Error.REQUEST_TIMEOUT || result.second.getError() == ResponseError.Error.AUTHENTICATION_REQUIRED){
                        BestpriceApplication.getInstance().onLoadingChanged(false);
                    }

                    //The request to the server failed so show an error
                    BestpriceApplication.getInstance().setLastError(result.second.toString());
                    owner.activity.showErrorTask.run();
                    return;
                }
        }
    }
}
