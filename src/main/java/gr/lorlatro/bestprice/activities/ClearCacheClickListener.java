/*
 * Dialog button handler that empties the stored search suggestions through the application's
 * database helper, shows a confirmation toast and closes the dialog.
 */
package gr.lorlatro.bestprice.activities;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import gr.lorlatro.bestprice.BestpriceApplication;
import gr.lorlatro.bestprice.R;
import gr.lorlatro.bestprice.db.BestpriceDbHelper;

class ClearCacheClickListener implements DialogInterface.OnClickListener {

    final SettingsActivity activity;

    ClearCacheClickListener(SettingsActivity settingsActivity) {
        activity = settingsActivity;
    }

    public void onClick(final DialogInterface dialog,
            final int id) {
    	
    	// The same helper is used as the typed instance for deleteSuggestions and to open the
    	// writable database, which is closed once the delete is done.
    	BestpriceDbHelper dbh = (BestpriceDbHelper) BestpriceApplication.getInstance().getDBHelper();
 	    
 	    SQLiteDatabase db = BestpriceApplication.getInstance().getDBHelper().getWritableDatabase();
 	    
 	    dbh.deleteSuggestions(db);
 	    
		Toast.makeText(activity, activity.getString(R.string.clean_done),Toast.LENGTH_SHORT).show();
		
		db.close();
		
		dialog.cancel();
	}
}
