/*
 * Builds an edit form for the current user's profile entirely in code, with one row per field and
 * thin separators between them. Each input gets a fixed integer view id from 1 to 18 in onCreate,
 * and pressedSave reads the values back by those same ids. The builders and pressedSave must
 * therefore agree on every id. Saving first checks the doctor's postal code and stops on an
 * invalid one. It then copies every field into the current user, persists through
 * UserManager.instance.save() and navigates back. The hardware back key also triggers a save.
 */
package de.tk.apps.android.reisen;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ProfileUserDetailEditActivity extends Activity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_list);
		
		LinearLayout scrollBody = (LinearLayout)findViewById(R.id.scrollBody);
		scrollBody.setPadding(10, 0, 10, 0);
		
		// Final so the birthday listener below can fall back to the stored date.
		final UserManager.User user = UserManager.instance.currentUser();
		
		// Shared by the display text and by the parse inside the click listener, so both use the
		// same "dd.MM.yyyy" form.
		final SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
		
		// Id 1. The button's own text holds the chosen date until save, and it is empty when no
		// birthday is stored.
		scrollBody.addView(button("Geburtstag", user.birthday == null ? "" : dateFormat.format(user.birthday), new OnClickListener()
		{
			@Override
			public void onClick(final View v)
			{
				final Calendar calendar = Calendar.getInstance();
				try
				{
					// The dialog opens at the date currently shown on the button. If that text
					// does not parse, it falls back to the stored birthday, or today without one.
					calendar.setTime(dateFormat.parse(((Button)v).getText().toString()));
				}
				catch (Exception exc)
				{
					if (user.birthday != null)
						calendar.setTime(user.birthday);
				}

				// Calendar.MONTH is zero-based, which is the form DatePickerDialog expects, so no
				// adjustment is needed here.
				int mYear = calendar.get(Calendar.YEAR);
				int mMonth = calendar.get(Calendar.MONTH);
				int mDay = calendar.get(Calendar.DAY_OF_MONTH);
				
				// The dialog is built on the parent activity, as with the other dialogs in this
				// screen.
				DatePickerDialog dialog = new DatePickerDialog(getParent(),new DatePickerDialog.OnDateSetListener()
				{
					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
					{
						((Button)v).setText(dayOfMonth + "." + (monthOfYear+1) + "." + year);
						((LinearLayout)(v.getParent())).requestFocus();
					}
				}, mYear, mMonth, mDay);
				dialog.show();
			}
		}, 1));
		
		scrollBody.addView(this.createSeperator());
		
		// Ids 2, 3 and 4 go to the blood type, insurance and insurance number fields; pressedSave
		// reads the same ids.
		scrollBody.addView(createLabel("Blutgruppe", user.bloodType, 2));

		scrollBody.addView(this.createSeperator());

		scrollBody.addView(createVertLabel("Krankenversicherung", user.krankenkasse, 3));
		
		LinearLayout krankenkasse2 = createVertLabel("Versicherungsnummer", user.versicherungsNummer, 4); 
		// Extra bottom padding separates the insurance number from the separator that follows.
		krankenkasse2.setPadding(0, 0, 0, 10);
		scrollBody.addView(krankenkasse2);
		
		scrollBody.addView(this.createSeperator());

		// The doctor section takes six consecutive ids, 5 through 10, which is why the next field
		// starts at 11.
		scrollBody.addView(this.createArztSection(5));
		
		scrollBody.addView(this.createSeperator());

		scrollBody.addView(createLabel("Krankheiten", user.krankheiten, 11)); 
		
		scrollBody.addView(this.createSeperator());
		
		scrollBody.addView(createLabel("Allergien", user.allergien, 12));
		
		scrollBody.addView(this.createSeperator());
		
		scrollBody.addView(createLabel("Regelmäßige Medikamente", user.medikamente, 13));

		scrollBody.addView(this.createSeperator());
		
		// Checkbox ids 14 to 17 are read with isChecked in pressedSave, so these views must stay
		// CheckBoxes.
		scrollBody.addView(createCheckbox("Diabetes", user.diabetes, 14));

		scrollBody.addView(this.createSeperator());
		
		scrollBody.addView(createCheckbox("Bluthochdruck", user.bluthochdruck, 15));

		scrollBody.addView(this.createSeperator());
		
		scrollBody.addView(createCheckbox("Hämophilie", user.haemophilie, 16));
		
		scrollBody.addView(this.createSeperator());
		
		scrollBody.addView(createCheckbox("HIV-Positiv", user.hiv, 17));
		
		scrollBody.addView(this.createSeperator());

		// Id 18 is the last id, a six-line free-text field.
		scrollBody.addView(createTextField("Allgemeine Anmerkungen", user.anmerkungen, 18));
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		MainMenuActivity.instance.setTitle(getString(R.string.profile_user_details_show_title));
		MainMenuActivity.instance.setActionButton(0, null);
	}

	public void showPlzError()
	{
		AlertDialog.Builder builder =  new AlertDialog.Builder(getParent());
		builder.setTitle("Fehler");
		builder.setMessage("Sie haben keine gültige Postleitzahl angegeben.");
		builder.setNegativeButton("Ok", null);
		builder.create().show();
	}

	public void pressedSave(View v)
	{
		// Id 8 is the postal code field, 5 + 3 inside createArztSection.
		TextView arztPlzText = (TextView)findViewById(8);
		try
		{
			// An empty code is accepted. A non-empty one must have exactly five characters and
			// must not parse to 0. For example, "1234" fails on length and "00000" fails as zero.
			// Text that is not a number makes parseInt throw, and the catch below shows the same
			// error.
			if ( (arztPlzText.getText() != null) &&
					(arztPlzText.getText().length() > 0) &&
			( (arztPlzText.getText().length() != 5) || (Integer.parseInt(arztPlzText.getText().toString()) == 0) ) )
			{
				showPlzError();
				// Returning here means nothing is written and the screen stays open.
				return;
			}
		}
		catch (Exception exc)
		{
			showPlzError();
			return;
		}
		
		// "dd.MM.yyyy" parsing also accepts the unpadded "5.3.1990" style written by the date
		// picker.
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
		try
		{
			UserManager.instance.currentUser().birthday = dateFormat.parse(((Button)findViewById(1)).getText().toString());
		}
		catch (Exception exc)
		{
		}
		
		// Every other field is overwritten with its view's current text, including empty text.
		// Each id must match the one set in onCreate.
		UserManager.instance.currentUser().bloodType = ((TextView) findViewById(2)).getText().toString();
		UserManager.instance.currentUser().krankenkasse = ((TextView)findViewById(3)).getText().toString();
		UserManager.instance.currentUser().versicherungsNummer =  ((TextView)findViewById(4)).getText().toString();
		UserManager.instance.currentUser().arztName =  ((TextView)findViewById(5)).getText().toString();
		UserManager.instance.currentUser().arztStrasse =  ((TextView)findViewById(6)).getText().toString();
		UserManager.instance.currentUser().arztHausnummer =  ((TextView)findViewById(7)).getText().toString();
		UserManager.instance.currentUser().arztPlz =  ((TextView)findViewById(8)).getText().toString();
		UserManager.instance.currentUser().arztOrt =  ((TextView)findViewById(9)).getText().toString();
		UserManager.instance.currentUser().arztTelefon =  ((TextView)findViewById(10)).getText().toString();
		UserManager.instance.currentUser().krankheiten =  ((TextView)findViewById(11)).getText().toString();
		UserManager.instance.currentUser().allergien =  ((TextView)findViewById(12)).getText().toString();
		UserManager.instance.currentUser().medikamente =  ((TextView)findViewById(13)).getText().toString();
		UserManager.instance.currentUser().diabetes = ((CheckBox)findViewById(14)).isChecked();
		UserManager.instance.currentUser().bluthochdruck = ((CheckBox)findViewById(15)).isChecked();
		UserManager.instance.currentUser().haemophilie = ((CheckBox)findViewById(16)).isChecked();
		UserManager.instance.currentUser().hiv = ((CheckBox)findViewById(17)).isChecked();
		UserManager.instance.currentUser().anmerkungen = ((TextView)findViewById(18)).getText().toString();
		
		// The profile is persisted before navigating back.
		UserManager.instance.save();
		
		Profile.group.back();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back runs the full save path and reports the key as handled, so the default back
		// navigation does not run. If the postal code is invalid, the error shows and the screen
		// stays. Every other key reports false.
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// A null view is passed, which pressedSave never uses.
			pressedSave(null);
			handled = true;
		}

		return handled;
	}
	
	//
	// Custom-View-Blöcke
	//

	public LinearLayout createSeperator()
	{
		// One pixel tall and full width, so the row shows as a thin line in the background color.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 1);
		LinearLayout row = new LinearLayout(this);
		row.setLayoutParams(params);
		row.setBackgroundColor(getResources().getColor(R.color.text_infotext_background));
		return row;
	}
	
	private LinearLayout button(String label, String title, OnClickListener listener, int id)
	{
		// The container is focusable even in touch mode, so the date listener can move focus onto
		// it.
		LinearLayout container = new LinearLayout(this);
		// Both children share these params with weight 1, so the label and the button split the
		// row equally.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1);
		
		container.setFocusable(true);
		container.setFocusableInTouchMode(true);
				
		TextView left = new TextView(this);
		left.setTextColor(getResources().getColor(R.color.text_dark));
		left.setLayoutParams(params);
		left.setText(label);
		
		Button button = new Button(this);
		button.setLayoutParams(params);
		// The id is set on the Button, not the container, because pressedSave casts
		// findViewById(1) to Button.
		button.setId(id);
		button.setText(title);
		button.setOnClickListener(listener);
		
		container.addView(left);
		container.addView(button);
		return container;
	}
	
	public LinearLayout createLabel(String label, String value, int id)
	{
		// Label and field get weights 3 and 2 in a horizontal row.
		LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 3);
				
		LinearLayout row = new LinearLayout(this);
		row.setPadding(0, 10, 0, 10);
		
		TextView left = new TextView(this);
		left.setTextColor(getResources().getColor(R.color.text_dark));
		left.setLayoutParams(leftParams);
		left.setTypeface(null, Typeface.BOLD);
		left.setText(label);
				
		LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 2);
		
		EditText right = new EditText(this);
		right.setId(id);
		right.setSingleLine(true);
		right.setLayoutParams(rightParams);
		right.setTextColor(getResources().getColor(R.color.text_blue));
		// The value is right-aligned opposite its label.
		right.setGravity(Gravity.RIGHT);
		right.setText(value);
		right.setTextSize(14);

		row.addView(left);
		row.addView(right);
		
		return row;
	}

	public LinearLayout createVertLabel(String label, String value, int id)
	{
		LinearLayout row = new LinearLayout(this);
		// Label above and field below, giving longer values the full width.
		row.setOrientation(LinearLayout.VERTICAL);
		row.setPadding(0, 10, 0, 10);
		
		TextView left = new TextView(this);
		left.setTextColor(getResources().getColor(R.color.text_dark));
		left.setTypeface(null, Typeface.BOLD);
		left.setText(label);
				
		EditText right = new EditText(this);
		right.setSingleLine(true);
		right.setId(id);
		right.setTextColor(getResources().getColor(R.color.text_blue));
		right.setText(value);
		right.setTextSize(14);
		
		row.addView(left);
		row.addView(right);
		
		return row;
	}
	
	
	public LinearLayout createTextField(String label, String value, int id)
	{
		LinearLayout row = new LinearLayout(this);
		row.setOrientation(LinearLayout.VERTICAL);
		row.setPadding(0, 10, 0, 10);
		
		TextView left = new TextView(this);
		left.setTextColor(getResources().getColor(R.color.text_dark));
		left.setTypeface(null, Typeface.BOLD);
		left.setText(label);
		
		EditText right = new EditText(this);
		// Six visible lines and no setSingleLine, so the notes field takes multi-line text.
		right.setLines(6);
		right.setTextColor(getResources().getColor(R.color.text_blue));
		right.setText(value);
		right.setId(id);
		right.setTextSize(14);

		
		row.addView(left);
		row.addView(right);
		
		return row;
	}
	
	public RelativeLayout createCheckbox(String label, boolean value, int id)
	{
		RelativeLayout row = new RelativeLayout(this);
		row.setPadding(0, 0, 0, 0);

		RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The label is centered vertically so it lines up with the checkbox, which is pinned to
		// the right edge.
		leftParams.addRule(RelativeLayout.CENTER_VERTICAL);
		
		TextView left = new TextView(this);
		left.setLayoutParams(leftParams);
		left.setTextColor(getResources().getColor(R.color.text_dark));
		left.setTypeface(null, Typeface.BOLD);
		left.setText(label);
		
		RelativeLayout.LayoutParams boxParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		boxParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		
		CheckBox box = new CheckBox(this);
		box.setLayoutParams(boxParams);
		box.setChecked(value);
		box.setId(id);
		
		row.addView(left);
		row.addView(box);
		
		return row;
	}
	
	/**
	 * Ids are assigned in order from the given base: name, street, house number, postal code, city
	 * and phone. pressedSave assumes base 5, giving 5 through 10.
	 */
	public LinearLayout createArztSection(int id)
	{
		LinearLayout container = new LinearLayout(this);
		container.setPadding(0, 10, 0, 10);

		
		LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 3);
		
		TextView left = new TextView(this);
		left.setTextColor(getResources().getColor(R.color.text_dark));
		left.setTypeface(null, Typeface.BOLD);
		left.setText("Hausarzt");
		left.setLayoutParams(leftParams);

		
		LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 2);
		
		LinearLayout right = new LinearLayout(this);
		right.setOrientation(LinearLayout.VERTICAL);
		right.setLayoutParams(rightParams);
		
	
		// Fields are filled straight from the current user, not from parameters.
		UserManager.User user = UserManager.instance.currentUser();


		EditText arztName = new EditText(this);
		arztName.setSingleLine(true);
		arztName.setTextColor(getResources().getColor(R.color.text_blue));
		arztName.setId(id);
		arztName.setHint("Name");
		arztName.setText(user.arztName);
		arztName.setTextSize(14);

		
		// Street and house number share one horizontal row.
		LinearLayout rowStrasse = new LinearLayout(this);

		
		LinearLayout.LayoutParams strasseParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1);

		EditText arztStrasse = new EditText(this);
		arztStrasse.setId(id+1);
		arztStrasse.setSingleLine(true);
		arztStrasse.setLayoutParams(strasseParams);
		arztStrasse.setTextColor(getResources().getColor(R.color.text_blue));
		arztStrasse.setText(user.arztStrasse);
		arztStrasse.setHint("Straße");
		arztStrasse.setTextSize(14);


		// Street and number get weights 1 and 3.
		LinearLayout.LayoutParams hausnummerParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 3);

		EditText arztHausnummer = new EditText(this);
		arztHausnummer.setId(id+2);
		arztHausnummer.setSingleLine(true);
		arztHausnummer.setLayoutParams(hausnummerParams);
		arztHausnummer.setTextColor(getResources().getColor(R.color.text_blue));
		arztHausnummer.setText(user.arztHausnummer);
		arztHausnummer.setHint("Nr.");
		arztHausnummer.setTextSize(14);


		rowStrasse.addView(arztStrasse);
		rowStrasse.addView(arztHausnummer);
		
		// Postal code and city share the next row, with weights 2 and 1.
		LinearLayout rowOrt = new LinearLayout(this);
		
		
		LinearLayout.LayoutParams plzParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 2);
		
		EditText arztPlz = new EditText(this);
		arztPlz.setId(id+3);
		arztPlz.setSingleLine(true);
		arztPlz.setLayoutParams(plzParams);
		arztPlz.setTextColor(getResources().getColor(R.color.text_blue));
		arztPlz.setText(user.arztPlz);		
		// Number input limits the keyboard, but the format is only checked in pressedSave.
		arztPlz.setInputType(InputType.TYPE_CLASS_NUMBER);		
		arztPlz.setHint("Plz");
		arztPlz.setTextSize(14);
		
		LinearLayout.LayoutParams ortParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1);
		
		EditText arztOrt = new EditText(this);
		arztOrt.setId(id+4);
		arztOrt.setSingleLine(true);
		arztOrt.setLayoutParams(ortParams);
		arztOrt.setTextColor(getResources().getColor(R.color.text_blue));
		arztOrt.setText(user.arztOrt);
		arztOrt.setHint("Stadt");
		arztOrt.setTextSize(14);
		
		rowOrt.addView(arztPlz);
		rowOrt.addView(arztOrt);
		
		EditText arztTelefon = new EditText(this);
		arztTelefon.setSingleLine(true);
		arztTelefon.setId(id+5);
		arztTelefon.setTextColor(getResources().getColor(R.color.text_blue));
		arztTelefon.setHint("Telefonnummer");
		arztTelefon.setText(user.arztTelefon);
		// Phone input type brings up the dialer-style keyboard.
		arztTelefon.setInputType(InputType.TYPE_CLASS_PHONE);
		arztTelefon.setTextSize(14);
		
		// Rows stack vertically in the right-hand column beside the "Hausarzt" label.
		right.addView(arztName);
		right.addView(rowStrasse);
		right.addView(rowOrt);
		right.addView(arztTelefon);
		
		container.addView(left);
		container.addView(right);
		
		return container;
	}
}
