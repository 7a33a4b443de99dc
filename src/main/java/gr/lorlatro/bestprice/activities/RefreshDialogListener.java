package gr.lorlatro.bestprice.activities;

import android.content.DialogInterface;

import gr.lorlatro.bestprice.BestpriceApplication;

class RefreshDialogListener implements DialogInterface.OnClickListener {
    final SearchProductsActivity activity;

    RefreshDialogListener(SearchProductsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The network error dialog is shown again only when the application reports ready.
        // Otherwise the dialog just closes.
        if (BestpriceApplication.getInstance().isReady()) {
            if (!activity.executor.isShutdown()) {
                activity.executor.execute(activity.showNetworkErrorTask);
            }
        }

        // cancel() is used rather than dismiss(), so any cancel listener on the dialog also runs.
        dialog.cancel();
    }
}
