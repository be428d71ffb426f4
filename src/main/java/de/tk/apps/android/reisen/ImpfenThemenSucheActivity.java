/*
 * Topic search screen: pressedSearch reads the query field and either warns about an empty entry
 * or calls search, which runs the same query through the inoculation, point and country managers.
 * The managers keep their results in their own fields, which the result screen reads later, so all
 * three searches run before any navigation. If all three result fields are null, a dialog reports
 * that nothing was found; otherwise the result screen is opened through Impfen.group.
 */
package de.tk.apps.android.reisen;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

/**
 * Activity Class supports the topic search in Reisen-App.
 */
public class ImpfenThemenSucheActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.impfen_themensuche);
	}

	@Override
	public void onResume() {
		super.onResume();
		MainMenuActivity.instance
				.setTitle(getString(R.string.impfen_themensuche_title));
		MainMenuActivity.instance.setActionButton(0, null);

		// Focus is moved to the search button on every resume, so the text field is not the
		// focused view when the screen appears.
		ImageButton button = (ImageButton) findViewById(R.id.searchButton);
		button.requestFocus();

	}

	/**
	 * 	Determines and processes a search.
	 *
	 * 	@param v	the view 
	 */
	public void pressedSearch(View v) {
		// Has the public signature with a single View parameter that Android requires for a
		// handler named in a layout's onClick attribute.
		EditText edit = (EditText) findViewById(R.id.editSearch);
		// Only a length of zero counts as empty; a query made of spaces is still passed to search.
		if (edit.getText().length() > 0) {
			search(edit.getText().toString());
		} else {
			// Search String empty
			AlertDialog.Builder builder = new AlertDialog.Builder(getParent());
			builder.setTitle("Fehler");
			builder.setMessage("Bitte geben Sie einen Suchbegriff ein.");
			builder.setNegativeButton("Ok", null);
			builder.create().show();
		}
	}

	/**
	 * 	Search method for string matches 
	 * 	in Inoculation, PointIt or Country
	 *
	 * 	@param search string to be searched for
	 */
	public void search(String search) {
		InoculationManager.instance.searchInoculation(search);
		PointItManager.instance.searchPointIt(search);
		CountryManager.instance.searchCountry(search);

		// Checked only after all three searches ran; a non-null result field in any one manager is
		// enough to open the result screen.
		if (InoculationManager.instance.resultInoculations == null
				&& PointItManager.instance.resultPointIt == null
				&& CountryManager.instance.resultCountries == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getParent());
			builder.setTitle("Suche");
			builder.setMessage("Es wurden keine Suchergebnisse gefunden");
			builder.setNegativeButton("Ok", null);
			builder.create().show();
		} else {
			Impfen.group.showActivity(
					ImpfenThemenSucheResultActivity.class, "ThemensucheResult");
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = true;

		// Back goes to the previous screen in Impfen's history only while it holds more than one
		// entry; otherwise the event is left unconsumed and the default back handling runs.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (Impfen.history.size() > 1)) {
			Impfen.group.back();
		} else {
			consumed = false;
		}
		return consumed;
	}
	
}
