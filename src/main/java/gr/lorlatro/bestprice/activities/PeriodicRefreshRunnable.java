package gr.lorlatro.bestprice.activities;

class PeriodicRefreshRunnable implements Runnable {

    final ProductActivity activity;

    PeriodicRefreshRunnable(ProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.executor.isShutdown()) {
            activity.executor.execute(activity.loadProductTask);
        }
        // Reposts periodicRefreshTask every 20000 ms whether or not the load was queued.
        activity.handler.postDelayed(activity.periodicRefreshTask, 20000l);
    }
}
