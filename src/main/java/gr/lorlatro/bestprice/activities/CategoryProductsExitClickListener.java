/*
 * Dialog button handler that cancels the dialog and then finishes the products activity, closing
 * that screen instead of retrying.
 */
package gr.lorlatro.bestprice.activities;

import android.content.DialogInterface;

class CategoryProductsExitClickListener implements DialogInterface.OnClickListener {
    final CategoryProductsActivity activity;

    CategoryProductsExitClickListener(CategoryProductsActivity categoryProductsActivity) {
        activity = categoryProductsActivity;
    }

     public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        activity.finish();
    }
}
