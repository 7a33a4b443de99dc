/*
 * Runnable that shows the category activity's error dialog, and does nothing while that dialog is
 * null.
 */
package gr.lorlatro.bestprice.activities;

import android.app.Dialog;

class CategoryDialogShower implements Runnable {
    final CategoryActivity activity;

    CategoryDialogShower(CategoryActivity categoryActivity) {
        activity = categoryActivity;
    }

    public void run()
    {
        Dialog dialog = activity.errorDialog;
        if (dialog != null) {
            dialog.show();
        }
    }
}
