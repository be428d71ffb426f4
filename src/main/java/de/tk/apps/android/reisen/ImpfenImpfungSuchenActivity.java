/*
 * Lists a fixed first button for travel inoculations, followed by one button per inoculation.
 * Tapping an inoculation makes it selectedInoculation and opens the detail screen with its name as
 * the history id.
 */
package de.tk.apps.android.reisen;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Ansicht zum Anzeigen aller Impfungen
 *
 */
public class ImpfenImpfungSuchenActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_list);
		
		LinearLayout scrollBody = (LinearLayout) findViewById(R.id.scrollBody);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, Const.TABLE_CELL_HEIGHT);
		
		Button buttonReiseimpfungen = (Button) getLayoutInflater().inflate(R.layout.list_element, null);
		buttonReiseimpfungen.setLayoutParams(params);
		buttonReiseimpfungen.setText(getString(R.string.impfen_impfung_suchen_reiseimpfungen));
		buttonReiseimpfungen.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Impfen.group.showActivity(ImpfenReiseimpfungenActivity.class, getString(R.string.impfen_impfung_suchen_reiseimpfungen));
			}
		});
		scrollBody.addView(buttonReiseimpfungen);
		
		for (int i=0; i<InoculationManager.instance.inoculations.size(); i++)
		{
			final InoculationManager.Inoculation inoculation = InoculationManager.instance.inoculations.get(i);
			Button button;
			// Odd indices use list_element, so the first inoculation is blue and the colors keep
			// alternating after the fixed first button.
			if (i%2!=0)
				button = (Button) getLayoutInflater().inflate(R.layout.list_element, null);
			else button = (Button) getLayoutInflater().inflate(R.layout.list_element_blue, null);
			button.setLayoutParams(params);
			button.setText(inoculation.name);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Must be set before showActivity, since the detail screen reads it in its
					// onCreate.
					InoculationManager.instance.selectedInoculation = inoculation;
					Impfen.group.showActivity(ImpfenImpfungDetailActivity.class, inoculation.name);
				}
			});
			scrollBody.addView(button);
		}
	}
	
	public void onResume()
	{
		super.onResume();
		// Restores the title and clears the action button whenever this list comes back to the
		// front.
		MainMenuActivity.instance.setTitle(getString(R.string.impfen_impfung_suchen_title));
		MainMenuActivity.instance.setActionButton(0, null);
	}
}
