/*
 * Runnable that shows the web activity's error dialog, skipping the call while that dialog is
 * null.
 */
package gr.lorlatro.bestprice.activities;

import android.app.Dialog;

class WebDialogShower implements Runnable {
    final WebActivity activity;

    WebDialogShower(WebActivity webActivity) {
        activity = webActivity;
    }

    public void run() {
        Dialog dialog = activity.errorDialog;
        if (dialog != null) {
            dialog.show();
        }
    }
}
