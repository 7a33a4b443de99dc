/*
 * Queues refreshTask unless the executor is shut down, then posts wishlistSyncTask to run 30
 * seconds later; that post happens even after shutdown.
 */
package gr.lorlatro.bestprice.activities;

class PeriodicTaskScheduler implements Runnable {
	final HomeActivity activity;

	PeriodicTaskScheduler(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (!activity.executor.isShutdown()) {
			activity.executor.execute(activity.refreshTask);
		}
		activity.handler.postDelayed(activity.wishlistSyncTask, 30 * 1000);
	}
}
