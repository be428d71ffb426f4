/*
 * Builds a scrollable menu with one button per travel inoculation held by
 * InoculationManager.instance, placed below a bold introductory text. Tapping a button stores that
 * inoculation as InoculationManager's selected entry and asks Impfen.group to show the detail
 * activity, which works from that shared selection. onResume sets the title and clears the action
 * button on MainMenuActivity.instance each time the screen comes back to the front.
 */
package de.tk.apps.android.reisen;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Activity Class presents the menu for all Reiseimpfungen.
 */
public class ImpfenReiseimpfungenActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_list);

		// scrollBody is the container inside the detail_list layout; every view created here is
		// appended to it in order, so the info text stays at the top.
		LinearLayout scrollBody = (LinearLayout) findViewById(R.id.scrollBody);

		// Info Text on top
		TextView infoText = new TextView(this);
		infoText.setText("Impfungen und medikamentöse Prophylaxe schützen auf Fernreisen gegen gefährliche Erkrankungen wie Typhus, Hepatitis, Gelbfieber oder Malaria. Am besten ist es, wenn Sie alle Impfungen spätestens vier Wochen vor der Abreise abgeschlossen haben.");
		infoText.setTextColor(getResources().getColor(R.color.text_black));
		infoText.setBackgroundColor(getResources().getColor(
				R.color.text_infotext_background));
		infoText.setTypeface(null, Typeface.BOLD);
		infoText.setPadding(Const.PADDING_TEXT, Const.PADDING_TEXT, Const.PADDING_TEXT, Const.PADDING_TEXT);
		
		scrollBody.addView(infoText);

		// Layout fuer die Zellen der Tabelle
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, Const.TABLE_CELL_HEIGHT);
		// Row styles alternate by index: index 0 gets the blue layout, index 1 the plain one,
		// index 2 blue again, and so on.
		for (int i = 0; i < InoculationManager.instance.travelInoculations
				.size(); i++) {
			// Declared final so the click listener created in this iteration captures this exact
			// entry and not a later one.
			final InoculationManager.Inoculation inoculation = InoculationManager.instance.travelInoculations
					.get(i);
			Button button;
			if (i % 2 != 0) {
				button = (Button) getLayoutInflater().inflate(
						R.layout.list_element, null);
			} else {
				button = (Button) getLayoutInflater().inflate(
						R.layout.list_element_blue, null);
			}
			button.setLayoutParams(params);
			button.setText(inoculation.name);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Store selected inoculation in InoculationManager
					InoculationManager.instance.selectedInoculation = inoculation;
					// Display detail view of selected inoculation
					Impfen.group.showActivity(
							ImpfenImpfungDetailActivity.class, inoculation.name);
				}
			});
			scrollBody.addView(button);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, not only on creation, so the shared title bar shows this screen's
		// title again after returning from a detail view.
		MainMenuActivity.instance
				.setTitle(getString(R.string.impfen_impfung_suchen_reiseimpfungen));
		MainMenuActivity.instance.setActionButton(0, null);
	}
	
}
