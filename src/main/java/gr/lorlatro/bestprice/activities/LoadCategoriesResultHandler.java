/*
 * Applies a categories response on the UI thread. On success the categories are stored in the
 * application object; on failure the error text decides whether the saved user is cleared and
 * whether showErrorTask runs. In both branches loadProductsTask is then queued on the activity's
 * executor, so products load after the categories attempt whether or not categories arrived.
 */
package gr.lorlatro.bestprice.activities;

import android.util.Pair;

import eu.gedapps.client.response.ResponseError;

import gr.lorlatro.bestprice.BestpriceApplication;
import gr.lorlatro.bestprice.R;
import gr.lorlatro.bestprice.client.responses.CategoriesResponse;
import gr.lorlatro.bestprice.client.responses.ShortUser;

class LoadCategoriesResultHandler implements Runnable {

    final LoadCategoriesTask task;
    private final Pair<CategoriesResponse, ResponseError> result;

    LoadCategoriesResultHandler(LoadCategoriesTask loadCategoriesTask, Pair<CategoriesResponse, ResponseError> result) {
        this.task = loadCategoriesTask;
        this.result = result;
    }

    @Override
    public void run() {
        if (result.first != null) {
            BestpriceApplication.getInstance().setCategories(result.first.data);
            // The shutdown check keeps execute from being called on a stopped executor, which
            // would reject the task.
            if (!task.activity.executor.isShutdown()) {
                task.activity.executor.execute(task.activity.loadProductsTask);
            }
        } else if (result.first == null) {
            // An error with no text, or no error object at all, skips showErrorTask but still
            // queues the product load below.
            if (result.second != null && result.second.getErrorData() != null && result.second.getErrorData().getText() != null) {
                // A no-content reply needs no extra step, and an invalid session clears the saved
                // user. Any error with text then runs showErrorTask.
                if (result.second.getErrorData().getText().equals(task.activity.getString(R.string.no_content))) {

                } else if (result.second.getErrorData().getText().equals(task.activity.getString(R.string.invalid_session))) {
                    BestpriceApplication.getInstance().saveUser((ShortUser) null);
                }
                task.activity.showErrorTask.run();
            }
            if (!task.activity.executor.isShutdown()) {
                task.activity.executor.execute(task.activity.loadProductsTask);
            }
        }
    }
}
