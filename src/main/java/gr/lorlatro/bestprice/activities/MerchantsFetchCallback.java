/*
 * Applies one page of the merchants list on the UI thread. New merchants are appended and redrawn.
 * The list fragment's load-more control stays visible only when the page came back full. A
 * no-content response hides that control, and other errors run the activity's errorRunnable. The
 * fragment is found by the tag fragmentTag builds from the pager id and position 0.
 */
package gr.lorlatro.bestprice.activities;

import android.util.Pair;

import eu.gedapps.client.response.ResponseError;

import gr.lorlatro.bestprice.BestpriceApplication;
import gr.lorlatro.bestprice.client.responses.MerchantsResponse;

class MerchantsFetchCallback implements Runnable {

    final MerchantsFetchRunnable fetchRunnable;
    private final Pair<MerchantsResponse, ResponseError> result;

    MerchantsFetchCallback(MerchantsFetchRunnable fetchRunnable, Pair<MerchantsResponse, ResponseError> result) {
        this.fetchRunnable = fetchRunnable;
        this.result = result;
    }

    public void run() {
        if (result.first != null) {
            if (result.first.data != null) {
                // addAll appends, so merchants grows page by page and is never cleared here.
                fetchRunnable.activity.merchants.addAll(result.first.data);
                fetchRunnable.activity.updateMerchants();
                MerchantsListFragment listFragment = (MerchantsListFragment) fetchRunnable.activity
                        .getSupportFragmentManager().findFragmentByTag(
                                fetchRunnable.activity.fragmentTag(fetchRunnable.activity.pager.getId(),
                                        0));
                if (listFragment != null)
                    listFragment.setLoadMoreVisible(result.first.data.size() >= fetchRunnable.activity.pageSize);
                return;
            } else {
                // A null data list still refreshes the display but hides load more.
                fetchRunnable.activity.updateMerchants();
                MerchantsListFragment listFragment = (MerchantsListFragment) fetchRunnable.activity
                        .getSupportFragmentManager().findFragmentByTag(
                                fetchRunnable.activity.fragmentTag(fetchRunnable.activity.pager.getId(),
                                        0));
                if (listFragment != null)
                    listFragment.setLoadMoreVisible(false);
                return;
            }
        }
        if (result.first == null) {
            // result.second is read without a null check, so a null first must come with an error.
            if (result.second.getError() == eu.gedapps.client.response.ResponseError.Error.NO_CONTENT) {
                MerchantsListFragment listFragment = (MerchantsListFragment) fetchRunnable.activity
                        .getSupportFragmentManager().findFragmentByTag(
                                fetchRunnable.activity.fragmentTag(fetchRunnable.activity.pager.getId(),
                                        0));
                // If the fragment is not found, the method ends without doing anything.
                if (listFragment != null) {
                    listFragment.setLoadMoreVisible(false);
                    return;
                }
            } else if (result.second != null && result.second.getError() == eu.gedapps.client.response.ResponseError.Error.REQUEST_TIMEOUT) {
                BestpriceApplication.getInstance().onLoadingChanged(false);
                BestpriceApplication.getInstance().setLastError(result.second.toString());
                fetchRunnable.activity.errorRunnable.run();
                return;
            } else {
                // Any other error only runs errorRunnable and records nothing on the application.
                fetchRunnable.activity.errorRunnable.run();
                return;
            }
        }
    }
}
