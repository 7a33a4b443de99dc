/*
 * Button handler on the merchant screen that hands the merchant's sales phone to the dialer.
 */
package gr.lorlatro.bestprice.activities;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class CallMerchantClickListener implements android.view.View.OnClickListener {

    final MerchantActivity activity;

    CallMerchantClickListener(MerchantActivity activity) {
        this.activity = activity;
    }

    /**
     * Opens the dialer with the merchant's sales phone.
     */
    public void onClick(View view) {
        // ACTION_DIAL only fills in the number and waits for the user, so no call permission is
        // needed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + activity.merchant.getSalesPhone()));
        activity.startActivity(intent);
    }
}
