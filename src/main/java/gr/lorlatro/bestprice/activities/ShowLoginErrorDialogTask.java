/*
 * Runnable for LoginActivity's error dialog. The field is read on each run, so a dialog created
 * after this task is still shown.
 */
package gr.lorlatro.bestprice.activities;

/**
 * Shows the login error dialog only if one has been created.
 */
class ShowLoginErrorDialogTask implements Runnable {

    final LoginActivity activity;

    ShowLoginErrorDialogTask(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.errorDialog != null) {
            activity.errorDialog.show();
        }
    }
}
