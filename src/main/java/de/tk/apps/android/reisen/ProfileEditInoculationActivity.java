/*
 * Shows one inoculation entry of the current user for editing and writes the edits back into that
 * same entry object. onCreate decodes an index and a group name from the intent extra, looks the
 * entry up, and builds the form in code: a headline, a date row whose button opens a date picker,
 * four labelled text fields and a save image button. Both the save button and the back key go
 * through save(), which copies the form values into the entry, persists everything through
 * UserManager and steps the hosting group back. The date is kept as text in the button and parsed
 * with dateFormat on both load and save.
 */
package de.tk.apps.android.reisen;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ProfileEditInoculationActivity extends Activity
{
    Button dateField;
    EditText impfEdit;
    EditText nummerEdit;
    EditText arztEdit;
    EditText anmerkungEdit;
    /**
     * The entry being edited, taken by reference from the user's group, so save() changes it in
     * place before UserManager persists it.
     */
    UserManager.UserInoculation inoculation;
    /**
     * Pattern "dd.MM.yyyy" is used to show the stored date, to seed the picker and to parse the
     * button text back when saving.
     */
    SimpleDateFormat dateFormat;
    String inoculationName;
    
   @Override
   public void onCreate(Bundle savedInstanceState) 
   { 	
      super.onCreate(savedInstanceState);
      setContentView(R.layout.detail_list);
 
      int number = 0;
      Bundle extras = getIntent().getExtras();
      if(extras != null)
      {
          String name = extras.getString("extraString");
          // The extra has the form "<index>SPLIT<group name>". For example, "2SPLITHepatitis A"
          // gives number 2 and inoculationName "Hepatitis A", and the headline then reads "3.
          // Impfung:". A missing or non-numeric index part makes parseInt throw.
          number = Integer.parseInt(name.split("SPLIT")[0]);
          inoculationName = name.split("SPLIT")[1];
      }
      
      dateFormat = new SimpleDateFormat("dd.MM.yyyy");
      // number is a zero-based index into the group's inoculation list. When there are no extras
      // it stays 0 and inoculationName stays null.
      inoculation = UserManager.instance.currentUser().groupForName(inoculationName).inoculations.get(number);
      
      // Hole den Inhalt der Scrollview
      LinearLayout scrollBody = (LinearLayout)findViewById(R.id.scrollBody);
      scrollBody.setPadding(10, 10, 10, 0);
      
      // Erzeuge die Überschrift
      TextView headline = textView((number+1)+". Impfung:");
      
      // Erzeuge das Feld Datum
      final LinearLayout dateContainer = button("Datum");
      // The row can take focus so the date-set callback can pull focus onto it, away from any text
      // field that had it.
      dateContainer.setFocusable(true);
      dateContainer.setFocusableInTouchMode(true);
      // button() adds the label first and the button second, so child 1 is the button.
      dateField = (Button)dateContainer.getChildAt(1);
      // Without a stored date the button stays empty. Its text is the only place the date is held
      // until save().
      dateField.setText(inoculation.date == null ? "" : dateFormat.format(inoculation.date));
      dateField.setOnClickListener(new View.OnClickListener()
      {
          public void onClick(final View v)
          {
              Calendar c = Calendar.getInstance(); 
              try
              {
                  // The picker opens on the date shown in the button. An empty or unparsable text
                  // throws, and the picker then starts on today.
                  c.setTime(dateFormat.parse(((Button)v).getText().toString()));
              }
              catch(Exception e)
              {
                  c.setTime(new Date());
              }
              
              int mYear = c.get(Calendar.YEAR);
              int mMonth = c.get(Calendar.MONTH);
              int mDay = c.get(Calendar.DAY_OF_MONTH);
                  
              // The dialog is built on the parent activity, because this activity runs embedded
              // inside another one.
              DatePickerDialog dialog = new DatePickerDialog(ProfileEditInoculationActivity.this.getParent(),
                      new DatePickerDialog.OnDateSetListener()
                      {
                          // Calendar months run 0 to 11, hence the +1. The text is not
                          // zero-padded, so 5 March 2020 is written as "5.3.2020" and is later
                          // parsed with the "dd.MM.yyyy" pattern.
                          public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
                          {
                              ((Button)v).setText(dayOfMonth + "." +  (monthOfYear+1) + "." + year);
                              dateContainer.requestFocus();
                          }
                      }, mYear, mMonth, mDay);
              dialog.show();
          }
      });
      
      
      // Erzeuge die weiteren Felder
      LinearLayout impfstoffField = textField("Impfstoff");
      // As in button(), textField() puts the EditText at child index 1. Each field is prefilled
      // from the matching entry property.
      impfEdit = (EditText)impfstoffField.getChildAt(1);
      impfEdit.setText(inoculation.impfstoff);
      
      LinearLayout nummerField = textField("Chargennummer");
      nummerEdit = (EditText)nummerField.getChildAt(1);
      nummerEdit.setText(inoculation.chargennummer);
      
      LinearLayout arztField = textField("Arzt");
      arztEdit = (EditText)arztField.getChildAt(1);
      arztEdit.setText(inoculation.arzt);
      
      LinearLayout anmerkungField = textField("Allgemeine Anmerkungen");
      anmerkungEdit = (EditText)anmerkungField.getChildAt(1);
      anmerkungEdit.setText(inoculation.anmerkung);
      
      // Und diverse Views zur Scrollview hinzufügen
      scrollBody.addView(headline);
      // The order of these addView calls is the top-to-bottom order of the form.
      scrollBody.addView(dateContainer);
      scrollBody.addView(impfstoffField);
      scrollBody.addView(nummerField);
      scrollBody.addView(arztField);
      scrollBody.addView(anmerkungField);

      RelativeLayout buttonContainer = new RelativeLayout(this);
      RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, 
              RelativeLayout.LayoutParams.WRAP_CONTENT);
      // The save button sits alone in a RelativeLayout so that it can be pinned to the right edge.
      layoutparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
      ImageButton imageButton = new ImageButton(this);
      imageButton.setLayoutParams(layoutparams);
      imageButton.setBackgroundColor(Color.TRANSPARENT);
      imageButton.setImageResource(R.drawable.btn_speichern);
      imageButton.setOnClickListener(new View.OnClickListener()
      {
          public void onClick(View v)
          {
              save();
          }
      });
      buttonContainer.addView(imageButton);
      scrollBody.addView(buttonContainer);
   }
   
   @Override
   public void onResume()
   {
       super.onResume();
      
       
       // The title and action button belong to the shared main menu, so they are reset every time
       // this screen comes to the front. Passing 0 and null removes the action button.
       MainMenuActivity.instance.setTitle(inoculationName);
       MainMenuActivity.instance.setActionButton(0, null);
   }
   
   /**
    * Erzeuge eine Beschriftung.
    * @return Die erzeugte Beschriftung
    */
   public TextView textView(String beschriftung)
   {
      TextView textView = new TextView(this);
      // Indents the headline 20 pixels from the left.
      textView.setPadding(20, 0, 0, 0);
      textView.setText(beschriftung);
      return textView;
   }
   
   /**
    * Erzeuge ein Schriftfeld.
    * @param description Beschreibung des Textfeldes
    * @return Das Layout mit Beschreibung und EditText-Feld
    */
   public LinearLayout textField(String description)
   {
       // Erzeuge das globale Layout
       LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 
               LinearLayout.LayoutParams.WRAP_CONTENT, 1);
       LinearLayout container = new LinearLayout(this);
       container.setGravity(Gravity.CENTER_VERTICAL);
       
       // Erzeuge den Beschreibungstext
       TextView beschreibung = new TextView(this);
       // Label and input share one params object with weight 1 each, so they split the row width
       // evenly.
       beschreibung.setLayoutParams(layoutparams);
       beschreibung.setPadding(10, 0, 0, 0);
       beschreibung.setTypeface(null, Typeface.BOLD);
       beschreibung.setText(description);
      
       // Erzeuge das Eingabefeld
       EditText editText = new EditText(this);
       editText.setPadding(20, 0, 0, 0);
       editText.setLayoutParams(layoutparams);
       // Single-line input, so Enter does not add line breaks even in the notes field.
       editText.setSingleLine(true);

       container.addView(beschreibung);
       container.addView(editText);
       
       return container;
   }
   
   /**
    * Erzeuge ein Button.
    * @param description Beschreibung des Buttons
    * @return Das Layout mit Beschreibung und Button-Feld
    */
   public LinearLayout button(String description)
   {
       // Erzeuge das globale Layout
       LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 
               LinearLayout.LayoutParams.WRAP_CONTENT, 1);
       LinearLayout container = new LinearLayout(this);
       container.setGravity(Gravity.CENTER_VERTICAL);
       
       // Erzeuge den Beschreibungstext
       TextView beschreibung = new TextView(this);
       beschreibung.setLayoutParams(layoutparams);
       beschreibung.setPadding(10, 0, 0, 0);
       beschreibung.setTypeface(null, Typeface.BOLD);
       beschreibung.setText(description);
      
       // Erzeuge den Button
       Button button = new Button(this);
       button.setPadding(20, 0, 0, 0);
       // The button shares the label's params and gets the same half of the row width.
       button.setLayoutParams(layoutparams);

       container.addView(beschreibung);
       container.addView(button);
       
       return container;
   }

   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event)
   {
       boolean result = false;
       // Back is handled here only when the profile history holds more than one screen. In that
       // case it saves, which also navigates back.
       if ( (keyCode == KeyEvent.KEYCODE_BACK) && (Profile.history.size() > 1) )
       {
           save();
           result = true;
       }
       // Returning false for other keys, or when the history is short, leaves the event to the
       // default handling.
       return result;
   }

   public void save()
   {
       try
       {
           // If the button text does not parse, for example when it is empty, the exception is
           // swallowed and the previously stored date stays.
           inoculation.date = dateFormat.parse(dateField.getText().toString());
       }
       catch(Exception e)
       {}
       inoculation.impfstoff = impfEdit.getText().toString();
       inoculation.chargennummer = nummerEdit.getText().toString();
       inoculation.arzt = arztEdit.getText().toString();
       inoculation.anmerkung = anmerkungEdit.getText().toString();
       // The entry is persisted first and the screen is left afterwards, so the group's back step
       // always follows a completed save call.
       UserManager.instance.save();
       Profile.group.back();
   }
}
