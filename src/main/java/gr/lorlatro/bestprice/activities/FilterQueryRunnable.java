/*
 * Builds the filter query string from the filter values the user checked, stores it on the
 * activity, then fetches the category's filters for that query and price range. The result goes to
 * FiltersLoadedRunnable on the UI thread. When no filters are loaded yet, the activity's initial
 * query is used instead. Segments are joined with "_", and several checked values of one filter
 * with "|".
 */
package gr.lorlatro.bestprice.activities;

import android.util.Pair;

import eu.gedapps.client.response.ResponseError;

import gr.lorlatro.bestprice.BestpriceApplication;
import gr.lorlatro.bestprice.client.requests.GetCategoryFiltersRequest;
import gr.lorlatro.bestprice.client.responses.Filter;
import gr.lorlatro.bestprice.client.responses.FilterValue;
import gr.lorlatro.bestprice.client.responses.FiltersResponse;

import java.io.UnsupportedEncodingException;
import java.util.Iterator;

class FilterQueryRunnable implements Runnable {
	final CategoryProductsActivity activity;

	FilterQueryRunnable (CategoryProductsActivity activity) {
		this.activity = activity;
	}
	
	public void run () {
		this.activity.pendingTask = this;
		// Rebuilt from scratch on each run, so values that are no longer checked drop out of the
		// query.
		this.activity.filterQuery = "";
		if (this.activity.filters != null && this.activity.filters.getFilters() != null) {
			Iterator iterator = this.activity.filters.getFilters().iterator();
			while (iterator.hasNext()) {
				Filter filter = (Filter) iterator.next();
				try {
					// Price filters never enter the query string; the price travels separately as
					// minPrice and maxPrice.
					if (!(filter.getType().equals("price"))) {
						if (filter.getType().equals("range")) {
							if (filter.getValues() != null) {
								// Stays 1 until the first checked value of this filter has written
								// the "id_" prefix; later values only add "|value".
								int firstValue = 1;
								Iterator valueIterator = filter.getValues().iterator();
								while (valueIterator.hasNext()) {
									FilterValue value = (FilterValue) valueIterator.next();
									if (value.isChecked()) {
										// Filter 7 with ranges a and b checked, after an existing
										// segment, extends the query with "_7_a|b".
										if (firstValue != 0) {
											if (!(this.activity.filterQuery.equals("")))
												this.activity.filterQuery = (this.activity.filterQuery + "_");
											this.activity.filterQuery = (this.activity.filterQuery + filter.getId() + "_" + value.getRange());
											firstValue = 0;
											continue;
										}
										this.activity.filterQuery = (this.activity.filterQuery + "|" + value.getRange());
									}
								}
							}
						} else {
							// Each checked yesno value forms its own segment "valueId_1" with no
							// filter id, so checked values 12 and 15 give "12_1_15_1".
							if (filter.getType().equals("yesno")) {
								if (filter.getValues() != null) {
									Iterator valueIterator = filter.getValues().iterator();
									while (valueIterator.hasNext()) {
										FilterValue value = (FilterValue) valueIterator.next();
										if (value.isChecked()) {
											if (!(this.activity.filterQuery.equals("")))
												this.activity.filterQuery = (this.activity.filterQuery + "_");
											this.activity.filterQuery = (this.activity.filterQuery + value.getId() + "_1");
										}
									}
								}
								continue;
							}
							// Any other type works like range but uses value ids, so filter 3 with
							// values 5 and 9 checked gives "3_5|9".
							if (filter.getValues() != null) {
								int firstValue = 1;
								Iterator valueIterator = filter.getValues().iterator();

								while (true) {
									if (!(valueIterator.hasNext()))
										break;
									FilterValue value = (FilterValue) valueIterator.next();
									if ((!(value.isChecked()))) {
										continue;
									}

									if (firstValue != 0) {
										if (!(this.activity.filterQuery.equals("")))
											this.activity.filterQuery = (this.activity.filterQuery + "_");
										this.activity.filterQuery = (this.activity.filterQuery + filter.getId() + "_"
												+ value.getId());

										firstValue = 0;

									}
									else {
										this.activity.filterQuery = (this.activity.filterQuery + "|" + value.getId());
									}
								}
							}
						}
					}

				} catch (Exception e) {
					// An exception in one filter, such as a null type, is logged. Whatever that
					// filter already appended stays, and the loop moves on to the next filter.
					e.printStackTrace();
				}
				continue;
			}
		} else if (this.activity.initialFilterQuery != null && !(this.activity.initialFilterQuery.isEmpty())) {
			// Reached only when no filters are loaded. An empty or null initial query leaves
			// filterQuery as "".
			this.activity.filterQuery = this.activity.initialFilterQuery;
		}
		try {
			// The category id is sent as a string, together with the query just built and the
			// activity's current price bounds.
			GetCategoryFiltersRequest request = new GetCategoryFiltersRequest(
					BestpriceApplication.getInstance().getSessionId(), String.valueOf(this.activity.categoryId),
					this.activity.filterQuery, this.activity.minPrice, this.activity.maxPrice);
			Pair<FiltersResponse, ResponseError> pair = request.call();
			this.activity.runOnUiThread(new FiltersLoadedRunnable(this, pair));
		} catch (UnsupportedEncodingException e) {
			// On an encoding exception no result is posted; the activity's error task runs
			// directly on this worker thread.
			this.activity.showErrorTask.run();
		}
	}
}
