package de.tk.apps.android.reisen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Activity Class supports the second view in topic search result.
 */
public class ImpfenThemenSucheResultPart2Activity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_list);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Ergebnisse stehen im SearchController
		if (SearchController.selectedSearchResults != null) {
			// Clearing happens only when a list is selected. With none, the body keeps whatever it
			// already shows.
			LinearLayout scrollBody = (LinearLayout) findViewById(R.id.scrollBody);

			// Delete old buttons (if activity resumes)
			scrollBody.removeAllViews();

			// Layout fuer die Zellen der Tabelle
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
					Const.TABLE_CELL_HEIGHT);

			// Even indices use list_element and odd ones list_element_blue, the reverse of
			// ImpfenReiseimpfungenActivity.
			for (int i = 0; i < SearchController.selectedSearchResults
					.size(); i++) {
				Button button;
				if (i % 2 == 0) {
					button = (Button) getLayoutInflater().inflate(
							R.layout.list_element, null);
				} else {
					button = (Button) getLayoutInflater().inflate(
							R.layout.list_element_blue, null);
				}
				button.setLayoutParams(params);

				// Buttons mit richtigem Text belegen und onClick Listener
				// setzen
				final Object element = SearchController.selectedSearchResults
						.get(i);
				// The result list may hold three element types, and each gets its own label and
				// click action. An element of any other type still gets a button, but with no text
				// and no listener.
				if (element instanceof InoculationManager.Inoculation) {
					button.setText(((InoculationManager.Inoculation) element).name);
					button.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Speicherung der ausgewaehlten Impfung im
							// InoculationManager
							InoculationManager.instance.selectedInoculation = (InoculationManager.Inoculation) element;

							// Anzeigen der Detailansicht des AppView
							Impfen.group
									.showActivity(
											ImpfenImpfungDetailActivity.class,
											((InoculationManager.Inoculation) element).name);
						}
					});
				} else if (element instanceof String) {
					// Text extrahieren
					button.setText(((String) element).split("SEPERATOR")[1]);

					// String elements have the form "<pointit>SEPERATOR<entry>". For
					// "xSEPERATORy", part 0 "x" selects the PointIt and part 1 "y" is the label
					// and the index lookup key. A string without the separator throws at index 1,
					// and parts after index 1 are ignored.
					button.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Setze die Auswahl im pointItManager
							PointItManager.instance.selectedPointit = PointItManager.instance
									.pointItForName(((String) element).split("SEPERATOR")[0]);
							// The PointIt is assigned before the index so both refer to the same
							// selection when the detail view opens.
							PointItManager.instance.selectedPointitIndex = PointItManager.instance
									.indexForName(((String) element).split("SEPERATOR")[1]);

							// Anzeigen der Detailansicht des AppView
							Impfen.group
									.showActivity(
											AufReisenPointItDetailActivity.class,
											(String) element);
						}
					});
				} else if (element instanceof CountryManager.Country) {
					// Text extrahieren
					button.setText(((CountryManager.Country) element).name);

					button.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							loadExternalPage((CountryManager.Country) element);
						}
					});
				}

				// Button hinzufuegen
				scrollBody.addView(button);
			}
		}

		// The title is set even when no result list is selected.
		MainMenuActivity.instance
				.setTitle(getString(R.string.impfen_themensuche_result_title));
		MainMenuActivity.instance.setActionButton(0, null);
	}

	/**
	 * Loads internet page for selected country
	 * which has been selected by user.
	 *
	 * @param country 	selected country 
	 */	
	public void loadExternalPage(CountryManager.Country country) {
		// Navigation happens only when a network is available. Offline, the user gets an error
		// dialog and stays on this list.
		if (isOnline()) {
			Impfen.group.showActivity(AufReisenReisezielDetailActivity.class,
					country.name, country.name);
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(getParent());
			builder.setTitle(getString(R.string.popup_title_error_internet));
			builder.setMessage(getString(R.string.popup_message_error_internet));
			builder.setNegativeButton(getString(R.string.button_cancel), null);
			builder.create().show();
		}
	}

	/**
	 * Checks if user is online
	 *
	 * @return 			status if user is online or offline 
	 */	
	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network yields null, which counts as offline. A connection that is still being
		// set up counts as online.
		return cm.getActiveNetworkInfo() != null
				&& cm.getActiveNetworkInfo().isConnectedOrConnecting();
	}
	
}
