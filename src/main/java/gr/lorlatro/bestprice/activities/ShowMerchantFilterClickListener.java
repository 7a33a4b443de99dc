/*
 * Click listener that shows the merchant activity's verifiedDialog; the dialog must already exist,
 * as there is no null check.
 */
package gr.lorlatro.bestprice.activities;

import android.view.View;

class ShowMerchantFilterClickListener implements android.view.View.OnClickListener {

    final MerchantActivity activity;

    ShowMerchantFilterClickListener(MerchantActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.verifiedDialog.show();
    }
}
