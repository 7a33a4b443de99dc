/*
 * Click listener that opens the map screen for the merchant being viewed. It passes the merchant
 * to that screen as Gson JSON in the extra named merchant.
 */
package gr.lorlatro.bestprice.activities;

import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;

class OpenMerchantMapClickListener implements android.view.View.OnClickListener {

    final MerchantActivity activity;

    OpenMerchantMapClickListener(MerchantActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        Gson gson = new Gson();
        Intent intent = new Intent(activity, MapActivity.class);
        // The merchant is serialized when the click happens; if it is still null, Gson writes the
        // JSON literal null.
        intent.putExtra("merchant", gson.toJson(activity.merchant));
        activity.startActivity(intent);
    }
}
