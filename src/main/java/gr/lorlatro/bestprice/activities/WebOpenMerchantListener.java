/*
 * Click handler that opens the merchant screen for the web activity's merchantId; the web activity
 * is not finished, so it stays underneath.
 */
package gr.lorlatro.bestprice.activities;

import android.content.Intent;
import android.view.View;

class WebOpenMerchantListener implements View.OnClickListener{
    final WebActivity activity;

    WebOpenMerchantListener(WebActivity webActivity) {
        activity = webActivity;
    }

    public void onClick (View v){

        Intent i = new Intent(activity, MerchantActivity.class);
        i.putExtra("id", activity.merchantId);
        activity.startActivity(i);
    }
}
