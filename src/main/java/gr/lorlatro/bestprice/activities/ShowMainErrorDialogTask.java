/*
 * Runnable for MainActivity's network error dialog. Each run reads the field anew, so whichever
 * dialog is current at that moment is shown.
 */
package gr.lorlatro.bestprice.activities;

/**
 * Shows the main network error dialog only if one has been created.
 */
class ShowMainErrorDialogTask implements Runnable {

    final MainActivity activity;

    ShowMainErrorDialogTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.networkErrorDialog != null) {
            activity.networkErrorDialog.show();
        }
    }
}
