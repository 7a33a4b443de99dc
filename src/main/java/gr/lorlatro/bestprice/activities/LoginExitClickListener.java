/*
 * Dialog button handler that cancels the dialog and then finishes LoginActivity, closing the login
 * screen.
 */
package gr.lorlatro.bestprice.activities;

import android.content.DialogInterface;

class LoginExitClickListener implements DialogInterface.OnClickListener {

    final LoginActivity activity;

    LoginExitClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        activity.finish();
    }
}
