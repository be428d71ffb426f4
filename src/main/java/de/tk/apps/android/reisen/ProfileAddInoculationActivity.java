/*
 * Lists inoculations that can be added to a profile. The "extraString" extra picks one of two
 * modes. If it equals the travel-inoculation label, the list shows
 * InoculationManager.instance.travelInoculations. Otherwise the list starts with one row carrying
 * that label, which reopens this activity in travel mode, followed by
 * InoculationManager.instance.inoculations. Tapping an inoculation stores it as
 * selectedInoculation and opens ProfileCreateInoculationActivity with its name.
 */
package de.tk.apps.android.reisen;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class ProfileAddInoculationActivity extends Activity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_list);
		
		// Stays false when there are no extras, no extraString or a different string, which gives
		// the general list.
		boolean reiseImpfungen = false;
		
		Bundle extras = getIntent().getExtras();
        if (extras != null) {
        	String head = extras.getString("extraString");
        	if( head != null ) {
        		if( head.equals(getString(R.string.impfen_impfung_suchen_reiseimpfungen))) {
        			reiseImpfungen = true;
        		}
        	}
		}
		
		LinearLayout scrollBody = (LinearLayout)findViewById(R.id.scrollBody);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, Const.TABLE_CELL_HEIGHT);
		
		if( reiseImpfungen ) {
			for( int i = 0; i < InoculationManager.instance.travelInoculations.size(); i++ ) {
				final InoculationManager.Inoculation item = InoculationManager.instance.travelInoculations.get(i);
				
				Button listEntry;
				// Odd indexes get list_element and even ones list_element_blue, so the first item
				// is blue.
				if( i % 2 != 0 ) {
					listEntry = (Button)getLayoutInflater().inflate(R.layout.list_element, null);
				}
				else {
					listEntry = (Button)getLayoutInflater().inflate(R.layout.list_element_blue, null);
				}
				
				// Removes any compound drawables the inflated row carries, so only the name shows.
				listEntry.setCompoundDrawables(null, null, null, null);
				listEntry.setLayoutParams(params);
			    listEntry.setText(item.name);
			    listEntry.setOnClickListener(new View.OnClickListener() {
			    	public void onClick(View v) {
			    		// The selection is stored before navigating, and the item's name is passed
			    		// to showActivity twice.
			    		InoculationManager.instance.selectedInoculation = item;
			    		Profile.group.showActivity(ProfileCreateInoculationActivity.class, item.name, item.name);
			    	}
			    });
			    
			    scrollBody.addView(listEntry);
			}
		}
		else {
			Button listEntry = (Button)getLayoutInflater().inflate(R.layout.list_element, null);
			listEntry.setLayoutParams(params);
			listEntry.setText(getString(R.string.impfen_impfung_suchen_reiseimpfungen));
			listEntry.setOnClickListener(new View.OnClickListener() {
		    	public void onClick(View v) {
		    		// Reopens this same activity with the travel label, the value the check at the
		    		// top of onCreate compares extraString against.
		    		Profile.group.showActivity(ProfileAddInoculationActivity.class, getString(R.string.impfen_impfung_suchen_reiseimpfungen), getString(R.string.impfen_impfung_suchen_reiseimpfungen));
		    	}
		    });
		    
		    scrollBody.addView(listEntry);
		    
			// The fixed first row uses list_element and this loop starts blue at i = 0, so the
			// colours keep alternating across the whole list.
			for( int i = 0; i < InoculationManager.instance.inoculations.size(); i++ ) {
				final InoculationManager.Inoculation item = InoculationManager.instance.inoculations.get(i);
				
				Button listEntry2;
				if( i % 2 != 0 ) {
					listEntry2 = (Button)getLayoutInflater().inflate(R.layout.list_element, null);
				}
				else {
					listEntry2 = (Button)getLayoutInflater().inflate(R.layout.list_element_blue, null);
				}
				
				listEntry2.setCompoundDrawables(null, null, null, null);
				listEntry2.setLayoutParams(params);
			    listEntry2.setText(item.name);
			    listEntry2.setOnClickListener(new View.OnClickListener() {
			    	public void onClick(View v) {
			    		InoculationManager.instance.selectedInoculation = item;
			    		Profile.group.showActivity(ProfileCreateInoculationActivity.class, item.name, item.name);
			    	}
			    });
			    
			    scrollBody.addView(listEntry2);
			}
		}
		
	}
	@Override
	public void onResume() {
        super.onResume();
        MainMenuActivity.instance.setTitle(getString(R.string.profile_addinoculation_title));
    	// Clears the action button by passing 0 and null.
    	MainMenuActivity.instance.setActionButton(0, null);
	}
}
