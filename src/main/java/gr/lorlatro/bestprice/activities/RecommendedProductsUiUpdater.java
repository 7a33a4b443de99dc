/*
 * Applies a recommended products response on the UI thread. Success stores the products in the
 * application and refreshes HomeFragment when the home page is selected. Failure handles the error
 * text. Unlike the favorites updaters, it resets no flag and touches no drawer counter.
 */
package gr.lorlatro.bestprice.activities;

import android.support.v4.app.FragmentManager;
import android.util.Pair;

import eu.gedapps.client.response.ResponseError;

import gr.lorlatro.bestprice.BestpriceApplication;
import gr.lorlatro.bestprice.R;
import gr.lorlatro.bestprice.client.responses.ProductsResponse;
import gr.lorlatro.bestprice.client.responses.ShortUser;

class RecommendedProductsUiUpdater implements Runnable {
	final RecommendedProductsLoader loader;

	private final Pair<ProductsResponse, ResponseError> result;

	RecommendedProductsUiUpdater(RecommendedProductsLoader loader, Pair<ProductsResponse, ResponseError> result) {
		this.loader = loader;
		this.result = result;
	}

	@Override
	public void run() {
		if (result.first != null) {
			// Stored first, so the fragment refresh below runs after the application holds the new
			// products.
			BestpriceApplication.getInstance().setProducts(
					result.first.data);
			// A fragment missing for the tag gives null. The catch swallows the resulting failure.
			try {
				FragmentManager fm = loader.activity
						.getSupportFragmentManager();
				// pageNames is indexed by position - 1. Position 1 maps to pageNames[0].
				switch (loader.activity.selectedPosition) {
				// On any other page, the stored products are picked up the next time HomeFragment
				// builds its view, since onViewCreated reads getProducts.
				case 1:
					HomeFragment hFragment = (HomeFragment) fm
							.findFragmentByTag(loader.activity.pageNames[loader.activity.selectedPosition - 1]);
					hFragment.refreshRecommended();
					break;
				default:
					break;
				}
			} catch (Exception e) {
			}
		} else {
			if (result.first == null) {
				// Errors with no error data or no text are dropped without showing anything.
				if (result.second != null) {
					if (result.second.getErrorData() != null
							&& result.second.getErrorData()
									.getText() != null) {
						// no_content is a normal empty result and shows nothing. Only
						// invalid_session clears the stored user; every other error with text
						// reaches showErrorTask.
						if (!result.second
								.getErrorData()
								.getText()
								.equals(loader.activity
										.getString(R.string.no_content))) {
							if (result.second
									.getErrorData()
									.getText()
									.equals(loader.activity
											.getString(R.string.invalid_session))) {
								// The user is cleared before showErrorTask runs, so the stored
								// user is already null when the error shows.
								BestpriceApplication.getInstance().saveUser(
										(ShortUser) null);
							}
							loader.activity.showErrorTask.run();
						}
					}
				}
			}
		}
	}
}
