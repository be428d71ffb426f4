/*
 * Asks for the password of an import file whose path arrives in the "extraString" intent extra.
 * pressedSave checks the password against the file through UserManager. On success it parses the
 * file into the profile group, persists the data and navigates back. On failure it shows an error
 * dialog. As on the export screen, the keyboard is hidden on pause and the field is cleared on
 * stop.
 */
package de.tk.apps.android.reisen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class ProfileImportPass extends Activity
{
    String filePath;

    @Override
    protected void onPause()
    {
        EditText password1 = (EditText) findViewById(R.id.impPass);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(password1.getWindowToken(), 0);
        super.onPause();
    }

    @Override
    protected void onStop()
    {
        EditText password1 = (EditText) findViewById(R.id.impPass);
        // Clearing on stop means a return to this screen always shows an empty password field.
        password1.setText("");
        super.onStop();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        MainMenuActivity.instance.setTitle(getString(R.string.menu_import));
        MainMenuActivity.instance.setActionButton(0, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // The file path is read once here and used by every later pressedSave call.
        filePath = intent.getStringExtra("extraString");

        setContentView(R.layout.profile_import);
    }

    public void pressedSave(View v)
    {
        EditText password1 = (EditText) findViewById(R.id.impPass);
        String pass1 = password1.getText().toString();

        if(UserManager.instance.checkPasswordForFile(filePath, pass1))
        {
            // Parsing runs only after the password check succeeds, and the imported data is saved
            // before leaving the screen.
            UserManager.instance.parseFile(filePath, Profile.group);
            UserManager.instance.save();
            Profile.goBack();
        }
        else
        {
            // The dialog uses the parent activity as its context, and the field keeps the wrong
            // password so it can be corrected.
            AlertDialog.Builder alert = new AlertDialog.Builder(getParent());
            alert.setTitle(getString(R.string.error));
            alert.setMessage(getString(R.string.profile_Import_pass_error));
            alert.setNegativeButton(getString(R.string.button_ok), null);
            alert.create().show();
        }
    }

    @Override
    public void onBackPressed()
    {
        // Back goes through Profile's own navigation instead of finishing this embedded activity.
        Profile.goBack();
    }
}
