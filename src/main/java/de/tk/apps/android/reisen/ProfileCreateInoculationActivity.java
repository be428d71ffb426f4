/*
 * Form that records one inoculation for the current user, with a date button, four text fields and
 * a save image button. The inoculation name comes from the extraString extra and serves both as
 * the screen title and as the record's name. Save builds a UserInoculation from the fields and
 * adds it to UserManager.instance.currentUser(). It then steps back in Profile.group once and
 * keeps stepping back while needSecondBack() returns true.
 */
package de.tk.apps.android.reisen;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ProfileCreateInoculationActivity extends Activity {
	
	String inoculationName;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_list);

		Bundle extras = getIntent().getExtras();
        if (extras != null) {
        	inoculationName = extras.getString("extraString");
		}
        
        // Shared by the picker and by save. Parsing "dd" also takes one digit, so picker text such
        // as "5.3.2021" parses back.
        final SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");

		LinearLayout scrollBody = (LinearLayout)findViewById(R.id.scrollBody);
        scrollBody.setPadding(10, 10, 10, 0); 

		final Button dateField = new Button(this);
		dateField.setText("Datum");
		dateField.setOnClickListener( new View.OnClickListener() {
	        public void onClick(final View v) {
	        	Calendar c = Calendar.getInstance();
	        	try {
	        		// The starting label "Datum" fails to parse, so the picker opens on today;
	        		// after a pick it opens on the picked date.
	        		c.setTime( dateFormat.parse(((Button)v).getText().toString()) );
	        	}
	        	catch( Exception e ) {
	        		c.setTime(new Date());
	        	}
	        	int mYear = c.get(Calendar.YEAR);
	        	int mMonth = c.get(Calendar.MONTH);
	        	int mDay = c.get(Calendar.DAY_OF_MONTH);
	    		// monthOfYear is zero-based, so 1 is added. Picking 5 March 2021 (month 2) sets
	    		// the text to "5.3.2021".
	    		DatePickerDialog dpd = new DatePickerDialog(getParent(), new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						((Button)v).setText( dayOfMonth + "." + (monthOfYear + 1) + "." + year);
					}
		    	}, mYear, mMonth, mDay);
	    		dpd.show();
	        }     
	    });
		
		final EditText impfstoffField = textField("Impfstoff");
		final EditText nummerField = textField("Chargennummer");
		final EditText arztField = textField("Arzt");
		final EditText anmerkungField = textField("Anmerkungen (Unverträglichkeiten, etc.)");
		
		scrollBody.addView(dateField);
		scrollBody.addView(impfstoffField);
		scrollBody.addView(nummerField);
		scrollBody.addView(arztField);
		scrollBody.addView(anmerkungField);
		
		
		RelativeLayout buttonContainer = new RelativeLayout(this);
		RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, 
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		
		ImageButton button = new ImageButton(this);
		button.setLayoutParams(buttonParams);
        button.setBackgroundColor(Color.TRANSPARENT);
        button.setImageResource(R.drawable.btn_speichern);
		button.setOnClickListener( new View.OnClickListener() {
	        public void onClick( final View v ) {
	        	
	        	// UserInoculation is an inner class, so it is created through the
	        	// UserManager.instance object.
	        	UserManager.UserInoculation inoc = UserManager.instance.new UserInoculation();
	        	
	        	inoc.name = inoculationName;
				// If no date was picked, the label "Datum" fails to parse, so the record falls
				// back to the current date.
				if( dateField.getText().length() > 0 ) {
					try {
						inoc.date = dateFormat.parse(dateField.getText().toString()); 
					}
					catch( Exception e ) {
						inoc.date = new Date();
					}
					
					
				}
				else {
					inoc.date = new Date();
				}
				inoc.impfstoff = impfstoffField.getText().toString();
				inoc.chargennummer = nummerField.getText().toString(); 
				inoc.arzt = arztField.getText().toString();
				inoc.anmerkung = anmerkungField.getText().toString();
				
				// Adds the record to whichever user UserManager reports as current, normally the
				// one selected in the profile list.
				UserManager.instance.currentUser().addInoculation(inoc);
				
				Profile.group.back();
								
				// Keeps stepping back as long as Profile.group asks for another step, so several
				// screens can close after one save.
				while( Profile.group.needSecondBack() ) {
					Profile.group.back();
				}
	        }     
	    });
		buttonContainer.addView(button);
		scrollBody.addView(buttonContainer);
	}
	
	@Override
	public void onResume() {
        super.onResume();
        MainMenuActivity.instance.setTitle(inoculationName);
    	MainMenuActivity.instance.setActionButton(0, null);
	}
	
	/**
	 * Builds a single-line field with the given hint, 20 px of left padding and 14 sp text.
	 */
	public EditText textField( String hint ) {
		EditText text = new EditText(this);
        text.setSingleLine(true);
        text.setPadding(20, 0, 0, 0); 
        text.setTextSize(14f);
        text.setHint( hint );
        
        return text;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Back steps within Profile.group only when more than one screen is in its history;
	    // otherwise, and for every other key, it returns false.
	    boolean retVal = true;
	    
	    switch( keyCode ) {
	    case KeyEvent. KEYCODE_BACK:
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
