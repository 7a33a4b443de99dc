/*
 * Runs one product search off the UI thread. It first rebuilds activity.filterQuery from the
 * checked values of the current filters. It then sends a SearchRequest with the search text,
 * session id, sorting, page, page size, category, filter query and price bounds, and posts the
 * result to a SearchResultHandler on the UI thread. Price filters are left out of the query; the
 * price range goes as separate minPrice and maxPrice arguments.
 */
package gr.lorlatro.bestprice.activities;

import android.util.Pair;
import android.view.View;

import eu.gedapps.client.response.ResponseError;

import gr.lorlatro.bestprice.BestpriceApplication;
import gr.lorlatro.bestprice.client.requests.SearchRequest;
import gr.lorlatro.bestprice.client.responses.Filter;
import gr.lorlatro.bestprice.client.responses.FilterValue;
import gr.lorlatro.bestprice.client.responses.ProductsResponse;

import java.io.UnsupportedEncodingException;

class SearchTask implements Runnable {
    final SearchProductsActivity activity;

    SearchTask(SearchProductsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // This instance becomes the activity's scheduledTask, like the filters and autocomplete
        // tasks; showNetworkErrorTask keeps the error-dialog runnable.
        activity.scheduledTask = this;

        // The query is rebuilt from empty on every run, so unchecked values from earlier runs drop
        // out.
        activity.filterQuery = "";

        if (activity.currentFilters != null) {
            if (activity.currentFilters.getFilters() != null) {
                // Different filters are joined with "_" and a filter's values with "|"; e.g. a
                // list filter id 7 with values 3 and 5 checked, then a yes/no value 9 checked,
                // gives 7_3|5_9_1.
                for (Filter filter : activity.currentFilters.getFilters()) {

                    // Each filter has its own try, so a filter with a null type throws, is logged
                    // and skipped, and the remaining filters are still added.
                    try {
                        if (filter.getType().equals("price")) {
                            continue;
                        }

                        else if (filter.getType().equals("range")) {
                            // Range filters write the filter id once, then each checked value's
                            // range instead of its id.
                            if (filter.getValues() != null) {
                                // isFirst is reset per filter, so only a filter's first checked
                                // value carries the filter id.
                                boolean isFirst = true;

                                for (FilterValue value : filter.getValues()) {
                                    if (value.isChecked()) {
                                        if (isFirst) {
                                            // A "_" is added only after earlier text, so the query
                                            // never starts with a separator.
                                            if (!activity.filterQuery
                                                    .equals("")) {
                                                activity.filterQuery = activity.filterQuery
                                                        + "_";
                                            }

                                            activity.filterQuery = activity.filterQuery
                                                    + filter.getId()
                                                    + "_"
                                                    + value.getRange();

                                            isFirst = false;
                                        } else {
                                            activity.filterQuery = activity.filterQuery
                                                    + "|" + value.getRange();
                                        }
                                    }
                                }
                            }
                        }

                        else if (filter.getType().equals("yesno")) {
                            if (filter.getValues() != null) {
                                // Yes/no values carry no filter id: each checked value adds its
                                // own id with suffix _1, joined by "_" rather than "|".
                                for (FilterValue value : filter.getValues()) {
                                    if (value.isChecked()) {
                                        if (!activity.filterQuery.equals("")) {
                                            activity.filterQuery = activity.filterQuery
                                                    + "_";
                                        }

                                        activity.filterQuery = activity.filterQuery
                                                + value.getId() + "_1";
                                    }
                                }
                            }
                        }

                        else {
                            // Any other type, including unknown ones, is sent as value ids under
                            // the filter id.
                            if (filter.getValues() != null) {
                                boolean isFirst = true;

                                for (FilterValue value : filter.getValues()) {
                                    if (value.isChecked()) {
                                        if (isFirst) {
                                            if (!activity.filterQuery
                                                    .equals("")) {
                                                activity.filterQuery = activity.filterQuery
                                                        + "_";
                                            }

                                            activity.filterQuery = activity.filterQuery
                                                    + filter.getId()
                                                    + "_"
                                                    + value.getId();

                                            isFirst = false;
                                        } else {
                                            activity.filterQuery = activity.filterQuery
                                                    + "|"
                                                    + String.valueOf(value
                                                    .getId());
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }

        try {
            // call() runs the request on this worker thread; only the result handling moves to the
            // UI thread.
            final Pair<ProductsResponse, ResponseError> result = new SearchRequest(activity.searchText,
                    BestpriceApplication.getInstance().getSessionId(),
                    activity.sorting, activity.page, activity.pageSize,
                    activity.categoryId, activity.filterQuery,
                    activity.minPrice, activity.maxPrice).call();

            // The handler reaches the activity through this task and is posted so view changes
            // happen on the UI thread.
            activity.runOnUiThread(new SearchResultHandler(this, result));

        } catch (UnsupportedEncodingException e) {
            // An encoding failure gets no result handler, so the progress header is hidden and the
            // error shown here instead.
            activity.progressHeader.setVisibility(View.GONE);
            activity.showNetworkErrorTask.run();
        }
    }
}
