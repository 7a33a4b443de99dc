/*
 * Runs on a worker thread. It rebuilds the activity's filterQuery from the checked values of its
 * filters, then requests one page of the category's products using the activity's sorting, page,
 * pageSize and price bounds. The result is handed to ProductsLoadedRunnable on the UI thread.
 */
package gr.lorlatro.bestprice.activities;

import android.util.Pair;
import android.view.View;

import eu.gedapps.client.response.ResponseError;

import gr.lorlatro.bestprice.BestpriceApplication;
import gr.lorlatro.bestprice.client.requests.GetCategoryProductsRequest;
import gr.lorlatro.bestprice.client.responses.Filter;
import gr.lorlatro.bestprice.client.responses.FilterValue;
import gr.lorlatro.bestprice.client.responses.ProductsResponse;

import java.io.UnsupportedEncodingException;

/**
 * @category routines
 * This runnable builds the filter string from the checked filter values and then
 * fetches the list of products of the category. 
 */
class LoadProductsTask implements Runnable {
    
	final CategoryProductsActivity activity;

	/**
	 * constructor
	 * @param activity
	 * the caller
	 */
	LoadProductsTask(CategoryProductsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.pendingTask = this;
		// The query is rebuilt from empty on each run, so it reflects only the current checks.
		// Segments from different filters are joined with "_".
		activity.filterQuery = "";
		// When no filters are loaded yet, a non-empty initialFilterQuery is used as the query
		// instead.
		if (activity.filters != null && activity.filters.getFilters() != null) {
			for (Filter filter : activity.filters.getFilters()) {
				try {
					// Price filters are skipped here because their bounds travel separately as
					// minPrice and maxPrice.
					if (!filter.getType().equals("price")) {
						// A range filter writes filterId_range, and each further checked range of
						// the same filter is appended with "|". For example, filter 7 with checked
						// ranges r1 and r2 gives 7_r1|r2.
						if (filter.getType().equals("range")) {
							if (filter.getValues() != null) {
								boolean first = true;
								for (FilterValue value : filter.getValues()) {
									if (value.isChecked()) {
										if (first) {
											if (!activity.filterQuery.equals(""))
												activity.filterQuery += "_";
											activity.filterQuery += "" + filter.getId() +
													"_" + value.getRange();
											first = false;
										}
										else
										activity.filterQuery += "|" + value.getRange();
									}
								}
							}			            
						} else if (filter.getType().equals("yesno")) {
							// Each checked yes/no value becomes its own segment valueId_1, keyed
							// by the value id rather than the filter id.
							if (filter.getValues() != null) {
								for (FilterValue value : filter.getValues()) {
									if (value.isChecked()) {
										if (!activity.filterQuery.equals(""))
											activity.filterQuery += "_";
										activity.filterQuery += "" + value.getId() +"_1";
									}
								}
							}
						} else {
							// Every other type writes filterId_valueId|valueId. For example, after
							// 7_r1, filter 3 with checked values 10 and 12 makes the query
							// 7_r1_3_10|12.
							if (filter.getValues() != null) {
								boolean first = true;
								for (FilterValue value : filter.getValues()) {
									if (value.isChecked()) {
										if (first) {
											if (!activity.filterQuery.equals(""))
												activity.filterQuery += "_";
											activity.filterQuery += "" + filter.getId() +
													"_" + value.getId();
											first = false;
										} else
											activity.filterQuery += "|" + value.getId();
									}
								}
							}
						}
					}
				} 
				catch (Exception e) {
					// An exception in one filter, such as a null type, is printed and that filter
					// is skipped, so the remaining filters still add their segments.
					e.printStackTrace();
				}
			}
		} else
			if (activity.initialFilterQuery != null && !activity.initialFilterQuery.isEmpty())
				activity.filterQuery = activity.initialFilterQuery;
		
		Pair<ProductsResponse, ResponseError> result;
		try {
			// The request runs synchronously on this worker thread. The response/error pair is
			// then posted to the UI thread.
			result = (new GetCategoryProductsRequest(String.valueOf(activity.categoryId),
					BestpriceApplication.getInstance().getSessionId(), activity.sorting, activity.page, 
					activity.pageSize, activity.filterQuery, activity.minPrice, activity.maxPrice))
					.call();
			activity.runOnUiThread(new ProductsLoadedRunnable(this, result));
		} catch (UnsupportedEncodingException e) {
			// On an encoding failure the progress header is hidden and showErrorTask runs directly
			// on this thread.
			activity.headerProgressLayout.setVisibility(View.GONE);
			activity.showErrorTask.run();
		}
		
	}
}
