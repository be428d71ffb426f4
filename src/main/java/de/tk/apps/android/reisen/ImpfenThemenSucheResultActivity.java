/*
 * Shows one button for each kind of search hit, namely inoculations, points and countries, whose
 * result field the last topic search left non-null. Tapping a button copies that result list into
 * SearchController.selectedSearchResults and opens the second result screen, which builds its list
 * from that shared field. Buttons are rebuilt in onResume after clearing the container, so the
 * screen reflects the latest search each time it returns to the front, and never shows duplicate
 * buttons.
 */
package de.tk.apps.android.reisen;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Activity Class supports the result of topic search in Reisen-App.
 */
public class ImpfenThemenSucheResultActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_list);
	}

	@Override
	public void onResume() {

		super.onResume();
		MainMenuActivity.instance
				.setTitle(getString(R.string.impfen_themensuche_result_title));
		MainMenuActivity.instance.setActionButton(0, null);

		LinearLayout scrollBody = (LinearLayout) findViewById(R.id.scrollBody);

		// Delete old buttons (if activity is resumed)
		scrollBody.removeAllViews();

		// Create Buttons
		if (InoculationManager.instance.resultInoculations != null) {
			// Each button gets full width and the fixed table cell height.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
					Const.TABLE_CELL_HEIGHT);
			Button button = (Button) getLayoutInflater().inflate(
					R.layout.list_element, null);
			button.setLayoutParams(params);
			button.setText(getString(R.string.impfen_themensuche_result_inoculation));
			// The listener reads resultInoculations when tapped, not when the button is built, so
			// it passes on whatever the manager holds at that moment.
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Choose current result list
					SearchController.selectedSearchResults = InoculationManager.instance.resultInoculations;
					// Load second result view
					Impfen.group.showActivity(
							ImpfenThemenSucheResultPart2Activity.class,
							"Ergebnisse2");
				}
			});
			scrollBody.addView(button);
		}

		if (PointItManager.instance.resultPointIt != null) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
					Const.TABLE_CELL_HEIGHT);
			// Styles are fixed per kind, not alternated by position: with all three kinds present
			// the buttons are plain, blue, plain; with only points and countries they are blue,
			// then plain.
			Button button = (Button) getLayoutInflater().inflate(
					R.layout.list_element_blue, null);
			button.setLayoutParams(params);
			button.setText(getString(R.string.impfen_themensuche_result_pointit));
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Choose current result list
					SearchController.selectedSearchResults = PointItManager.instance.resultPointIt;
					// Load second result view
					Impfen.group.showActivity(
							ImpfenThemenSucheResultPart2Activity.class,
							"Ergebnisse2");
				}
			});
			scrollBody.addView(button);
		}

		if (CountryManager.instance.resultCountries != null) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
					Const.TABLE_CELL_HEIGHT);
			Button button = (Button) getLayoutInflater().inflate(
					R.layout.list_element, null);
			button.setLayoutParams(params);
			button.setText(getString(R.string.impfen_themensuche_result_country));
			// Every kind uses the same target screen and title; only the list placed in
			// SearchController decides what the second screen shows.
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Choose current result list
					SearchController.selectedSearchResults = CountryManager.instance.resultCountries;
					// Load second result view
					Impfen.group.showActivity(
							ImpfenThemenSucheResultPart2Activity.class,
							"Ergebnisse2");
				}
			});
			scrollBody.addView(button);
		}

	}
	
}
