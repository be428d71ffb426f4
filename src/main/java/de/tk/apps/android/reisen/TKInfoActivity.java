/*
 * Info screen embedded in a parent activity. It picks a portrait or landscape layout on each
 * resume and rotation, and it sets the shared host's title. Each pressed method passes a type code
 * to showPopup, which asks for confirmation and, on OK, opens the matching URL string with
 * ACTION_VIEW. The menu key toggles an in-layout panel whose checkbox edits the "tutorial"/"show"
 * preference that StartupActivity reads at launch.
 */
package de.tk.apps.android.reisen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;

public class TKInfoActivity extends Activity {
	
	/**
	 * Type codes for showPopup: TYPE_PHONE selects the phone message, and every other code selects
	 * the web message.
	 */
	public static final int TYPE_IMPRESSUM = 1;
	public static final int TYPE_NUTZUNGSBEDINGUNGEN = 2;
	public static final int TYPE_PHONE = 3;
	public static final int TYPE_LINK = 4;
	public static final int TYPE_STORE = 5;
	
	public static TKInfoActivity instance;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
	}
	
	@Override
	public void onResume() {
		super.onResume();

		// Inflating the layout here instead of in onCreate creates the views again on every
		// resume, so the menu panel's visibility resets each time.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			setContentView(R.layout.ueber_tk);
		} else {
			setContentView(R.layout.ueber_tk_landscape);
		}

		MainMenuActivity.instance.setTitle(getString(R.string.ueber_tk_title));
		MainMenuActivity.instance.setActionButton(0, null);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		toggleMenu();
		// Returning false keeps the system options menu from showing; the menu key only toggles
		// the panel.
		return false;
	}
	
	public void toggleMenu() {
		final LinearLayout menu = (LinearLayout) findViewById(R.id.menu);
		if (menu.getVisibility() == View.VISIBLE) {
			menu.setVisibility(View.GONE);
		} else {
			// The checkbox starts from the stored flag, with the same default of true that
			// StartupActivity uses.
			final SharedPreferences prefs = getSharedPreferences("tutorial", TKInfoActivity.MODE_PRIVATE);
			CheckBox check = (CheckBox) menu.findViewById(R.id.checkbox);
			check.setChecked(prefs.getBoolean("show", true));
			check.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Each change is committed straight away, so the next app start reads the new
					// value.
					Editor edit = prefs.edit();
					edit.putBoolean("show", isChecked);
					edit.commit();
				}
			});
			menu.setVisibility(View.VISIBLE);
		}
	}

	public void pressedImpressum(View v) {
		showPopup(TYPE_IMPRESSUM);
	}

	public void pressedNutzungsbedingungen(View v) {
		showPopup(TYPE_NUTZUNGSBEDINGUNGEN);
	}
	public void pressedPhone(View v) {
		showPopup(TYPE_PHONE);
	}
	public void pressedLink(View v) {
		showPopup(TYPE_LINK);
	}
	public void pressedStore(View v) {
		showPopup(TYPE_STORE);
	}
	
	public void showPopup(final int type) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(
				TKInfoActivity.this);
		builder.setTitle(getString(R.string.popup_title_leave));
		if (type == TYPE_PHONE) {
			builder.setMessage(getString(R.string.popup_message_leave_phone));
		} else {
			builder.setMessage(getString(R.string.popup_message_leave_web));
		}
		builder.setNegativeButton(getString(R.string.button_cancel), null);
		builder.setPositiveButton(getString(R.string.button_ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Starts as the imprint URL, so a type code outside the five constants
						// opens that page.
						String url = getString(R.string.url_impressum);
						switch (type) {
						case TYPE_IMPRESSUM:
							url = getString(R.string.url_impressum);
							break;
						case TYPE_NUTZUNGSBEDINGUNGEN:
							url = getString(R.string.url_nutzungsbedingungen);
							break;
						case TYPE_PHONE:
							url = getString(R.string.url_phone);
							break;
						case TYPE_LINK:
							url = getString(R.string.url_link);
							break;
						case TYPE_STORE:
							url = getString(R.string.url_store);
							break;
						}
						// Every type, phone included, goes through the same ACTION_VIEW intent;
						// what handles it depends on the URI in the chosen string.
						Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						startActivity(browser);
					}
				});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Rotation replaces the whole view tree, which also hides an open menu panel.
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			setContentView(R.layout.ueber_tk);
		} else {
			setContentView(R.layout.ueber_tk_landscape);
		}	    
	}
	
	@Override
	public void onBackPressed() {
		// Back is handed to the hosting activity; this only works while the screen runs embedded,
		// because getParent() is null otherwise.
		getParent().onBackPressed();
	}

}
