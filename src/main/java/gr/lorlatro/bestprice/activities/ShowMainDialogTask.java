package gr.lorlatro.bestprice.activities;

/**
 * Shows the main dialog only if one has been created.
 */
class ShowMainDialogTask implements Runnable {

    final MainActivity activity;

    ShowMainDialogTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.networkErrorDialog != null) {
            activity.networkErrorDialog.show();
        }
    }
}
