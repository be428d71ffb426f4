/*
 * Shows a splash image that matches the orientation and builds the app-wide managers on a
 * background thread. After at least about two seconds from start it opens the tutorial or the main
 * menu, then finishes itself. The choice depends on the "show" flag in the "tutorial" preferences,
 * which defaults to true and is written by the checkbox in TKInfoActivity.
 */
package de.tk.apps.android.reisen;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.ImageView;

public class StartupActivity extends Activity {
	
	/**
	 * Minimum splash duration, in milliseconds, counted from the start time recorded in onCreate.
	 */
	private static final int DELAY_SPLASHSCREEN = 2000;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splashscreen);
        
        ImageView imageView = (ImageView) findViewById(R.id.imageView);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			imageView.setImageResource(R.drawable.splashscreen_port);
		} else {
			imageView.setImageResource(R.drawable.splashscreen_land);
		}
        final long startTime = System.currentTimeMillis();
       
    	Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				initManagers();
				
				try {
					long now = System.currentTimeMillis();
					// Sleeps only for the remainder: 500 ms of init leaves a 1500 ms sleep. If
					// init took longer than 2000 ms the argument is negative, sleep throws, the
					// catch ignores it, and navigation happens at once.
					Thread.sleep(DELAY_SPLASHSCREEN - (now - startTime));
				} catch (Exception e) {
				}

				// startActivity and finish are posted to the UI thread instead of running on the
				// worker thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Intent intent;
						SharedPreferences prefs = getSharedPreferences("tutorial", MODE_PRIVATE);
						if (prefs.getBoolean("show", true)) {
							intent = new Intent(StartupActivity.this, TutorialActivity.class);
						} else {
							intent = new Intent(StartupActivity.this, MainMenuActivity.class);
							// With REORDER_TO_FRONT, an existing main menu instance in the task is
							// brought forward instead of a new one being stacked.
							intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						}
				        startActivity(intent);
						finish();
					}
				});
			}
		});
    	thread.start();

    }
    
    /**
     * StikoManager and TravelTipsManager store themselves in their static instance field and parse
     * their XML inside the constructor, so those globals are ready once this returns.
     */
    void initManagers() {
    	// Initialize the managers
        new InoculationManager(this);
        new TravelTipsManager(this);
        new UserManager(this);
        new PointItManager(this);
        new StikoManager(this);
        new CountryManager(this);
    }

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Keeps the splash image in step with the orientation when a rotation is delivered to this
		// callback.
		ImageView imageView = (ImageView) findViewById(R.id.imageView);
	    if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			imageView.setImageResource(R.drawable.splashscreen_port);
		} else {
			imageView.setImageResource(R.drawable.splashscreen_land);
		}
	}
}
