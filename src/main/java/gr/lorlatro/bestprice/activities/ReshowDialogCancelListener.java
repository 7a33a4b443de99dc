package gr.lorlatro.bestprice.activities;

import android.content.DialogInterface;

class ReshowDialogCancelListener implements DialogInterface.OnCancelListener {
    final SearchProductsActivity activity;

    ReshowDialogCancelListener(SearchProductsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling returns the user to the options dialog, so filterDialog must be non-null
        // here.
        activity.filterDialog.show();
    }
}
