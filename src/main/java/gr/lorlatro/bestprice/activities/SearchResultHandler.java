/*
 * Applies one search response on the UI thread. A page of products is appended to the activity's
 * list, the load-more footer is shown only when the page was full, the adapter is refreshed and
 * the filter reload is queued. A NO_CONTENT error removes the footer and shows the empty-search
 * header if nothing is listed; any other error is recorded on the application and the network
 * error is shown. The progress header is hidden in every case.
 */
package gr.lorlatro.bestprice.activities;

import android.text.Html;
import android.util.Pair;
import android.view.View;

import eu.gedapps.client.response.ResponseError;

import gr.lorlatro.bestprice.BestpriceApplication;
import gr.lorlatro.bestprice.R;
import gr.lorlatro.bestprice.client.responses.ProductsResponse;

class SearchResultHandler implements Runnable {
    final SearchTask task;
    /**
     * first holds the response and second the error; when first is null, second must be non-null
     * or run throws NullPointerException.
     */
    private final Pair<ProductsResponse, ResponseError> result;

    SearchResultHandler(SearchTask task,
                        Pair<ProductsResponse, ResponseError> result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public void run() {
        if (result.first != null) {
            task.activity.products.addAll(result.first.data);
            // A page shorter than pageSize is taken as the last one: with pageSize 20, 12 results
            // hide the footer, while exactly 20 show the load-more button even if nothing more
            // follows.
            if (result.first.data.size() < task.activity.pageSize) {
                task.activity.footerShown = false;
                task.activity.footerLayout.removeAllViews();
            } else {
                task.activity.footerShown = true;
                task.activity.footerLayout.removeAllViews();
                task.activity.footerLayout
                        .addView(task.activity.loadMoreButton);
            }

            task.activity.productsAdapter.notifyDataSetChanged();

            // Every successful page also queues loadFiltersTask while the executor is running.
            if (!task.activity.executor.isShutdown()) {
                task.activity.executor.execute(task.activity.loadFiltersTask);
            }
        } else if (result.first == null) {
            // NO_CONTENT is not shown as an error. It clears paging and, when nothing is listed,
            // displays the empty-search message with the query in bold.
            if (result.second.getError() == ResponseError.Error.NO_CONTENT) {
                task.activity.footerShown = false;
                task.activity.footerLayout.removeAllViews();
                if (task.activity.products.isEmpty()) {
                    String text = task.activity
                            .getString(R.string.search_empty)
                            + " <b>"
                            + task.activity.searchText
                            + "</b>";
                    task.activity.headerView.setText(Html
                            .fromHtml(text));
                    task.activity.headerLayout.removeAllViewsInLayout();
                    task.activity.headerLayout
                            .addView(task.activity.headerView);
                }
            } else {
                // Timeout and authentication errors also tell the application that loading has
                // stopped.
                if (result.second.getError() == ResponseError.Error.REQUEST_TIMEOUT
                        || result.second.getError() == ResponseError.Error.AUTHENTICATION_REQUIRED) {
                    BestpriceApplication
                            .getInstance()
                            .onLoadingChanged(
                                    false);
                }

                BestpriceApplication.getInstance().setLastError(
                        result.second.toString());
                task.activity.showNetworkErrorTask.run();
            }
        }

        task.activity.progressHeader.setVisibility(View.GONE);
    }
}
