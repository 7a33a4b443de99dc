/*
 * Turns a tap on a row of the product's merchants list into a WebActivity launch that carries that
 * merchant's item id, id and name.
 */
package gr.lorlatro.bestprice.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

	/**
	 * Opens a merchant's page when a list row is tapped.
	 */
	class ProductMerchantItemClickListener implements
			AdapterView.OnItemClickListener {
		final ProductMerchantsFragment fragment;

		ProductMerchantItemClickListener(ProductMerchantsFragment fragment) {
			this.fragment = fragment;
		}

		/**
		 * Position 0 is the header, so position p maps to merchants.get(p - 1). Rows whose
		 * merchant has no URL ignore the tap.
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Clicks over header are discarded
			if (position > 0
					&& fragment.merchants.get(position - 1).getUrl() != null) {
				// Open merchant page
				Intent intent = new Intent(fragment.activity,
						WebActivity.class);
				// Sends the same extras as the map markers do when they open WebActivity.
				intent.putExtra("itemId", fragment.merchants.get(position - 1)
						.getItemId());
				// Example: a tap at position 3 reads merchants.get(2), the third merchant. The URL
				// is only checked and never sent, so WebActivity gets the ids and the name.
				intent.putExtra("id", fragment.merchants.get(position - 1)
						.getId());
				intent.putExtra("title", fragment.merchants.get(position - 1)
						.getName());
				// Launched through the fragment, which must be attached to its activity at this
				// point.
				fragment.startActivity(intent);
			}
		}
	}
