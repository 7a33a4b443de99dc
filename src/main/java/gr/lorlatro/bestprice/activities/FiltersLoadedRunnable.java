/*
 * Runs on the UI thread with the filter response and merges it into the activity's current
 * filters, so the user's selections survive the refresh. For each new filter it re-checks earlier
 * selections: price by the activity's min and max, range by range text (checked ranges missing
 * from the response are kept in front), and yesno and other types by value id. The new data then
 * replaces activity.filters, and the old price filter's values carry over, or the whole old price
 * filter when the response has none. If the activity was loading, the filter dialog is rebuilt and
 * shown. A response without data unchecks the price values, and an error result shows the
 * empty-search or error view.
 */
package gr.lorlatro.bestprice.activities;

import android.util.Pair;

import eu.gedapps.client.response.ResponseError;

import gr.lorlatro.bestprice.BestpriceApplication;
import gr.lorlatro.bestprice.client.responses.Filter;
import gr.lorlatro.bestprice.client.responses.FilterValue;
import gr.lorlatro.bestprice.client.responses.FiltersResponse;

import java.util.ArrayList;
import java.util.Iterator;

class FiltersLoadedRunnable implements Runnable {
	final FilterQueryRunnable task;

	private final Pair<FiltersResponse, ResponseError> result;
	
	FiltersLoadedRunnable (FilterQueryRunnable task, Pair<FiltersResponse, ResponseError> result) {
		this.task = task;
		this.result = result;
	}

	public void run() {
		if (this.result.first != null) {
			if (this.result.first.data != null && this.result.first.data.getFilters() != null) {
				Iterator iterator = this.result.first.data.getFilters().iterator();
				while (iterator.hasNext()) {
					Filter filter = (Filter) iterator.next();
					try {
						if (filter.getType().equals("price")) {
							// Re-check the price range that is currently applied
							if (filter.getValues() != null) {
								Iterator valueIterator = filter.getValues().iterator();
								while (valueIterator.hasNext()) {
									FilterValue value = (FilterValue) valueIterator.next();
									// Both bounds must match exactly, and only the first matching
									// value is checked: with min 100 and max 200, only the 100–200
									// value becomes checked.
									if (task.activity.minPrice == value.getMin() && task.activity.maxPrice == value.getMax()) {
										value.setChecked(true);
										break;
									}
								}
							}
						} else {
							if (filter.getType().equals("range")) {
								if (filter.getValues() != null) {

									// With no earlier filters there is nothing to carry over, and
									// the new range values stay as sent.
									if (task.activity.filters != null && task.activity.filters.getFilters() != null) {
										Iterator previousIterator = task.activity.filters.getFilters().iterator();
										while (previousIterator.hasNext()) {
											Filter previousFilter = (Filter) previousIterator.next();
											// For range filters only the id is compared, not the
											// type. The first earlier filter with the same id is
											// merged, and then the search stops.
											if ((previousFilter.getId() != filter.getId()) || (filter.getValues() == null))
												continue;
											if (previousFilter.getValues() != null) {
												// Holds old checked ranges absent from the response,
												// followed by all the new values. Old checked [A, C]
												// and new [A, B] give [C, A, B], with A checked.
												ArrayList mergedValues = new ArrayList();

												Iterator previousValueIterator = previousFilter.getValues().iterator();
												while (previousValueIterator.hasNext()) {
													FilterValue previousValue = (FilterValue) previousValueIterator.next();
													boolean found = false;
													Iterator valueIterator = filter.getValues().iterator();
													while (valueIterator.hasNext()) {
														FilterValue value = (FilterValue) valueIterator.next();
														// Only checked old values count, matched on equal
														// range text.
														if ((!value.getRange()
																.equals(previousValue.getRange()))
																|| (!(previousValue.isChecked())))
															continue;
														value.setChecked(true);
														found = true;
														break;
													}
													// Checked values missing from the new response are kept in front
													if ((found) || (!(previousValue.isChecked())))
														continue;
													mergedValues.add(previousValue);
												}
												// The new values follow the carried-over ones, so
												// the response order is kept behind them.
												mergedValues.addAll(filter.getValues());
												filter.setValues(mergedValues);
											}
											// Stops after the first earlier filter with the same
											// id, even if that filter had no values.
											break;
										}
									}
								}
							} else if (filter.getType().equals("yesno")) {
								if (filter.getValues() != null) {

									if (task.activity.filters != null && task.activity.filters.getFilters() != null) {
										Iterator previousIterator = task.activity.filters.getFilters().iterator();
										while (previousIterator.hasNext()) {
											Filter previousFilter = (Filter) previousIterator.next();
											// For yesno, the previous filter is matched by type
											// and id, so each one is compared with its own
											// previous filter.
											if ((!previousFilter.getType().equals(filter.getType()))
													|| previousFilter.getId() != filter.getId()
													|| (filter.getValues() == null))
												continue;
											// Each new value becomes checked if any checked old
											// value has the same id.
											Iterator valueIterator = filter.getValues().iterator();
											while (valueIterator.hasNext()) {
												FilterValue value = (FilterValue) valueIterator.next();
												if (previousFilter.getValues() == null)

													continue;
												Iterator previousValueIterator = previousFilter.getValues().iterator();
												while (previousValueIterator.hasNext()) {
													FilterValue previousValue = (FilterValue) previousValueIterator.next();
													if ((value.getId() != previousValue.getId())
															|| (!(previousValue.isChecked())))
														continue;
													value.setChecked(true);
													break;
												}
											}
											break;
										}
									}
								}
							} else if (task.activity.filters != null && task.activity.filters.getFilters() != null) {
								Iterator previousIterator = task.activity.filters.getFilters().iterator();
								while (previousIterator.hasNext()) {
									Filter previousFilter = (Filter) previousIterator.next();
									if ((previousFilter.getId() != filter.getId()) || (filter.getValues() == null))
										continue;
									Iterator valueIterator = filter.getValues().iterator();
									while (valueIterator.hasNext()) {
										FilterValue value = (FilterValue) valueIterator.next();
										// An earlier filter with no values ends the value loop at
										// once; the yesno branch instead continues to the next
										// value.
										if (previousFilter.getValues() == null)
											break;
										Iterator previousValueIterator = previousFilter.getValues().iterator();
										while (previousValueIterator.hasNext()) {
											FilterValue previousValue = (FilterValue) previousValueIterator.next();
											if ((value.getId() != previousValue.getId())
													|| (!(previousValue.isChecked())))
												continue;
											value.setChecked(true);
											break;
										}
									}
									break;
								}
							}
						}
					} catch (Exception e) {
						// A failure in one filter is logged, and the remaining filters are still
						// merged.
						e.printStackTrace();
					}
				}
			}
			if (this.result.first.data != null) {
				if (task.activity.filters != null) {
					// The old price filter is located before activity.filters is replaced, because
					// afterwards the old list is reachable only through this variable.
					Filter priceFilter = null;
					boolean priceFilterReplaced = false;
					if (task.activity.filters.getFilters() != null) {
						Iterator previousIterator = task.activity.filters.getFilters().iterator();
						while (previousIterator.hasNext()) {
							Filter previousFilter = (Filter) previousIterator.next();
							try {
								// Filters with a null type are skipped, not treated as price.
								if (previousFilter.getType() == null || (!(previousFilter.getType().equals("price"))))
									continue;
								priceFilter = previousFilter;
								break;
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}

					// From here on activity.filters is the new response.
					task.activity.filters = this.result.first.data;
					if (task.activity.filters.getFilters() != null && !(task.activity.filters.getFilters().isEmpty())) {
						Iterator newIterator = task.activity.filters.getFilters().iterator();
						while (newIterator.hasNext()) {
							Filter newFilter = (Filter) newIterator.next();
							try {
								if (newFilter.getType() == null || priceFilter == null
										|| (!(newFilter.getType().equals("price"))))
									continue;
								// The first new price filter takes the old price values with their
								// checked flags. This drops the values sent for it, along with any
								// re-check made in the loop above.
								priceFilterReplaced = true;
								newFilter.setValues(priceFilter.getValues());
								break;
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}

					// Keep the previous price filter when the new response has none
					if ((!priceFilterReplaced) && priceFilter != null) {
						// The kept price filter goes first, ahead of every new filter.
						ArrayList filters = new ArrayList();
						filters.add(priceFilter);
						if (task.activity.filters.getFilters() != null)
							filters.addAll(task.activity.filters.getFilters());
						task.activity.filters.setFilters(filters);
					}
				} else {
					// First load: the response is taken as it is, with nothing to merge.
					task.activity.filters = this.result.first.data;
				}
				// loading is cleared before showing, so the dialog opens once per load. Any
				// exception from show() is swallowed.
				if (task.activity.loading) {
					task.activity.loading = false;
					if (task.activity.filters != null)
						task.activity.filterDialog = task.activity.createFilterDialog(task.activity, false);
					try {
						task.activity.filterDialog.show();
					} catch (Exception e) {
					}
				}
			} else if (task.activity.filters != null && task.activity.filters.getFilters() != null) {
				// No data in the response: every value of the first price filter is unchecked,
				// which undoes the price selection, and the method returns without other changes.
				Iterator filterIterator = task.activity.filters.getFilters().iterator();
				while (filterIterator.hasNext()) {
					Filter filter = (Filter) filterIterator.next();
					try {
						if (filter.getType() == null || (!(filter.getType().equals("price"))))
							continue;
						Iterator valueIterator = filter.getValues().iterator();
						while (valueIterator.hasNext()) {
							FilterValue value = (FilterValue) valueIterator.next();
							value.setChecked(false);
						}
						return;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				return;
			}
		} else if (this.result.first == null) {
			// NO_CONTENT shows the empty-search view. Timeouts and authentication failures also
			// clear the application's loading state before the error text is recorded and the
			// error task runs.
			if (this.result.second.getError() == ResponseError.Error.NO_CONTENT) {
				task.activity.showEmptySearchTask.run();
			} else {
				if ((this.result.second.getError() == ResponseError.Error.REQUEST_TIMEOUT)
						|| (this.result.second.getError() == ResponseError.Error.AUTHENTICATION_REQUIRED)) {
					BestpriceApplication.getInstance().onLoadingChanged(false);
				}
				BestpriceApplication.getInstance().setLastError(this.result.second.toString());
				task.activity.showErrorTask.run();
			}
		}
	}
}
