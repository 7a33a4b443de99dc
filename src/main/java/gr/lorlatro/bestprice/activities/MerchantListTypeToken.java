/*
 * Gson type token for ArrayList<ShortMerchant>, tied to a MerchantsActivity; its getType() carries
 * the full generic type for fromJson.
 */
package gr.lorlatro.bestprice.activities;

import com.google.gson.reflect.TypeToken;

import gr.lorlatro.bestprice.client.responses.ShortMerchant;

import java.util.ArrayList;

/**
 * Subclass so that Gson can read the generic type ArrayList<ShortMerchant> at runtime.
 */
class MerchantListTypeToken extends TypeToken<ArrayList<ShortMerchant>> {
	final MerchantsActivity activity;
	
	MerchantListTypeToken (MerchantsActivity activity) {
		this.activity = activity;
	}
}
