/*
 * Shows the static export help layout and, each time it resumes, sets the shared main menu's title
 * and clears its action button.
 */
package de.tk.apps.android.reisen;

import android.app.Activity;
import android.os.Bundle;

public class ProfileExportHelp extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.export_help);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        MainMenuActivity.instance.setTitle("Export-Hilfe");
        MainMenuActivity.instance.setActionButton(0, null);
    }
}
