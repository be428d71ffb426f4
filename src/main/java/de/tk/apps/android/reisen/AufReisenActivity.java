/*
 * Root screen of the travel section, which opens each sub-screen by calling
 * AufReisen.group.showActivity with a title string as the child id. onResume resets the shared
 * title, the action button and the selected travel tip, and it runs again whenever the group goes
 * back to this screen. The header image is chosen by orientation both on resume and on a
 * configuration change.
 */
package de.tk.apps.android.reisen;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

public class AufReisenActivity  extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.auf_reisen);
	}

	public void onResume() {
		super.onResume();
		// This also runs when AufReisen.back resumes this screen, so the title is restored after
		// returning from any sub-screen.
		MainMenuActivity.instance.setTitle(getString(R.string.auf_reisen_title));
		
		MainMenuActivity.instance.setActionButton(0, null);
		
		// Clears any tip left over from an earlier screen; pressedEmergency sets one again just
		// before it opens the tips screen.
		TravelTipsManager.instance.selectedTravelTip = null;
		
		setImage();
	}
	
    public void onConfigurationChanged(Configuration newConfig) {
    	super.onConfigurationChanged(newConfig);
    	setImage();
    }

    public void setImage() {
		ImageView imageView = (ImageView)findViewById(R.id.imageView);

		// Any orientation other than portrait gets the landscape image.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			imageView.setImageResource(R.drawable.auf_reisen);
		} else {
			imageView.setImageResource(R.drawable.auf_reisen_landscape);
		}
    }

    public void pressedPointit(View v) {
    	AufReisen.group.showActivity(AufReisenPointItActivity.class,getString(R.string.auf_reisen_pointits_title));
    }

    public void pressedCountryInformations(View v) {
    	// The same string serves as the child id and as the extraString extra.
    	AufReisen.group.showActivity(AufReisenSpecialDetailActivity.class,getString(R.string.auf_reisen_laenderinformationen),getString(R.string.auf_reisen_laenderinformationen));
    }

    public void pressedTravelTips(View v) {
    	AufReisen.group.showActivity(AufReisenTravelTipsActivity.class,getString(R.string.auf_reisen_traveltips_title));
    }

    public void pressedInsurance(View v) {
    	AufReisen.group.showActivity(AufReisenSpecialDetailActivity.class,getString(R.string.auf_reisen_zusatzversicherung),getString(R.string.auf_reisen_zusatzversicherung));
    }

    public void pressedEmergency(View v) {
    	// Linear search by case-insensitive name; if nothing matches, selectedTravelTip keeps its
    	// value, which is null after onResume.
    	for(TravelTipsManager.TravelTip tip : TravelTipsManager.instance.travelTips) {
    		if(tip.name.equalsIgnoreCase("Hilfen im Notfall")) {
    			TravelTipsManager.instance.selectedTravelTip = tip;
    			break;
    		}
    	}
    	
    	// The suffix makes this id differ from the bare emergency title string.
    	AufReisen.group.showActivity(AufReisenTravelTipsActivity.class,getString(R.string.auf_reisen_notfall)+"static");
    }
}
