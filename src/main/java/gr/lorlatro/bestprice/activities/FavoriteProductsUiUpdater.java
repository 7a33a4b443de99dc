/*
 * Applies one page of favorites, from FavoriteProductsLoader, on the UI thread. Success passes the
 * page to addProducts with true and updates the favorites drawer counter. When position 3 is
 * selected, it also sets the FavoritesFragment load-more control. Failure handles the no_content
 * and invalid_session texts and otherwise runs showErrorTask. Every path ends by setting firstLoad
 * to true, which lets both favorites loaders run again.
 */
package gr.lorlatro.bestprice.activities;

import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.util.Pair;

import eu.gedapps.client.response.ResponseError;

import gr.lorlatro.bestprice.BestpriceApplication;
import gr.lorlatro.bestprice.R;
import gr.lorlatro.bestprice.client.responses.ProductsResponse;
import gr.lorlatro.bestprice.client.responses.ShortUser;

class FavoriteProductsUiUpdater implements Runnable {
	final FavoriteProductsLoader loader;

	private final Pair<ProductsResponse, ResponseError> result;

	FavoriteProductsUiUpdater(FavoriteProductsLoader loader, Pair<ProductsResponse, ResponseError> result) {
		this.loader = loader;
		this.result = result;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void run() {
		if (result.first != null) {
			BestpriceApplication.getInstance().addProducts(
					result.first.data, true);
			// The counter comes from getTotal of the first item. An empty page hides the counter,
			// which also keeps get(0) off an empty list.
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
			// A null or wrongly typed fragment under the tag throws inside this block. The catch
			// drops it so firstLoad is still reset.
			try {
				FragmentManager fm = loader.activity
						.getSupportFragmentManager();
				switch (loader.activity.selectedPosition) {
				case 3:
					FavoritesFragment fFragment = (FavoritesFragment) fm
							.findFragmentByTag(loader.activity.pageNames[loader.activity.selectedPosition - 1]);
					// Only this page's size is compared with pageSize. Example: with pageSize 20,
					// 20 items keep load-more visible, while 12 items hide it because the page
					// came back short.
					fFragment.setLoadMoreVisible(result.first.data
							.size() >= loader.activity.pageSize);
					// Logs size and pageSize under the tag fav, for example 12:20.
					Log.v("fav",
							String.valueOf(result.first.data
									.size())
									+ ":"
									+ String.valueOf(loader.activity.pageSize));
					break;
				default:
					break;
				}
			} catch (Exception e) {
			}
		} else {
			if (result.first == null) {
				// showErrorTask runs only if the error or its text is missing. Texts other than
				// no_content and invalid_session are ignored.
				if (result.second != null
						&& result.second.getErrorData() != null
						&& result.second.getErrorData()
								.getText() != null) {
					// no_content hides the counter and the load-more control. Unlike the initial
					// updater, it leaves the stored products untouched.
					if (result.second.getErrorData()
							.getText()
							.equals(loader.activity
									.getString(R.string.no_content))) {
						loader.activity.drawerItems
								.get(2)
								.setCounterVisibility(false);
						loader.activity.drawerAdapter.notifyDataSetChanged();
						try {
							FragmentManager fm = loader.activity
									.getSupportFragmentManager();
							switch (loader.activity.selectedPosition) {
							case 3:
								// Same lookup as the success path: position 3, tag pageNames[2].
								FavoritesFragment fFragment = (FavoritesFragment) fm
										.findFragmentByTag(loader.activity.pageNames[loader.activity.selectedPosition - 1]);
								fFragment.setLoadMoreVisible(false);
								break;
							default:
								break;
							}
						} catch (Exception e) {
						}
					} else if (result.second
							.getErrorData()
							.getText()
							.equals(loader.activity
									.getString(R.string.invalid_session))) {
						// invalid_session clears the stored user and rebuilds the drawer, without
						// calling showErrorTask.
						BestpriceApplication.getInstance().saveUser(
								(ShortUser) null);
						loader.activity.updateLoginMenu(BestpriceApplication.getInstance().isLoggedIn());
					}
				} else {
					// Reached when second is null or has no error data or text.
					loader.activity.showErrorTask.run();
				}
			}
		}
		loader.activity.firstLoad = true;
	}
}
