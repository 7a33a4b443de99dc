/*
 * Opens the tapped category product: physical products go to WebActivity and others to
 * ProductActivity, with the same extras as the favourites list.
 */
package gr.lorlatro.bestprice.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import gr.lorlatro.bestprice.client.responses.ShortProduct;

class ProductItemClickListener implements AdapterView.OnItemClickListener {
	final CategoryProductsActivity activity;
	
	ProductItemClickListener (CategoryProductsActivity activity) {
		this.activity = activity;
	}
	
	 public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		 // position indexes the activity's products list directly.
		 ShortProduct product = this.activity.products.get(position);
         // Rows whose product has a null id do nothing when tapped.
         if (product.getId() != null) {
     		if (product.isPhysical()) {
    			Intent intent = new Intent(this.activity, WebActivity.class);
    			intent.putExtra("itemId", product.getId());
    			intent.putExtra("id", product.getMinMerchant());
    			intent.putExtra("title", product.getName());
    			this.activity.startActivity(intent);
     		} else {
				Intent intent = new Intent(this.activity, ProductActivity.class);
				intent.putExtra("id", product.getId());
				this.activity.startActivity(intent);
     		}
         }
	 }
}
