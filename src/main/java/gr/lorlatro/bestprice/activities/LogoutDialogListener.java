/*
 * Confirms logout: cancels the dialog and, when a user is logged in, clears the saved user and
 * rebuilds MainActivity's drawer.
 */
package gr.lorlatro.bestprice.activities;

import android.content.DialogInterface;

import gr.lorlatro.bestprice.BestpriceApplication;
import gr.lorlatro.bestprice.client.responses.ShortUser;

class LogoutDialogListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    LogoutDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        // When no user is logged in, there is nothing to clear and the drawer is left as it is.
        if (BestpriceApplication.getInstance().isLoggedIn()) {
            BestpriceApplication.getInstance().saveUser((ShortUser) null);
            // isLoggedIn is read again after clearing, so the drawer is built from the new state.
            activity.updateDrawerItems(BestpriceApplication.getInstance().isLoggedIn());
        }
    }
}
