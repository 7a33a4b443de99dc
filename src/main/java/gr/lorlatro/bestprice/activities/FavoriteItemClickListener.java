/*
 * Opens a tapped favourite. Physical products go to WebActivity with the product id as "itemId",
 * getMinMerchant() as "id" and the name as "title". Other products go to ProductActivity with the
 * product id as "id".
 */
package gr.lorlatro.bestprice.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import gr.lorlatro.bestprice.client.responses.ShortProduct;

import java.util.ArrayList;

class FavoriteItemClickListener implements AdapterView.OnItemClickListener {
	final FavoritesFragment fragment;
	/**
	 * The same list handed to the adapter, so the clicked position indexes it directly and each
	 * entry is cast to ShortProduct.
	 */
	private final ArrayList products;
	
	FavoriteItemClickListener (FavoritesFragment fragment, ArrayList products) {
		this.fragment = fragment;
		this.products = products;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
  		if (((ShortProduct) this.products.get(position)).isPhysical()) {
  			Intent intent = new Intent(this.fragment.activity, WebActivity.class);
  			intent.putExtra("itemId", ((ShortProduct)this.products.get(position)).getId());
  			intent.putExtra("id", ((ShortProduct)this.products.get(position)).getMinMerchant());
  			intent.putExtra("title", ((ShortProduct)this.products.get(position)).getName());
  			this.fragment.startActivity(intent);
  		} else {
  			Intent intent = new Intent(this.fragment.activity, ProductActivity.class);
  			intent.putExtra("id", ((ShortProduct)this.products.get(position)).getId());
  			this.fragment.startActivity(intent);
  		}
	}
}
