/*
 * Lets the user tick profiles to export, then moves on to the password screen. The ticked users
 * live in UserManager.instance.selectedUsers. Each checkbox listener adds or removes its user
 * there. pressedSave goes on only when at least one user is selected.
 */
package de.tk.apps.android.reisen;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ProfileCheckToExport extends Activity {
	
	LinearLayout scrollBody;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.profile_export_check);
		
		scrollBody = (LinearLayout)findViewById(R.id.scrollBody);
		
		reload();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Clearing before reload keeps the list in step with the screen, since reload rebuilds
		// every row unticked; a visit that resumes this screen starts with nothing selected.
		UserManager.instance.selectedUsers.clear();
		
		MainMenuActivity.instance.setTitle(getString(R.string.menu_export));
    	MainMenuActivity.instance.setActionButton(0, null);
		
		reload();
	}

	public void reload() {
		
		scrollBody.removeAllViews();
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, Const.TABLE_CELL_HEIGHT);
		for( int i = 0; i < UserManager.instance.user.size(); i++ ) {
					
			LinearLayout checkboxRow = (LinearLayout)getLayoutInflater().inflate(R.layout.list_element_checkbox, null);

			// Tapping anywhere in the row toggles its checkbox, which fires the change listener
			// set below and so updates the selection.
			checkboxRow.setOnClickListener( new View.OnClickListener() {
				public void onClick(View view){
					CheckBox box = (CheckBox) view.findViewById(R.id.checkBox);
					if (box != null){
						box.toggle();
					}
				}
			});
			

			final UserManager.User user = UserManager.instance.user.get(i);
			TextView headView = (TextView)checkboxRow.findViewById(R.id.headline);
			headView.setText( user.name );
			
			// The user is captured per row, so each checkbox adds or removes only its own user.
			CheckBox checkbox = (CheckBox) checkboxRow.findViewById(R.id.checkBox);
			checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			    @Override
			    public void onCheckedChanged(CompoundButton buttonView,
			        boolean isChecked) {
			    	if( isChecked ) {
			    		UserManager.instance.addUserSelection(user);
			    	}
			    	else {
			    		UserManager.instance.removeSelectedUser(user);
			    	}
			    }
			});
			
			checkboxRow.setLayoutParams(params);
			
			scrollBody.addView(checkboxRow);
		}
	}
	
	public void pressedSave(View v) {
    	if( UserManager.instance.selectedUsers.size() != 0 ) {
    		// The title passed here is a fixed English string, not a resource.
    		Profile.group.showActivity(ProfileExportPass.class, "Set Password");
	    } else {
			AlertDialog.Builder builder = new AlertDialog.Builder(getParent());
	        builder.setTitle(getString(R.string.error));
	        builder.setMessage(getString(R.string.profile_save_error_selected_num));
	        builder.setNegativeButton(getString(R.string.button_ok), null);
	        
	        builder.create().show();
	    }
    }
}
