/*
 * Worker task that encodes the checked values of the activity's current filters into filterQuery.
 * It then requests the matching filters with the search text, category and price bounds, and hands
 * the response to a SearchFiltersResultHandler on the UI thread. Price filters are left out of the
 * query because the price bounds travel as separate arguments.
 */
package gr.lorlatro.bestprice.activities;

import android.util.Pair;

import eu.gedapps.client.response.ResponseError;

import gr.lorlatro.bestprice.BestpriceApplication;
import gr.lorlatro.bestprice.client.requests.GetSearchFiltersRequest;
import gr.lorlatro.bestprice.client.responses.Filter;
import gr.lorlatro.bestprice.client.responses.FilterValue;
import gr.lorlatro.bestprice.client.responses.FiltersResponse;

import java.io.UnsupportedEncodingException;

class SearchFiltersTask implements Runnable {

    final SearchProductsActivity activity;

    SearchFiltersTask(SearchProductsActivity searchProductsActivity) {
        activity = searchProductsActivity;
    }

    @Override
    public void run() {
		// Records itself as the activity's scheduled task before doing any work.
		activity.scheduledTask=this;
	    
		// The query is reset on each run, so it reflects only the current checks.
		activity.filterQuery = "";
		
		// Builds the filter query from the checked values of the non-price filters
		if (activity.currentFilters!=null && activity.currentFilters.getFilters() != null) {
		
			// Marks whether the next checked value is the first of its filter. The first one
			// writes the filter id, and later ones are appended after "|".
			int firstValue = 1;
			
			for (Filter f : activity.currentFilters.getFilters()) {
				
				try {
					if (!f.getType().equals("price")) {
						
						if (f.getType().equals("range")) {
							
							if (f.getValues()!=null) { 
								firstValue = 1;
								for (FilterValue fv : f.getValues()) {
									
									if (fv.isChecked()) {
										
										if (firstValue==1) {
											
											if (activity.filterQuery.equals("")==false)
												activity.filterQuery += "_";
											
											// A range filter with id 5 and checked ranges 10-20
											// and 30-40 yields "5_10-20|30-40"; any later filter
											// is joined on with "_".
											activity.filterQuery += f.getId()+"_"+fv.getRange();
											firstValue=0;
										} else 
											activity.filterQuery += "|"+fv.getRange();
									}
								}
						    }
						
					    } else if (f.getType().equals("yesno")) {
					    	
					    	if (f.getValues()!=null) {
								
								for (FilterValue fv : f.getValues()) {
									
									if (fv.isChecked()) {
										
										if (activity.filterQuery.equals("")==false)
											activity.filterQuery += "_";
										
										// Yes/no values are written by their own id with a fixed
										// 1, so checked value 7 adds "7_1".
										activity.filterQuery += fv.getId()+"_1";
								    }
								}
							}
							
						} else {
							
							if (f.getValues()!=null) {
								firstValue = 1;
								for (FilterValue fv : f.getValues()) {
									
									if (fv.isChecked()) {
										
										if (firstValue==1) {
											
											if (activity.filterQuery.equals("")==false)
												activity.filterQuery += "_";
											
											// Other filters list their value ids, so filter 3 with
											// checked values 12 and 14 adds "3_12|14".
											activity.filterQuery += f.getId()+"_"+fv.getId();
										
											firstValue=0;
									    } else 
									    	activity.filterQuery += "|"+fv.getId();
									}
								}
							}
						}
					}
				} catch(Exception exc) {
					// An exception in one filter is printed and the loop continues; any text
					// already appended for that filter stays in the query.
					exc.printStackTrace();
				}
			}
		} 
	    
	    // If the request cannot encode its arguments, the network error task runs instead and no
	    // handler is posted.
	    try {
         
	    Pair<FiltersResponse,ResponseError> resultPair = 
			   (new GetSearchFiltersRequest(BestpriceApplication.getInstance().getSessionId(),
					   activity.searchText,String.valueOf(activity.categoryId),activity.filterQuery,activity.minPrice,activity.maxPrice)).call();
	   
	    activity.runOnUiThread(new SearchFiltersResultHandler(this, resultPair));   
	    
	   } catch (UnsupportedEncodingException e) {
		   activity.showNetworkErrorTask.run();
	   }  
    }
}
