/*
 * The link is rewritten into a web address first, and then a dialog asks whether to leave the app.
 * The dismiss listener is the one place the screen closes, since it runs after OK, after Cancel
 * and when the dialog is closed with Back.
 */
package de.tk.apps.android.reisen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Receives the "tk.plannet.aufreisen.external://" links of the inoculation details. After the
 * leave-app question, OK opens the address as a web page; either way this screen then closes.
 */
public class ExternalLinkActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// "tk.plannet.aufreisen.external://www.example.org/x" becomes "http://www.example.org/x".
		final Uri webAddress = Uri.parse("http" + getIntent().getDataString().substring(getIntent().getScheme().length()));

		AlertDialog.Builder adb = new AlertDialog.Builder(this);
		adb.setTitle(getString(R.string.popup_title_leave));
		adb.setMessage(getString(R.string.popup_message_leave_web));
		// A null listener only dismisses the dialog, and the dismiss then finishes the screen.
		adb.setNegativeButton(getString(R.string.button_cancel), null);
		adb.setPositiveButton(getString(R.string.button_ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The browser is started from the click, before the dialog's dismissal finishes
				// this screen.
				startActivity(new Intent(Intent.ACTION_VIEW, webAddress));
			}
		});
		AlertDialog dialog = adb.create();
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
				finish();
			}
		});
		dialog.show();
	}
}
