/*
 * Lists the vaccination calendar as expandable ImpfenStikoCell rows, one per category in
 * StikoManager.instance.calendar, followed by a legend cell that opens the legend activity through
 * Impfen.group. onResume refreshes the shared title bar.
 */
package de.tk.apps.android.reisen;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Activity Class presents all StIKo Instructions for Vaccinations.
 */
public class ImpfenStikoActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_list);

		LinearLayout scrollBody = (LinearLayout) findViewById(R.id.scrollBody);

		for (final StikoManager.CalendarCategory cat : StikoManager.instance.calendar) {
			ImpfenStikoCell cell = new ImpfenStikoCell(this, cat);
			scrollBody.addView(cell);
		}

		ImpfenStikoCell legendenCell = new ImpfenStikoCell(this,
				getString(R.string.impfen_stiko_legende_title));
		// Replaces the toggle listener that the cell installs while loading its layout, so this
		// cell navigates and never expands.
		legendenCell.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Impfen.group.showActivity(ImpfenStikoLegendeActivity.class,
						getString(R.string.impfen_stiko_legende_title));
			}
		});
		scrollBody.addView(legendenCell);
	}

	@Override
	public void onResume() {
		super.onResume();
		MainMenuActivity.instance
				.setTitle(getString(R.string.impfen_stiko_title));
		MainMenuActivity.instance.setActionButton(0, null);
	}
	
}
