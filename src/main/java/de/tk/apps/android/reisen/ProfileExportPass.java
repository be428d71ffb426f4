/*
 * Asks twice for a password and uses it to write an export of the selected users. pressedSave
 * compares both fields: if they differ or are empty it shows an error, otherwise it exports,
 * clears the user selection, steps back two screens and offers a success dialog with a link to the
 * export help. The keyboard is hidden on pause, and both fields are cleared on stop, so the typed
 * passwords are gone when the screen comes back.
 */
package de.tk.apps.android.reisen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class ProfileExportPass extends Activity
{
     @Override
    protected void onResume()
    {
        super.onResume();
        // The main menu's title and action button are shared, so they are reset on every resume.
        MainMenuActivity.instance.setTitle(getString(R.string.menu_export));
        MainMenuActivity.instance.setActionButton(0, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.profile_export_pass);
    }

    @Override
    protected void onPause()
    {
        EditText password1 = (EditText) findViewById(R.id.pass1);
        EditText password2 = (EditText) findViewById(R.id.pass2);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Both fields belong to the same window, so either call hides the keyboard. Each field is
        // still passed in turn.
        imm.hideSoftInputFromWindow(password1.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(password2.getWindowToken(), 0);
        super.onPause();
    }

    @Override
    protected void onStop()
    {
        EditText password1 = (EditText) findViewById(R.id.pass1);
        EditText password2 = (EditText) findViewById(R.id.pass2);
        // Clearing the fields on stop means a return to this screen always starts with both of
        // them empty.
        password1.setText("");
        password2.setText("");
        super.onStop();
    }

    @Override
    public void onBackPressed()
    {
        // Back goes through Profile's own navigation instead of finishing this embedded activity.
        Profile.goBack();
    }
    
    public void pressedSave(View v)
    {
        EditText password1 = (EditText) findViewById(R.id.pass1);
        EditText password2 = (EditText) findViewById(R.id.pass2);
        String pass1 = password1.getText().toString();
        String pass2 = password2.getText().toString();
        
        // compareTo returns 0 only for equal strings, so this branch requires both entries to
        // match exactly.
        if(pass1.compareTo(pass2) == 0)
        {
            // Two empty fields match each other but are still rejected.
            if(pass1.compareTo("")==0)
            {
                AlertDialog.Builder alert = new AlertDialog.Builder(getParent());
                alert.setTitle(getString(R.string.error));
                alert.setMessage(getString(R.string.profile_export_no_pass_error));
                alert.setNegativeButton(getString(R.string.button_ok), null);
                alert.create().show();
            }
            else
            {
                UserManager.instance.saveExport(pass1);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(password1.getWindowToken(), 0);
                imm.hideSoftInputFromWindow(password2.getWindowToken(), 0);
                // The export has been written for the selected users, so the selection is reset
                // for the next export.
                UserManager.instance.selectedUsers.clear();
                Profile.goBack();
                // The first goBack leaves this screen and the second leaves the screen before it.
                Profile.goBack();
                // The dialog is shown after navigating, on the parent context, so it stays visible
                // over the screen the user lands on.
                AlertDialog.Builder alert = new AlertDialog.Builder(getParent());
                alert.setMessage(getString(R.string.profile_export_success));
                alert.setNegativeButton(getString(R.string.button_hilfe),new DialogInterface.OnClickListener()
                {   
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // The help button opens the export help screen inside the profile group.
                        Profile.group.showActivity(ProfileExportHelp.class, getString(R.string.profile_export_title));
                    }
                });
                alert.setPositiveButton(getString(R.string.button_ok), null);
                alert.create().show();
            }
        }
        else
        {
            AlertDialog.Builder alert = new AlertDialog.Builder(getParent());
            alert.setTitle(getString(R.string.error));
            alert.setMessage(getString(R.string.profile_export_pass_error));
            alert.setNegativeButton(getString(R.string.button_ok), null);
            alert.create().show();
        }
    }
}
