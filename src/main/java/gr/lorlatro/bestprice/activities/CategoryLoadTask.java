package gr.lorlatro.bestprice.activities;

import android.util.Pair;

import eu.gedapps.client.response.ResponseError;

import gr.lorlatro.bestprice.BestpriceApplication;
import gr.lorlatro.bestprice.client.requests.GetCategoryRequest;
import gr.lorlatro.bestprice.client.responses.CategoryResponse;

/**
 * A {@link Runnable} which is used to load category from the backend service.
 */
class CategoryLoadTask implements Runnable {
    final CategoryActivity activity;

    CategoryLoadTask(CategoryActivity categoryActivity) {
        activity = categoryActivity;
    }

    /**
     * This is the main load logic that happens on a background thread. It attempts to load the category data from the
     * backend and then executes a <Code>Runnable</Code> on the main thread to process the results.
     */
    public void run()
    {
        // Recording this task as pendingTask lets the retry button rerun the same category request.
        activity.pendingTask = this;

        Pair<CategoryResponse, ResponseError> pair = new GetCategoryRequest(BestpriceApplication.getInstance().getSessionId(), activity.categoryId).call();
        // The handler is posted on failure too. It then receives a null response together with the
        // error.
        activity.runOnUiThread(new CategoryResultHandler(this, pair));
    }
}
