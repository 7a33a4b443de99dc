package gr.lorlatro.bestprice.activities;

class RefreshTask implements Runnable {

    final MainActivity activity;

    RefreshTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.executor.isShutdown()) {
            activity.executor.execute(activity.loadFavoritesTask);
        }
        // Posts refreshWishlistTask again after 30000 ms (30 s), even when no load was queued because
        // the executor is shut down.
        activity.handler.postDelayed(activity.refreshWishlistTask, 30000);
    }
}
