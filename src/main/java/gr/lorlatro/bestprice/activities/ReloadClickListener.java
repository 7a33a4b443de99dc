package gr.lorlatro.bestprice.activities;

import android.content.DialogInterface;

import gr.lorlatro.bestprice.BestpriceApplication;

/**
 * Retry button. It reruns the task that last set pendingTask, but only when the application is
 * ready and the executor is not shut down.
 */
class ReloadClickListener implements DialogInterface.OnClickListener {
    final ProductActivity activity;

    ReloadClickListener(ProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (BestpriceApplication.getInstance().isReady() && !activity.executor.isShutdown()) {
            activity.executor.execute(activity.pendingTask);
        }
        dialog.cancel();
    }
}
