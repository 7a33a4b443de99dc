/*
 * Lets Gson build a typed ArrayList<ShortProduct> for search results; the activity field only
 * records which SearchProductsActivity made the token.
 */
package gr.lorlatro.bestprice.activities;

import com.google.gson.reflect.TypeToken;

import gr.lorlatro.bestprice.client.responses.ShortProduct;

import java.util.ArrayList;

/**
 * Gson type token that captures the generic list-of-ShortProduct type for deserialisation.
 */
class SearchProductListType extends TypeToken<ArrayList<ShortProduct>> {

    final SearchProductsActivity activity;

    SearchProductListType(SearchProductsActivity searchProductsActivity) {
        super();
        activity = searchProductsActivity;
    }

}
