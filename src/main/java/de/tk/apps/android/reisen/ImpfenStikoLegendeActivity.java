/*
 * Shows a fixed legend of the abbreviations and footnote markers used in the vaccination calendar,
 * each as a row with the marker in a narrow right-aligned column and its explanation beside it,
 * followed by a source footer. All rows are built once in onCreate from literal strings in a fixed
 * order, and legendeRow and legendeFooter each return a fresh view that onCreate appends. onResume
 * only resets the title and action button of the shared title bar.
 */
package de.tk.apps.android.reisen;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Activity Class presents legend for StIKo Selection.
 */
public class ImpfenStikoLegendeActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_list);

		// Rows are appended in call order, so the order of the calls below is the order on screen:
		// letter codes first, then numbered notes, then lettered notes.
		LinearLayout scrollBody = (LinearLayout) findViewById(R.id.scrollBody);

		scrollBody.addView(legendeRow(
						"A",
						"Auffrischimpfung: Diese sollte möglichst erst fünf Jahre nach der letzten Impfung erfolgen."));
		scrollBody.addView(legendeRow(
						"G",
						"Grundimmunisierung aller bisher noch nicht geimpften Kinder oder Jugendlichen beziehungsweise Komplettierung eines unvollständigen Impfschutzes.\nWindpocken: Ungeimpfte neun- bis 17-jährige Jugendliche ohne Varizellen-Anamnese."));
		scrollBody.addView(legendeRow(
						"S",
						"Standardimpfungen mit allgemeiner Anwendung = Regelimpfungen"));
		scrollBody.addView(legendeRow("SM",
						"Standardimpfungen für Mädchen."));
		scrollBody.addView(legendeRow("[1]",
						"Abstände zwischen den Impfungen mindestens vier Wochen; Abstand zwischen vorletzter und letzter Impfung mindestens sechs Monate."));
		scrollBody.addView(legendeRow(
						"[2]",
						"Generelle Impfung gegen Pneumokokken für Säuglinge und Kleinkinder bis zum vollendeten 2. Lebensjahr mit einem Pneumokokken- Konjugatimpfstoff; Standardimpfung für Personen ab 60 mit Polysaccharid- Impfstoff und Wiederimpfung im Abstand von fünf Jahren nur bei bestimmten Indikationen."));
		scrollBody.addView(legendeRow("[3]",
						"Mindestabstand zwischen den Impfungen vier Wochen."));
		scrollBody.addView(legendeRow("[4]",
						"Jährlich mit dem von der Weltgesundheitsorganisation (WHO)\nempfohlenen, aktuellen Impfstoff."));
		scrollBody.addView(legendeRow("[5]",
						"Wiederimpfung jeweils zehn Jahre nach der letzten vorangegangenen Dosis."));
		scrollBody.addView(legendeRow(
						"[6]",
						"Alle Erwachsenen sollen die nächste fällige Tetanus/Diphterie-Impfung einmalig als Kombinationsimpfung mit Keuchhusten bekommen (bei entsprechender Indikation zusätzlich in Kombination mit Poliomyelitis)."));
		scrollBody.addView(legendeRow("[a]",
						"Zu diesen Zeitpunkten soll der Impfstatus unbedingt überprüft und wenn nötig vervollständigt werden."));
		scrollBody.addView(legendeRow(
						"[b]",
						"Ab einem Alter von fünf beziehungsweise sechs Jahren wird zur Auffrischung ein Impfstoff mit reduziertem Diphtherietoxoid-Gehalt verwendet."));
		scrollBody.addView(legendeRow("[c]",
						"Bei Einzelimpfungen oder Kombinationsimpfstoffen, die keinen Keuchhustenanteil enthalten, kann diese Dosis entfallen."));
		scrollBody
				.addView(legendeRow(
						"[d]",
						"Hat eine werdende Mutter Antikörper gegen Hepatitis B, oder ist dieses nicht bekannt, sollte das Neugeborene entsprechend der Mutterschaftsrichtlinien unmittelbar nach der Geburt gegen Hepatitis B geimpft werden."));
		scrollBody
				.addView(legendeRow(
						"[e]",
						"Der Meningokokken-Konjugatimpfstoff sollte nicht gleichzeitig mit Pneumokokken-Konjugatimpfstoff oder Mumps-Masern- Röteln- und Varizellen-Impfstoff oder Mumps-Masern-Röteln-Varizellen-Impfstoff gegeben werden. Gegen Meningokokken sollte ab vollendetem 12. Monat geimpft werden."));

		// Footer
		scrollBody.addView(legendeFooter());
	}

	/**
	 * Runs on every resume, so returning from another screen puts the legend title back into the
	 * shared title bar.
	 */
	@Override
	public void onResume() {

		super.onResume();
		MainMenuActivity.instance
				.setTitle(getString(R.string.impfen_stiko_legende_title));
		MainMenuActivity.instance.setActionButton(0, null);
	}

	/**
	 * Defines footer for layout.
	 * 
	 * @return layout footer
	 */
	public TextView legendeFooter() {
		// A plain text view with 10 pixels of padding on each side; it is appended after all rows,
		// so it ends the list.
		TextView textView = new TextView(this);
		textView.setText("Nach den Empfehlungen der Ständigen Impfkommission am Robert-Koch-Institut / Stand: August 2011");
		textView.setPadding(10, 10, 10, 10);
		return textView;
	}

	/**
	 * Defines row for layout.
	 * 
	 * @param kuerzel	Kuerzel (Mnemonic)
	 * @param text 		Text (Description)
	 * @return layout entry as a row
	 */
	public LinearLayout legendeRow(String kuerzel, String text) {
		// A LinearLayout is horizontal by default, so marker and explanation sit side by side; the
		// top padding of 10 pixels spaces consecutive rows apart.
		LinearLayout container = new LinearLayout(this);
		container.setPadding(0, 10, 0, 0);

		// A fixed width of 30 pixels gives every marker the same column, so all explanations start
		// at the same horizontal position.
		LinearLayout.LayoutParams kuerzelParams = new LinearLayout.LayoutParams(
				30, LinearLayout.LayoutParams.WRAP_CONTENT);

		TextView kuerzelView = new TextView(this);
		// Right gravity lines up markers of different lengths, such as "A" and "SM", against the
		// explanation column.
		kuerzelView.setGravity(Gravity.RIGHT);
		kuerzelView.setLayoutParams(kuerzelParams);
		kuerzelView.setText(kuerzel);

		TextView textView = new TextView(this);
		textView.setText(text);
		// 10 pixels of horizontal padding keep the explanation apart from the marker column.
		textView.setPadding(10, 0, 10, 0);

		container.addView(kuerzelView);
		container.addView(textView);

		return container;
	}
	
}
