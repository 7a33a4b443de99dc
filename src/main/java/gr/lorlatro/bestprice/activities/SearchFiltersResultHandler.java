/*
 * Runs on the UI thread with the result of a filters request and carries the user's earlier
 * choices into the new filters before storing them on the activity. For each new filter it copies
 * check marks from the matching filter in currentFilters and keeps the old price filter's values.
 * It shows the filter dialog when SearchDialogConfirmListener has flagged a pending search. Errors
 * either show an empty-search header or record the error and run the network error task.
 */
package gr.lorlatro.bestprice.activities;

import android.text.Html;
import android.text.TextUtils;
import android.util.Pair;

import eu.gedapps.client.response.ResponseError;

import gr.lorlatro.bestprice.BestpriceApplication;
import gr.lorlatro.bestprice.R;
import gr.lorlatro.bestprice.client.responses.Filter;
import gr.lorlatro.bestprice.client.responses.FilterValue;
import gr.lorlatro.bestprice.client.responses.FiltersResponse;

import java.util.ArrayList;

class SearchFiltersResultHandler implements Runnable {

    /**
     * First holds the response on success; second holds the error when first is null.
     */
    private final Pair<FiltersResponse, ResponseError> result;
    final SearchFiltersTask task; 
    
    
    SearchFiltersResultHandler(final SearchFiltersTask parentTask, final Pair<FiltersResponse, ResponseError> res) {
    	task=parentTask;
        this.result = res;
    }

    public void run() {
        
    	// This stays false when the response has no data, and that case leads to the price checks
    	// being cleared below.
    	boolean handled = false;
    	
    	if (this.result.first!=null) {
    		
    		if (this.result.first.data!=null && this.result.first.data.getFilters()!=null) {
    			
    			for (Filter f : this.result.first.data.getFilters()) {
    				
    				try {
                      
    					// A price option is checked when its min and max match the bounds
    					// currently set on the activity. Only the first such option is marked.
    					if (f.getType().equals("price")==true) {
    					
    						if (f.getValues() != null) {
    							for (FilterValue fv : f.getValues()) {
    								if (task.activity.minPrice == fv.getMin() && task.activity.maxPrice == fv.getMax()) {
    									fv.setChecked(true);
    									break;
    								}
    							}
    						}
    					
    					} else if (f.getType().equals("range")) {
    						if (f.getValues() != null) {
    						
    							if (task.activity.currentFilters!=null && task.activity.currentFilters.getFilters()!=null) {
    						
    								for (Filter fp : task.activity.currentFilters.getFilters()) {
    						
    									if (fp.getId()==f.getId()) {
    							
    										if (f.getValues() != null) {
    											if (fp.getValues()!=null) {
    							    	  
    												// Previously checked ranges that are missing from
    												// the new list are kept in front of the new values.
    												// With old checked ranges A and B and new values B
    												// and C, B is checked in place and the list becomes
    												// A, B, C.
    												ArrayList<FilterValue> mergedValues = new ArrayList<FilterValue>();
    								      
    												for (FilterValue fpv : fp.getValues()) {
    							    		  
    													boolean found=false;
    													for (FilterValue fv : f.getValues()) {
    							    			  
    														if (fv.getRange().equals(fpv.getRange()) && fpv.isChecked()) {
    															fv.setChecked(true);
    															found=true;
    															break;
    														}
    													}
    							    		  
    													if (!found) {
    														if (fpv.isChecked()) 
    															mergedValues.add(fpv);
    													}
    												}
    							    	  
    												mergedValues.addAll(f.getValues());
    												f.setValues(mergedValues);
    											}
    											// Only the first previous filter with the same id is
    											// used.
    											break;
    										}
    									}
    								}
    							}
    						}
    						
    					} else if (f.getType().equals("yesno")) {
    						  
    						if (f.getValues() != null) {
      
    							if (task.activity.currentFilters!=null && task.activity.currentFilters.getFilters()!=null) {
    						
    								for (Filter fp : task.activity.currentFilters.getFilters()) {
    						
    									// Yes/no filters are matched by type and id, so each one
    									// takes its checks from its own previous filter.
    									if (fp.getType().equals(f.getType()) && fp.getId()==f.getId()) {
    							
    										if (f.getValues() != null) {
    																					    	  
    											for (FilterValue fv : f.getValues()) {
    												
    												if (fp.getValues()!=null) 
    											    	  
    													for (FilterValue fpv : fp.getValues()) {
    											    		  
    														if (fv.getId()==fpv.getId()) 
    															if (fpv.isChecked()) { 
    																fv.setChecked(true);
    																break;
    															}
    													}
    											}
    							      
    											break;
    										}
    									}
    								}
    							}
    						}
    					} else {
    						  
    						// Filters of other types match the previous filter by id alone and
    						// copy the checks value by value, matching values by id.
    						if (task.activity.currentFilters!=null && task.activity.currentFilters.getFilters()!=null) {
    						
    							for (Filter fp : task.activity.currentFilters.getFilters()) {
    						
    								if (fp.getId()==f.getId()) {
    							
    									if (f.getValues() != null) {
    							    	  
    										for (FilterValue fv : f.getValues()) {
    								    	  
    											if (fp.getValues()!=null) 
    											    	  
    												for (FilterValue fpv : fp.getValues()) {
    											    		  
    													if (fv.getId()==fpv.getId()) 
    														if (fpv.isChecked()) 
    														{
    															fv.setChecked(true);
    															break;
    														}
    												}
    										}
    							      
    										break;
    									}
    								}
    							}
    						}
    					}
    				} catch(Exception exc) {
    					exc.printStackTrace();
    				}
    			}
    		}
    		
    		if (this.result.first.data!=null) {
    		
    			if (task.activity.currentFilters !=null) {
    		
    				// The previous price filter is captured before currentFilters is replaced,
    				// because its values are reused below.
    				Filter priceFilter = null;
    			
    				if (task.activity.currentFilters.getFilters()!=null) {
    					for (Filter f : task.activity.currentFilters.getFilters()) {
    					
    						try {
    							if (f.getType()!=null && f.getType().equals("price")) {
    								priceFilter = f;
    								break;
    							} 
    						} catch(Exception exc) {
    							exc.printStackTrace();
    						}
    					}  
    				}
    		
    				// From here on currentFilters is the new data, so earlier values survive only
    				// through the checks copied above and through priceFilter.
    				task.activity.currentFilters = this.result.first.data;	
    		
    				boolean priceDone = false;
	    	
    				// A price filter in the new data takes the old price filter's values, so its
    				// options and checks stay as the user left them.
    				if (task.activity.currentFilters.getFilters()!=null && !task.activity.currentFilters.getFilters().isEmpty()) 
	        	  
    					for (Filter f : task.activity.currentFilters.getFilters()) {
	    			  
    						try {
    							if (f.getType() !=null && priceFilter != null) {
    								if (f.getType().equals("price")) {
    									priceDone = true; 
    									f.setValues(priceFilter.getValues());
    									break;
    								}	
    							}
    						} catch(Exception exc) {
    							exc.printStackTrace();
    						}
    					}
    				else
    					priceDone = false; 	    		
	    		
    				// When the new data has no price filter, or no filters at all, the old price
    				// filter goes first in a new list, followed by the new filters.
    				if ((!priceDone) && priceFilter!=null) {
	    		
    					ArrayList<Filter> filters = new ArrayList<Filter>();
	    		
    					filters.add(priceFilter);
	    		
    					if (task.activity.currentFilters.getFilters()!=null)
    						filters.addAll(task.activity.currentFilters.getFilters());
        	 	    	 
    					task.activity.currentFilters.setFilters(filters);
    				}
	    	
    			} else {
    			
    				// With nothing stored before, there is nothing to merge, so the data is stored
    				// as it is.
    				task.activity.currentFilters = this.result.first.data;
    			}
    		
    			// The pending flag is cleared before the dialog is built, so a later result does
    			// not open the dialog again.
    			if (task.activity.searchPending && task.activity.currentFilters!=null) {
    				task.activity.searchPending = false;
        		  
    				if (task.activity.currentFilters!=null) 
    					task.activity.filterDialog = task.activity.createFilterDialog(task.activity,false);               
        		  
    				try { 
    					task.activity.filterDialog.show();
    				} catch (Exception exc) {}
    			}
    		
    			handled = true;   
    		}
        
    		// Reached only when the response carries no data. In that case checked price options
    		// of stored filters, if any, are cleared.
    		if (!handled) {
        	
    			if (task.activity.currentFilters!=null && task.activity.currentFilters.getFilters()!=null) {
    				for (Filter f : task.activity.currentFilters.getFilters()) {
					
    					try {
    						if (f.getType()!=null) {
    							if (f.getType().equals("price")) {

    								// Every value of the first price filter is unchecked; the loop
    								// stops after that filter.
    								for (FilterValue fv : f.getValues())
    									fv.setChecked(false);

    								break;
    							}
    						}

    					} catch(Exception exc) {
    						exc.printStackTrace();
    					}
    				}
    			}
    		}
    	}
    	else {
    		
    		if (this.result.first == null) {    		
    			
    			// An empty result shows a header with the search text HTML-encoded in bold, so
    			// characters in the text are not read as markup. The header replaces every view in
    			// the header layout.
    			if (this.result.second.getError() == ResponseError.Error.NO_CONTENT)
    			{
    				String headerText = task.activity.getString(R.string.search_empty)+ " <b>"+TextUtils.htmlEncode(String.valueOf(task.activity.searchText))+"</b>";
    				task.activity.headerView.setText(Html.fromHtml(headerText));
            		
    				task.activity.headerLayout.removeAllViewsInLayout();
    				task.activity.headerLayout.addView(task.activity.headerView);          		              		    
    		
    			} else {
    		    	
    				// For timeouts and authentication failures, loading is also reported as
    				// finished. Any error other than no content is then stored as the last error,
    				// and the network error task runs.
    				if (this.result.second.getError() == ResponseError.Error.REQUEST_TIMEOUT || 
    						this.result.second.getError() == ResponseError.Error.AUTHENTICATION_REQUIRED) 
    					BestpriceApplication.getInstance().onLoadingChanged(false);
    	             
    				BestpriceApplication.getInstance().setLastError(this.result.second.toString());
    		    
    				task.activity.showNetworkErrorTask.run();
    			}
    		}
    	}
    }   
}
