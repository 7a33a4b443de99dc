/*
 * Background thread that waits two seconds, then starts MainActivity and finishes the splash
 * activity.
 */
package gr.lorlatro.bestprice.activities;

import android.content.Intent;

class SplashDelayThread extends Thread {

    final SplashActivity activity;

    SplashDelayThread(SplashActivity splashActivity) {
        activity = splashActivity;
    }

    public void run() {
        try {
          this.sleep(2000);
        } 
        catch(InterruptedException e){
        }
		finally {
			// This step sits in finally, so the switch happens even when the sleep is interrupted.
			Intent intent = new Intent(activity, MainActivity.class);
			activity.startActivity(intent);
			
			activity.finish();
		}
    }
}
