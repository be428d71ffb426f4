/*
 * Shows the current user's stored profile as a read-only list that is built in code rather than in
 * XML. Each onResume clears the scrollBody container and refills it from
 * UserManager.instance.currentUser(), so returning to the screen shows the latest saved data. Rows
 * come from two builders: createLabel puts label and value side by side, and createVertLabel
 * stacks them. createSeperator adds a one-pixel line between groups. The action button that is set
 * on MainMenuActivity.instance opens the edit screen through Profile.group.
 */
package de.tk.apps.android.reisen;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import de.tk.apps.android.reisen.UserManager.User;

import java.text.SimpleDateFormat;

public class ProfileUserDetailShowActivity extends Activity {

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The detail_list layout has to contain a LinearLayout with id scrollBody, because
		// onResume fills that container.
		setContentView(R.layout.detail_list);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Title and action button live on the shared host activity, so they are set again on every
		// resume to replace what another hosted screen, such as TKInfoActivity, put there.
		MainMenuActivity.instance.setTitle(getString(R.string.profile_user_details_show_title));
		MainMenuActivity.instance.setActionButton(R.drawable.btn_gesundheit,
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The second argument is the show title with "1" appended, not the title
						// itself.
						Profile.group.showActivity(
								ProfileUserDetailEditActivity.class, getString(R.string.profile_user_details_show_title) + "1");
					}
				});
		
		LinearLayout scrollBody = (LinearLayout) findViewById(R.id.scrollBody);
		// Clearing first is what stops repeated resumes from stacking a second copy of every row.
		scrollBody.removeAllViews();
		scrollBody.setPadding(10,0,10,0);
		User user = UserManager.instance.currentUser();
		// With no birthday the name row shows an empty value; otherwise a date such as 5 March
		// 1980 prints as "05.03.1980".
		if (user.birthday != null) {
			SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
			scrollBody.addView(createLabel(user.name, sdf.format(user.birthday)));
		} else {
			scrollBody.addView(createLabel(user.name, ""));
		}
		scrollBody.addView(createSeperator());
		scrollBody.addView(createLabel("Blutgruppe", user.bloodType));
		scrollBody.addView(createSeperator());
		scrollBody.addView(createVertLabel("Krankenversicherung", user.krankenkasse));
		// Replacing the default 10/10 padding with 0 top and 10 bottom pulls the number up under
		// the insurer row, so both read as one group before the separator.
		LinearLayout krankenkasse2 = createVertLabel("Versicherungsnummer", user.versicherungsNummer);
		krankenkasse2.setPadding(0, 0, 0, 10);
		scrollBody.addView(krankenkasse2);
		scrollBody.addView(createSeperator());
		// Each address part that is null becomes "", so "null" never appears; with every part
		// missing the value is still "\n  -  ", because the line break and separators are fixed
		// text.
		scrollBody.addView(createVertLabel("Hausarzt",
				(user.arztName != null ? user.arztName : "") + "\n"
				+ (user.arztStrasse != null ? user.arztStrasse : "")+ " "+ (user.arztHausnummer != null ? user.arztHausnummer : "")+ " - " 
				+ (user.arztPlz != null ? user.arztPlz : "")+ " "+ (user.arztOrt != null ? user.arztOrt : "") ));
		scrollBody.addView(createSeperator());
		scrollBody.addView(createVertLabel("Krankheiten", user.krankheiten));
		scrollBody.addView(createSeperator());
		scrollBody.addView(createVertLabel("Allergien", user.allergien));
		scrollBody.addView(createSeperator());
		scrollBody.addView(createVertLabel("Regelmäßige Medikamente", user.medikamente));
		scrollBody.addView(createSeperator());
		scrollBody.addView(createLabel("Diabetes", stringForBool(user.diabetes)));
		scrollBody.addView(createSeperator());
		scrollBody.addView(createLabel("Bluthochdruck", stringForBool(user.bluthochdruck)));
		scrollBody.addView(createSeperator());
		scrollBody.addView(createLabel("Hämophilie", stringForBool(user.haemophilie)));
		scrollBody.addView(createSeperator());
		scrollBody.addView(createLabel("HIV-Positiv", stringForBool(user.hiv)));
		scrollBody.addView(createSeperator());
		scrollBody.addView(createVertLabel("Allgemeine Anmerkungen", user.anmerkungen));
	}
	
	/**
	 * Renders the health flags as German "Ja" or "Nein".
	 */
	public String stringForBool(boolean bool) {
		if (bool) return "Ja";
		return "Nein";
	}
	
	/**
	 * Builds a divider: an empty full-width LinearLayout exactly 1 px high, filled with the
	 * text_infotext_background colour.
	 */
	public LinearLayout createSeperator() {
		LayoutParams lpParent = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, 1);
		LinearLayout out = new LinearLayout(this);
		out.setLayoutParams(lpParent);
		out.setBackgroundColor(getResources().getColor(R.color.text_infotext_background));
		return out;
	}

	public LinearLayout createLabel(String label, String value) {
		// Both TextViews share these params with weight 1, so label and value each take half the
		// row width; the value is right-aligned inside its half.
		LayoutParams lpParent = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1);
		LinearLayout out = new LinearLayout(this);
		out.setPadding(0,10,0,10);

		TextView l1 = new TextView(this);
		l1.setTextColor(getResources().getColor(R.color.text_dark));
		
		l1.setLayoutParams(lpParent);
		l1.setTypeface(null, Typeface.BOLD);
		l1.setText(label);

		TextView l2 = new TextView(this);
		l2.setLayoutParams(lpParent);
		l2.setTextColor(getResources().getColor(R.color.text_blue));
		l2.setGravity(Gravity.RIGHT);
		l2.setText(value);
		
		out.addView(l1);
		out.addView(l2);

		return out;
	}
	
	/**
	 * Builds a vertical row with the bold label above the blue value, for values that can be long
	 * or span several lines, such as the doctor's address.
	 */
	public LinearLayout createVertLabel(String label, String value) {

		LinearLayout out = new LinearLayout(this);
		out.setOrientation(LinearLayout.VERTICAL);
		out.setPadding(0,10,0,10);

		TextView l1 = new TextView(this);
		l1.setTextColor(getResources().getColor(R.color.text_dark));

		l1.setTypeface(null, Typeface.BOLD);
		l1.setText(label);

		TextView l2 = new TextView(this);
		l2.setTextColor(getResources().getColor(R.color.text_blue));
		l2.setText(value);
		
		out.addView(l1);
		out.addView(l2);

		return out;
	}

}
