package gr.lorlatro.bestprice.activities;

/**
 * Held by MerchantsActivity as locationRefreshTask, which nothing posts; it does nothing.
 */
class MerchantsLocationRefreshRunnable implements Runnable {

    final MerchantsActivity activity;

    MerchantsLocationRefreshRunnable(MerchantsActivity activity) {
        this.activity = activity;
    }

    public void run() {
    }
}
