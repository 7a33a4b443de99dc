package gr.lorlatro.bestprice.activities;

import android.content.DialogInterface;

import gr.lorlatro.bestprice.BestpriceApplication;

class RetryClickListener implements DialogInterface.OnClickListener {
	final HomeActivity activity;

	RetryClickListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		// Re-runs the last loader stored in pendingTask only if the application is ready and the
		// executor is still running. The dialog is cancelled either way.
		if (BestpriceApplication.getInstance().isReady()) {
			if (!activity.executor.isShutdown()) {
				activity.executor.execute(activity.pendingTask);
			}
		}
		dialog.cancel();
	}
}
