/*
 * Form that creates a profile from the entered name. On a non-empty name, pressedSave calls
 * UserManager.newUser, hides the soft keyboard and calls Profile.goBack(); on an empty name it
 * shows an error dialog. onKeyDown routes the back key through Profile's history.
 */
package de.tk.apps.android.reisen;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class ProfileAddUserActivity extends Activity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.profile_adduser);
	}
	
	@Override
	public void onResume() {
        super.onResume();
		
		MainMenuActivity.instance.setTitle( getString(R.string.profile_add_title) );
    	MainMenuActivity.instance.setActionButton(0, null);
	}
	
	public void pressedSave(View v) {
		EditText editName = (EditText) findViewById(R.id.editName);
		// Any non-empty text is accepted, including text made only of spaces.
		if( editName.getText().length() > 0) {
			UserManager.instance.newUser(editName.getText().toString());
			
			// Hide keyboard
			InputMethodManager imm = (InputMethodManager) this.getSystemService(
			        INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(editName.getWindowToken(), 0);

			Profile.goBack();

			
		} else {
			// The dialog is built on getParent(), the activity that contains this one.
			AlertDialog.Builder builder = new AlertDialog.Builder(getParent());
	        builder.setTitle(getString(R.string.error));
	        builder.setMessage(getString(R.string.profile_add_error_name_length));
	        builder.setNegativeButton(getString(R.string.button_ok), null);
	        
	        builder.create().show();
		}
	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    boolean retVal = true;
	    
	    switch( keyCode ) {
	    case KeyEvent. KEYCODE_BACK:
	    	// Back steps within Profile.group only when the history holds more than one entry.
	    	// Otherwise, and for every other key, it returns false so the key is handled
	    	// elsewhere.
	    	if( Profile.history.size() > 1) {
	    		Profile.group.back();
	    	} else {
	    		retVal = false;
	    	}
	        break;
	    default:
	        retVal = false;
	      break;
	    }        
	    return retVal;
	}
}
