/*
 * Handles the load-more control of the search results by moving to the next page and queuing the
 * activity's product loading task.
 */
package gr.lorlatro.bestprice.activities;

import android.view.View;

class SearchLoadMoreClickListener implements View.OnClickListener {

    final SearchProductsActivity activity;

    SearchLoadMoreClickListener(SearchProductsActivity searchProductsActivity) {
        activity = searchProductsActivity;
    }

    @Override
    public void onClick(final View v) {
    	
    	// The page is advanced even when the executor is shut down and no load is queued.
    	activity.page = activity.page + 1;
    	
        // Example: from page 1, a click sets page 2 and then queues the load.
        if (activity.executor.isShutdown()==false)
 			activity.executor.execute (activity.loadProductsTask);    	
    }	
}
