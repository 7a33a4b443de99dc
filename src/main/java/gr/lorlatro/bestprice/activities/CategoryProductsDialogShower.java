/*
 * Runnable that shows the products activity's network error dialog when it exists; with a null
 * dialog the call does nothing.
 */
package gr.lorlatro.bestprice.activities;

import android.app.Dialog;

class CategoryProductsDialogShower implements Runnable {
     final CategoryProductsActivity activity;

     CategoryProductsDialogShower(CategoryProductsActivity categoryProductsActivity) {
        activity = categoryProductsActivity;
    }

     public void run() {
        Dialog dialog = activity.networkErrorDialog;
        if (dialog != null) {
            dialog.show();
        }
    }
}
