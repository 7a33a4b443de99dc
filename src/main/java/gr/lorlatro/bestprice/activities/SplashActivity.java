/*
 * Launcher screen that only sets its layout and starts SplashDelayThread with itself, leaving both
 * the delay and the navigation to that thread.
 */
package gr.lorlatro.bestprice.activities;

import android.app.Activity;
import android.os.Bundle;

import gr.lorlatro.bestprice.R;

/**
 * The launcher. It shows the splash layout while SplashDelayThread waits, then the thread opens
 * MainActivity and finishes this screen.
 */
public class SplashActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

		new SplashDelayThread(this).start();
	}
}
