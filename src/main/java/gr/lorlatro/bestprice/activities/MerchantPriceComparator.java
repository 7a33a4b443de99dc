/*
 * Orders merchants by their getPriceLong value, lowest first, and is used to sort the activity's
 * merchant list by price.
 */
package gr.lorlatro.bestprice.activities;

import gr.lorlatro.bestprice.client.responses.ShortMerchant;

import java.util.Comparator;

class MerchantPriceComparator implements Comparator<ShortMerchant> {
    final MerchantsResponseHandler handler;

    MerchantPriceComparator(MerchantsResponseHandler merchantsReceiver) {
        this.handler = merchantsReceiver;
    }

    @Override
    public int compare(ShortMerchant first, ShortMerchant second) {
        return comparePrice(first, second);
    }

    public int comparePrice(ShortMerchant merchantObject1, ShortMerchant merchantObject2) {
        // Long.compareTo gives a negative result for 999 against 1299, so the 999 offer sorts
        // first.
        return merchantObject1.getPriceLong().compareTo(merchantObject2.getPriceLong());
    }
}
