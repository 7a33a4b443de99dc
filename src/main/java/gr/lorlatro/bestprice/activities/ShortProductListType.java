/*
 * A Gson TypeToken subclass that keeps the full generic type ArrayList<ShortProduct>, so Gson can
 * deserialize lists of short products.
 */
package gr.lorlatro.bestprice.activities;

import com.google.gson.reflect.TypeToken;

import gr.lorlatro.bestprice.client.responses.ShortProduct;

import java.util.ArrayList;

class ShortProductListType extends TypeToken<ArrayList<ShortProduct>> {
	final CategoryProductsActivity activity;
	
	ShortProductListType (CategoryProductsActivity activity) {
		this.activity = activity;
	}
}
