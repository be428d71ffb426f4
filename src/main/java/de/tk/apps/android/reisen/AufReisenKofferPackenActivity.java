/*
 * Builds a list screen from TravelTipsManager.instance.selectedTravelTip, which must be set, and
 * be a TravelTipChild, before this activity is created. An optional bold info text comes first,
 * followed by one ImpfenStikoCell for each detail. The suitcase methods store a boolean per item
 * name in the private preferences file "suitcase".
 */
package de.tk.apps.android.reisen;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AufReisenKofferPackenActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.detail_list);
		
		LinearLayout scrollBody = (LinearLayout)findViewById(R.id.scrollBody);

		// infotext?
		String infoTextString = TravelTipsManager.instance.selectedTravelTip.infoText;
		// A null or empty info text adds no view.
		if(infoTextString != null && infoTextString.length() > 0) {
			TextView infoText = new TextView(this);			
			infoText.setText(infoTextString);
	        infoText.setTextColor(getResources().getColor(R.color.text_black));
	        infoText.setBackgroundColor(getResources().getColor(R.color.text_infotext_background));
	        infoText.setTypeface(null,Typeface.BOLD);
			infoText.setPadding(Const.PADDING_TEXT, Const.PADDING_TEXT, Const.PADDING_TEXT, Const.PADDING_TEXT);

			scrollBody.addView(infoText);
		}		
		
		// If the selected tip is not a TravelTipChild, this cast throws a ClassCastException.
		TravelTipsManager.TravelTipChild tipChild = (TravelTipsManager.TravelTipChild)TravelTipsManager.instance.selectedTravelTip;
		for(TravelTipsManager.TravelTipDetail detail : tipChild.details) {
	    	ImpfenStikoCell cell = new ImpfenStikoCell(this,detail);
	    	scrollBody.addView(cell);
		}

		// With exactly one child, that child is shown as selected and made non-clickable; this
		// child is the info text when there are no details, or the single cell when there is no
		// info text.
		if(scrollBody.getChildCount() == 1) {
			scrollBody.getChildAt(0).setSelected(true);
			scrollBody.getChildAt(0).setOnClickListener(null);
		}
	}
	
	public void onResume() {
		super.onResume();
		// The headline is read again on each resume, which includes a return through
		// AufReisen.back.
		MainMenuActivity.instance.setTitle(TravelTipsManager.instance.selectedTravelTip.headline);
		MainMenuActivity.instance.setActionButton(0, null);
	}
	
	public boolean isInSuitcase(String name) {
		SharedPreferences prefs = getSharedPreferences("suitcase", MODE_PRIVATE);
		// Names that were never stored read as false.
		return prefs.getBoolean(name, false);		
	}

	public void addToSuitcase(String name) {
		SharedPreferences prefs = getSharedPreferences("suitcase", MODE_PRIVATE);
		Editor editor = prefs.edit();
		editor.putBoolean(name, true);
		// commit writes synchronously; its success result is not checked.
		editor.commit();
	}

	public void removeFromSuitcase(String name) {
		SharedPreferences prefs = getSharedPreferences("suitcase", MODE_PRIVATE);
		Editor editor = prefs.edit();
		// Stores false instead of removing the key, which isInSuitcase reads the same way as a
		// name never stored.
		editor.putBoolean(name, false);
		editor.commit();
	}
}
