/*
 * Robolectric tests for the Impfen tab. They open screens through Host, tap rows by their text and
 * check titles, texts, fonts, paddings and the intents that links start. Most screens live in
 * Impfen.group, so each step reads Host.screen(Impfen.group) again rather than keeping the old
 * activity. Impfen.goBack and gotoFirst undo the taps so later steps start from a known screen.
 * The last test builds InoculationManager and PointItManager directly to check their search and
 * lookup rules.
 */
package de.tk.apps.android.reisen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImpfenTest {

	/**
	 * Collects the texts Host.texts finds in the decor view of the screen that Impfen.group
	 * currently shows.
	 */
	private static List<String> shown() {
		return Host.texts(Host.screen(Impfen.group).getWindow().getDecorView());
	}

	@Test
	public void inoculationListsAndDetailsOfEveryType() throws Exception {
		Activity list = Host.open(1, "Impfung suchen");
		assertEquals(Arrays.asList("Reiseimpfungen", "Diphtherie", "Hepatitis", "Masern", "Tetanus"), shown());
		Host.tap(list, "Reiseimpfungen");
		// Index 0 is skipped, and only the three travel entries after it are compared.
		assertEquals(Arrays.asList("Gelbfieber", "Tollwut", "Typhus"), shown().subList(1, 4));
		Host.tap(Host.screen(Impfen.group), "Gelbfieber");
		assertEquals(Arrays.asList("Verbreitung", "Tropisches Afrika und Südamerika.", "Vor der Einreise", "- ",
				"Impfung in einer zugelassenen Stelle", "- ", "Eintrag im Impfpass"), shown());
		// Checks the padding of the bullet text's parent, not the text itself, because the
		// indentation sits on the container.
		assertEquals("the deep list is indented further", 20, ((View) Host.viewWithText(Host.screen(Impfen.group), "Eintrag im Impfpass").getParent()).getPaddingLeft());
		// Returns the group to its first screen so that the next tap on "Impfung suchen" starts
		// from the tab's start screen.
		Impfen.group.gotoFirst();

		Host.tap(Host.screen(Impfen.group), "Impfung suchen");
		Host.tap(Host.screen(Impfen.group), "Diphtherie");
		assertEquals("Diphtherie", Host.title());
		assertEquals(Arrays.asList("Eine Infektion der Atemwege", "Erreger", "Ein Bakterium, dessen Gift Schleimhäute und Herz schädigen kann.",
				"Anzeichen", "- ", "Halsschmerzen", "- ", "Fieber", "- ", "bellender Husten"), shown());
		TextView plain = (TextView) Host.viewWithText(Host.screen(Impfen.group), "Erreger");
		TextView bold = (TextView) Host.viewWithText(Host.screen(Impfen.group), "Eine Infektion der Atemwege");
		assertEquals(Typeface.BOLD, bold.getTypeface().getStyle());
		// A TextView with no typeface set may report null, so null also counts as plain.
		assertTrue(plain.getTypeface() == null || plain.getTypeface().getStyle() == Typeface.NORMAL);
		Impfen.goBack();

		Host.tap(Host.screen(Impfen.group), "Masern");
		// "Sehr ansteckend" keeps a top padding of 10, while "Impfung" gets 0.
		assertEquals("a nogap detail leaves no gap above the next one", 10, Host.viewWithText(Host.screen(Impfen.group), "Sehr ansteckend").getPaddingTop());
		assertEquals(0, Host.viewWithText(Host.screen(Impfen.group), "Impfung").getPaddingTop());
		Impfen.goBack();

		Host.tap(Host.screen(Impfen.group), "Hepatitis");
		// Hepatitis opens a list of sub-entries rather than a detail page, so two goBack calls are
		// needed to get back to the overview.
		assertEquals(Arrays.asList("Entzündung der Leber", "Gegen die Formen A und B gibt es Impfstoffe.", "Hepatitis A", "Hepatitis B"), shown());
		Host.tap(Host.screen(Impfen.group), "Hepatitis B");
		assertEquals("Hepatitis B", Host.title());
		assertEquals(Arrays.asList("Übertragung", "Über Blut und andere Körperflüssigkeiten."), shown());
		Impfen.goBack();
		Impfen.goBack();

		Host.tap(Host.screen(Impfen.group), "Tetanus");
		TextView link = (TextView) Host.viewWithText(Host.screen(Impfen.group), "Impfempfehlungen im Netz");
		// The link text carries a URLSpan, whose onClick starts an ACTION_VIEW intent for its URL;
		// Robolectric records the intent instead of launching it.
		URLSpan[] spans = ((Spanned) link.getText()).getSpans(0, link.length(), URLSpan.class);
		spans[0].onClick(link);
		Intent linkIntent = shadowOf(Host.app()).getNextStartedActivity();
		// Resolves the recorded intent against the app's manifest and builds the activity by hand
		// with that intent, because Robolectric never launches recorded intents itself.
		linkIntent.setComponent(Host.app().getPackageManager().resolveActivity(linkIntent, 0).activityInfo.getComponentName());
		Robolectric.buildActivity(ExternalLinkActivity.class, linkIntent).setup();
		assertEquals(list.getString(R.string.popup_message_leave_web), shadowOf(Host.dialog()).getMessage());
		// Only the positive button of the leave-app dialog passes the address on as a new
		// ACTION_VIEW intent.
		Host.press(AlertDialog.BUTTON_POSITIVE);
		Intent browser = shadowOf(Host.app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://www.example.org/tetanus", browser.getDataString());
	}

	@Test
	public void stikoCellsExpandAndCollapseAndTheLegendOpens() throws Exception {
		Activity stiko = Host.open(1, "STIKO-Impfkalender");
		assertEquals("Impfkalender", Host.title());
		LinearLayout body = (LinearLayout) stiko.findViewById(R.id.scrollBody);
		// The body holds one cell for each calendar entry plus one final row that opens the
		// legend.
		assertEquals(StikoManager.instance.calendar.size() + 1, body.getChildCount());
		ImpfenStikoCell tetanus = (ImpfenStikoCell) body.getChildAt(0);
		View content = tetanus.findViewById(R.id.contentArea);
		assertEquals(View.GONE, content.getVisibility());
		// Each click toggles the content area, so two clicks bring it back to GONE.
		tetanus.performClick();
		assertEquals(View.VISIBLE, content.getVisibility());
		assertEquals(Arrays.asList("Tetanus", "2 Monate", "G", "5 bis 6 Jahre", "A"), Host.texts(tetanus));
		tetanus.performClick();
		assertEquals(View.GONE, content.getVisibility());

		body.getChildAt(body.getChildCount() - 1).performClick();
		// Runs queued work before checking the screen, because the legend is started after the
		// click rather than during it.
		Host.idle();
		assertTrue(Host.screen(Impfen.group) instanceof ImpfenStikoLegendeActivity);
		assertEquals("Legende", Host.title());
	}

	@Test
	public void youShouldKnowIsAStaticPage() throws Exception {
		Host.open(1, "Das sollten Sie wissen");
		assertEquals("Das sollten Sie wissen", Host.title());
		assertTrue(shown().get(0).startsWith("Wissen Sie eigentlich, wann Sie zuletzt gegen Tetanus geimpft wurden?"));
	}

	@Test
	public void topicSearchFindsInoculationsPicturesAndCountries() throws Exception {
		Activity search = Host.open(1, "Themensuche");
		EditText field = (EditText) search.findViewById(R.id.editSearch);
		// With the field still empty, the search shows a dialog instead of a result screen.
		search.findViewById(R.id.searchButton).performClick();
		assertEquals("Bitte geben Sie einen Suchbegriff ein.", shadowOf(Host.dialog()).getMessage());
		field.setText("xyz");
		search.findViewById(R.id.searchButton).performClick();
		assertEquals("Es wurden keine Suchergebnisse gefunden", shadowOf(Host.dialog()).getMessage());
		// When nothing matches, the search screen stays the current one.
		assertEquals(search, Host.screen(Impfen.group));

		// "ar" matches "Argentinien" and "Arzt" with a capital A as well as "Dänemark" in the
		// middle of the word, so matching ignores case and finds substrings.
		field.setText("ar");
		search.findViewById(R.id.searchButton).performClick();
		assertEquals("Suchergebnisse", Host.title());
		assertEquals(Arrays.asList("Treffer bei Impfungen", "Treffer bei Zeigen statt Fragen", "Treffer bei Ländern"), shown());

		Host.tap(Host.screen(Impfen.group), "Treffer bei Impfungen");
		Host.tap(Host.screen(Impfen.group), "Tetanus");
		assertTrue(Host.screen(Impfen.group) instanceof ImpfenImpfungDetailActivity);
		assertEquals("Tetanus", Host.title());
		// Two steps back, from the detail and then from the hit list, lead to the result overview.
		Impfen.goBack();
		Impfen.goBack();

		Host.tap(Host.screen(Impfen.group), "Treffer bei Zeigen statt Fragen");
		assertEquals(Arrays.asList("Arzt"), shown());
		Host.tap(Host.screen(Impfen.group), "Arzt");
		assertTrue(Host.screen(Impfen.group) instanceof AufReisenPointItDetailActivity);
		assertEquals("Arzt", Host.title());
		Impfen.goBack();
		Impfen.goBack();

		Host.tap(Host.screen(Impfen.group), "Treffer bei Ländern");
		assertEquals(Arrays.asList("Argentinien", "Dänemark"), shown());
		Host.tap(Host.screen(Impfen.group), "Dänemark");
		assertTrue(Host.screen(Impfen.group) instanceof AufReisenReisezielDetailActivity);
		assertEquals("Dänemark", Host.title());
	}

	@Test
	public void detailViewListsEveryGeneralInoculationInAlternatingRows() throws Exception {
		Host.start(false);
		Activity detailView = Robolectric.buildActivity(DetailViewActivity.class).setup().get();
		ViewGroup body = (ViewGroup) detailView.findViewById(R.id.scrollBody);
		// Only the last children of the body are inoculation rows. For example, 6 children and 4
		// inoculations give first = 2, which skips whatever comes before the rows.
		int first = body.getChildCount() - InoculationManager.instance.inoculations.size();
		for (int i = 0; i < InoculationManager.instance.inoculations.size(); i++) {
			Button row = (Button) body.getChildAt(first + i);
			assertEquals(InoculationManager.instance.inoculations.get(i).name, row.getText().toString());
			// getCurrent picks the drawable for the row's present state, so a state-list
			// background still yields the plain ColorDrawable.
			int colour = ((ColorDrawable) row.getBackground().getCurrent()).getColor();
			// Even indexes expect white and odd indexes blue: row 0 is white, row 1 blue, row 2
			// white.
			assertEquals(detailView.getResources().getColor(i % 2 == 0 ? R.color.listelement_white : R.color.listelement_blue), colour);
		}
	}

	@Test
	public void inoculationAndPictureSearchRules() {
		InoculationManager inoculations = new InoculationManager(Host.app());
		// An upper-case query still finds lower-case text in the inoculation details.
		inoculations.searchInoculation("ÜBERTRAGUNG");
		assertEquals("general, then travel, then hepatitis", "[Tollwut, Typhus, Hepatitis A, Hepatitis B]", names(inoculations.resultInoculations));
		inoculations.searchInoculation("schleimhäute");
		assertEquals("[Diphtherie]", names(inoculations.resultInoculations));
		inoculations.searchInoculation("xyz");
		// A search without hits leaves the result as null, not as an empty list.
		assertNull(inoculations.resultInoculations);
		// Name lookup ignores case and checks the hepatitis list first.
		assertEquals("hepatitis list first", inoculations.hepatitis.get(0), inoculations.inoculationWithName("hepatitis a"));
		assertNull(inoculations.inoculationWithName("Hepatitis C"));

		PointItManager pictures = new PointItManager(Host.app());
		pictures.searchPointIt("HOT");
		// Each picture hit is the category and the name joined by "SEPERATOR"; "HOT" finds "Hotel"
		// regardless of case.
		assertEquals(Arrays.asList((Object) "UnterkunftSEPERATORHotel"), pictures.resultPointIt);
		pictures.searchPointIt("xyz");
		assertNull(pictures.resultPointIt);
		// indexForName ignores case and counts within the entry's category; an unknown name gives
		// 0, not -1.
		assertEquals("the index inside its own category", 1, pictures.indexForName("dusche"));
		assertEquals(0, pictures.indexForName("Nichts"));
		assertEquals(pictures.pointIts.get(1), pictures.pointItForName("Unterkunft"));
		// pointItForName compares case exactly, unlike indexForName, so "unterkunft" finds
		// nothing.
		assertNull(pictures.pointItForName("unterkunft"));
		assertEquals("gemuese", AufReisenPointItActivity.nameToImageName("Gemüse"));
		assertEquals("Erste Hilfe", AufReisenPointItActivity.imageNameToName("Erste_Hilfe"));
	}

	/**
	 * Joins the names with ", " inside brackets, in the format of List.toString, so the assertion
	 * can compare against a plain string such as "[Diphtherie]".
	 */
	private static String names(List<InoculationManager.Inoculation> list) {
		StringBuilder names = new StringBuilder();
		for (InoculationManager.Inoculation inoculation : list)
			names.append(names.length() == 0 ? "" : ", ").append(inoculation.name);
		return "[" + names + "]";
	}
}
