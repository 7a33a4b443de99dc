/*
 * Retry button listener for the merchant screen. It reruns fetchTask on the activity's executor
 * when possible and always cancels the dialog.
 */
package gr.lorlatro.bestprice.activities;

import android.content.DialogInterface;

import gr.lorlatro.bestprice.BestpriceApplication;

class RetryMerchantsLoadDialogListener implements android.content.DialogInterface.OnClickListener {

    final MerchantActivity activity;

    RetryMerchantsLoadDialogListener(MerchantActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        // fetchTask is the MerchantFetchRunnable that stored itself when it last ran; the retry is
        // skipped if the application is not ready or the executor is shut down.
        if (BestpriceApplication.getInstance().isReady() && !activity.executor.isShutdown())
            activity.executor.execute(activity.fetchTask);
        dialog.cancel();
    }
}
