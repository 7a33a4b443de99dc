/*
 * Dialog button handler that cancels the dialog and then finishes the category activity, closing
 * that screen.
 */
package gr.lorlatro.bestprice.activities;

import android.content.DialogInterface;

class CategoryExitClickListener implements DialogInterface.OnClickListener {
    final CategoryActivity activity;

    CategoryExitClickListener(CategoryActivity categoryActivity) {
        activity = categoryActivity;
    }

     public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        activity.finish();
    }
}
