package gr.lorlatro.bestprice.activities;

/**
 * Shows the login dialog only if one has been created.
 */
class ShowLoginDialogTask implements Runnable {

    final LoginActivity activity;

    ShowLoginDialogTask(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.errorDialog != null) {
            activity.errorDialog.show();
        }
    }
}
