package gr.lorlatro.bestprice.activities;

import android.content.DialogInterface;

import gr.lorlatro.bestprice.BestpriceApplication;

class RetryLoginClickListener implements DialogInterface.OnClickListener {

    final LoginActivity activity;

    RetryLoginClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Re-runs whichever task was last stored as pendingTask, but only when the application
        // reports ready. The dialog closes either way.
        if (BestpriceApplication.getInstance().isReady()) {
            activity.executor.execute(activity.pendingTask);
        }

        dialog.cancel();
    }
}
