/*
 * Shows the welcome layout, sets the shared main menu's title with no action button on each
 * resume, and swaps the background image when the orientation changes.
 */
package de.tk.apps.android.reisen;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.ImageView;

public class WelcomeActivity extends Activity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome);

	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Needs MainMenuActivity.instance to be set before this activity resumes.
		MainMenuActivity.instance.setTitle(getString(R.string.profile_title));
		MainMenuActivity.instance.setActionButton(0,null);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		ImageView backGroundView = (ImageView) findViewById(R.id.backGround);
		// Portrait centers its image without scaling, while any other orientation crops the
		// landscape image to fill the view.
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			backGroundView.setImageResource(R.drawable.start_port);
			backGroundView.setScaleType(ImageView.ScaleType.CENTER);
		}
		else
		{
			backGroundView.setImageResource(R.drawable.start_land);
			backGroundView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
	}

}
