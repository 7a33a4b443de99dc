/*
 * Retry button handler that reruns the web activity's reloadTask on its executor and then
 * dismisses the dialog.
 */
package gr.lorlatro.bestprice.activities;

import android.content.DialogInterface;

import gr.lorlatro.bestprice.BestpriceApplication;

class WebRetryClickListener implements DialogInterface.OnClickListener {
    final WebActivity activity;

    WebRetryClickListener(WebActivity webActivity) {
        activity = webActivity;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        // Skipped when the app is not ready or the executor is shut down, which would reject the
        // task.
        if ((!BestpriceApplication.getInstance().isReady()) || (activity.executor.isShutdown())) {
            dialog.cancel();
            return;
        }
        activity.executor.execute(activity.reloadTask);
        dialog.cancel();
    }
}
