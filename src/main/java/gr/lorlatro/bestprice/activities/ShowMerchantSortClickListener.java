/*
 * Shows the merchant activity's verifiedDialog on any click; that dialog must be created before
 * this listener fires.
 */
package gr.lorlatro.bestprice.activities;

import android.view.View;

class ShowMerchantSortClickListener implements android.view.View.OnClickListener {

    final MerchantActivity activity;

    ShowMerchantSortClickListener(MerchantActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.verifiedDialog.show();
    }
}
