/*
 * Dialog button handler that dismisses the dialog and then finishes the categories activity,
 * closing that screen.
 */
package gr.lorlatro.bestprice.activities;

import android.content.DialogInterface;

class CategoriesExitClickListener implements DialogInterface.OnClickListener {
    final CategoriesActivity activity;

    CategoriesExitClickListener(CategoriesActivity categoriesActivity) {
        activity = categoriesActivity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        activity.finish();
    }
}
