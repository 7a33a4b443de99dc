/*
 * Applies the response of InitialFavoriteProductsLoader on the UI thread. That loader asks for
 * page 1 with currentPage * pageSize items, so the reply covers every page shown so far. Success
 * passes the list to addProducts with false and updates the favorites drawer counter. When
 * position 3 is selected, it also sets the FavoritesFragment load-more control. Every path ends by
 * setting firstLoad back to true.
 */
package gr.lorlatro.bestprice.activities;

import android.support.v4.app.FragmentManager;
import android.util.Pair;

import eu.gedapps.client.response.ResponseError;

import gr.lorlatro.bestprice.BestpriceApplication;
import gr.lorlatro.bestprice.R;
import gr.lorlatro.bestprice.client.responses.ProductsResponse;
import gr.lorlatro.bestprice.client.responses.ShortUser;

import java.util.ArrayList;

class FavoriteProductsInitialUiUpdater implements Runnable {
	final InitialFavoriteProductsLoader loader;

	private final Pair<ProductsResponse, ResponseError> result;

	FavoriteProductsInitialUiUpdater(InitialFavoriteProductsLoader loader,
			Pair<ProductsResponse, ResponseError> result) {
		this.loader = loader;
		this.result = result;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void run() {
		if (result.first != null) {
			// Passes false where FavoriteProductsUiUpdater passes true for the same call.
			BestpriceApplication.getInstance().addProducts(
					result.first.data, false);
			// The counter shows getTotal of the first item, not the list size. An empty list hides
			// the counter, which also keeps get(0) off an empty list.
			if (result.first.data.size() > 0) {
				loader.activity.drawerItems
						.get(2)
						.setCount(
								String.valueOf(result.first.data
										.get(0).getTotal()));
				loader.activity.drawerItems.get(2)
						.setCounterVisibility(true);
			} else {
				loader.activity.drawerItems.get(2)
						.setCounterVisibility(false);
			}
			loader.activity.drawerAdapter.notifyDataSetChanged();
			// The tag lookup gives null when no fragment has that tag. This catch swallows that,
			// or a wrong cast, so the method still reaches the firstLoad reset.
			try {
				FragmentManager fm = loader.activity
						.getSupportFragmentManager();
				switch (loader.activity.selectedPosition) {
				case 3:
					FavoritesFragment fFragment = (FavoritesFragment) fm
							.findFragmentByTag(loader.activity.pageNames[loader.activity.selectedPosition - 1]);
					// A full reply means more pages may exist. Example: currentPage 3 and pageSize
					// 20 give 60; 60 items keep load-more visible, 45 hide it.
					fFragment.setLoadMoreVisible(result.first.data
							.size() >= loader.activity.currentPage * loader.activity.pageSize);
					break;
				default:
					break;
				}
			} catch (Exception e) {
			}
		} else {
			if (result.first == null) {
				if (result.second != null) {
					if (result.second.getErrorData() != null
							&& result.second.getErrorData()
									.getText() != null) {
						// no_content clears the products with null, hides the counter and
						// re-selects the current drawer position. Unlike the other updaters, no
						// error here calls showErrorTask.
						if (result.second.getErrorData()
								.getText()
								.equals(loader.activity
										.getString(R.string.no_content))) {
							// Hands a null list to addProducts, the same call the success path
							// makes with the data.
							BestpriceApplication.getInstance().addProducts(
									(ArrayList) null, false);
							try {
								loader.activity.drawerItems
										.get(2)
										.setCounterVisibility(false);
								loader.activity.drawerAdapter.notifyDataSetChanged();
							} catch (Exception e) {
							}
							// selectDrawerItem gets the unchanged position, so the current page is
							// selected again after the products are cleared.
							loader.activity.selectDrawerItem(loader.activity.selectedPosition);
						} else if (result.second
								.getErrorData()
								.getText()
								.equals(loader.activity
										.getString(R.string.invalid_session))) {
							// invalid_session clears the stored user and rebuilds the drawer.
							BestpriceApplication.getInstance().saveUser(
									(ShortUser) null);
							loader.activity.updateLoginMenu(BestpriceApplication.getInstance().isLoggedIn());
						}
					}
				}
			}
		}
		// Reset on every path, errors included. Both favorites loaders check this flag before they
		// start, so without the reset no further favorites load would run.
		loader.activity.firstLoad = true;
	}
}
