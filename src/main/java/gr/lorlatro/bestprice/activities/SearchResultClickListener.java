/*
 * Opens the clicked search result. Non-physical products open ProductActivity by id; physical ones
 * open WebActivity with the item id, the minMerchant value and the product name.
 */
package gr.lorlatro.bestprice.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import gr.lorlatro.bestprice.client.responses.ShortProduct;

class SearchResultClickListener implements AdapterView.OnItemClickListener {

    final SearchProductsActivity activity;

    SearchResultClickListener(SearchProductsActivity searchProductsActivity) {
        activity = searchProductsActivity;
    }

    public void onItemClick(final AdapterView<?> parentView,
    		                final View view,
    		                final int position, 
    		                final long id) {
    	
        // Position 0 is not a product. A row at position p shows products entry p-1, so position 3
        // opens products.get(2).
        if (position>0) {
        	
		 	ShortProduct sp = activity.products.get(position-1);
		 	
            if (sp.getId()!=null && sp.getId() != null) 
            	
                if (!sp.isPhysical()) {
							
					Intent intent = new Intent(activity, ProductActivity.class);
					intent.putExtra("id",sp.getId());
					activity.startActivity(intent);
									
				} else {
					
					Intent intent = new Intent(activity, WebActivity.class);
					intent.putExtra("itemId",sp.getId());
				    intent.putExtra("id",sp.getMinMerchant());
				    intent.putExtra("title",sp.getName());
					activity.startActivity(intent);			
	        }

      	}
    }
}
