/*
 * Shows the inoculation start page with an image chosen by orientation. Each pressed method pushes
 * one sub screen into Impfen.group, using the screen title string as its history id.
 */
package de.tk.apps.android.reisen;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

/**
 * Hauptseite von dem Impfen Teil
 *
 */
public class ImpfenActivity extends Activity {

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.impfen);
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		// Runs on every return to this screen, so the shared title bar shows this page's title
		// again and its action button is cleared.
		MainMenuActivity.instance.setTitle(getString(R.string.impfen_title));
		MainMenuActivity.instance.setActionButton(0, null);
		
		setImage();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		// Impfen forwards configuration changes to the top screen, which is how this runs on
		// rotation.
		setImage();
	}
	
	public void setImage()
	{
		ImageView iv = (ImageView) findViewById(R.id.imageView);
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
			iv.setImageResource(R.drawable.impfen);
		else
			iv.setImageResource(R.drawable.impfen_landscape);
	}
	
	public void pressedImpfungSuchen(View view)
	{
		Impfen.group.showActivity(ImpfenImpfungSuchenActivity.class, getString(R.string.impfen_impfung_suchen_title));
	}
	
	public void pressedStiko(View view)
	{
		Impfen.group.showActivity(ImpfenStikoActivity.class, getString(R.string.impfen_stiko_title));
	}
	
	public void pressedDasSolltenSieWissen(View view)
	{
		// The same string serves both as the history id and as the extra handed to the detail
		// screen.
		Impfen.group.showActivity(AufReisenSpecialDetailActivity.class, getString(R.string.impfen_das_sollten_sie_wissen), getString(R.string.impfen_das_sollten_sie_wissen));
	}
	
	public void pressedThemensuche(View view)
	{
		Impfen.group.showActivity(ImpfenThemenSucheActivity.class, getString(R.string.impfen_themensuche));
	}
}
