/*
 * Button handler for a search screen dialog that closes the dialog the button belongs to,
 * whichever button was pressed.
 */
package gr.lorlatro.bestprice.activities;

import android.content.DialogInterface;

class SearchCloseDialogListener implements DialogInterface.OnClickListener {
    final SearchProductsActivity activity;

    SearchCloseDialogListener(SearchProductsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // cancel() is used rather than dismiss(), so the dialog's cancel listener still fires.
        dialog.cancel();
    }
}
