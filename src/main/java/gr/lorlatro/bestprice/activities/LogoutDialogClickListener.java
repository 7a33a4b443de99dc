/*
 * Logout confirmation handler: it clears the saved user, then either finishes the home activity or
 * refreshes its login menu.
 */
package gr.lorlatro.bestprice.activities;

import android.content.DialogInterface;

import gr.lorlatro.bestprice.BestpriceApplication;
import gr.lorlatro.bestprice.client.responses.ShortUser;

class LogoutDialogClickListener implements DialogInterface.OnClickListener {
	final HomeActivity activity;
	
	LogoutDialogClickListener(HomeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		BestpriceApplication.getInstance().saveUser((ShortUser)null);
		
		// When the selected position is 3, the activity closes. Any other position keeps it open
		// and updates the menu from isLoggedIn(), read after the user was cleared.
		if (this.activity.selectedPosition == 3) {
			this.activity.finish();
		} else {
			this.activity.updateLoginMenu(BestpriceApplication.getInstance().isLoggedIn());
		}
	}
}
