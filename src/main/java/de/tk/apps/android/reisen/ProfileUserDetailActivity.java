/*
 * Shows the current user's overview screen, with the user's name as title and no action button.
 * The four pressed methods each take a View, the signature Android needs for handlers named in a
 * layout's onClick attribute. Three of them open sub-screens through Profile.group, and
 * pressedDelete asks for confirmation before removing the user.
 */
package de.tk.apps.android.reisen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.os.Bundle;
import android.view.View;

public class ProfileUserDetailActivity extends Activity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.profile_user_overview);
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		MainMenuActivity.instance.setTitle(UserManager.instance.currentUser().name);
		// Passing 0 and null clears any action button left by the previous screen.
		MainMenuActivity.instance.setActionButton(0, null);
	}

	public void pressedPersonaldata(View v)
	{
		Profile.group.showActivity(ProfileUserDetailShowActivity.class, getString(R.string.profile_user_details_show_title));
	}
	
	public void pressedInoculations(View v)
	{
		Profile.group.showActivity(ProfileMyInoculationsActivity.class, getString(R.string.profile_myinoculations_title));
	}

	public void pressedPhoto(View v)
	{
		Profile.group.showActivity(ProfileImpfpassActivity.class, "take Photo");
	}

	public void pressedDelete(View v)
	{
		// The dialog is built on the parent activity, since this activity runs embedded in one.
		AlertDialog.Builder builder = new AlertDialog.Builder(getParent());
		builder.setTitle(getString(R.string.profile_delete_title));
		builder.setMessage(getString(R.string.profile_delete_message));
		// A null listener means Cancel only closes the dialog and nothing is deleted.
		builder.setNegativeButton(getString(R.string.button_cancel), null);
		builder.setPositiveButton(getString(R.string.button_ok), new OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// Deletion runs first, so Profile.goBack() never returns to a screen for a user
				// that no longer exists.
				UserManager.instance.deleteCurrentUser();
				Profile.goBack();
			}
		});
		builder.create().show();
	}
}
