/*
 * Each test restarts the app through Host and drives the AufReisen tab as a user would, tapping
 * labels and reading the title view. Screens inside the tab come from AufReisen.group, whose
 * current activity changes with every tap, so the tests look it up again after each step instead
 * of keeping the old one. The last test builds a TravelTipsManager on its own and checks the tree
 * it reads and how selection walks that tree.
 */
package de.tk.apps.android.reisen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AufReisenTest {

	@Test
	public void pointItShowsCategoriesTheirImagesAndSwipesAroundThem() throws Exception {
		Activity overview = Host.open(0, "Zeigen statt Fragen");
		assertEquals("Zeigen statt Fragen", Host.title());
		LinearLayout grid = (LinearLayout) overview.findViewById(R.id.scrollBody);
		ImageView first = (ImageView) ((ViewGroup) grid.getChildAt(0)).getChildAt(0);
		// The grid holds rows of images, so taking child 0 twice gives the first image of the
		// first row.
		assertEquals(Host.drawable("img_essen"), Host.shown(first));
		assertEquals(Host.drawable("img_hilfe"), Host.shown((ImageView) ((ViewGroup) grid.getChildAt(1)).getChildAt(0)));

		first.performClick();
		Host.idle();
		assertEquals("Essen und Trinken", Host.title());
		LinearLayout images = (LinearLayout) Host.screen(AufReisen.group).findViewById(R.id.scrollBody);
		assertEquals(3, ((ViewGroup) images.getChildAt(0)).getChildCount());
		((ViewGroup) images.getChildAt(0)).getChildAt(0).performClick();
		Host.idle();

		AufReisenPointItDetailActivity detail = (AufReisenPointItDetailActivity) Host.screen(AufReisen.group);
		ImageView picture = (ImageView) detail.findViewById(R.id.imageView);
		assertEquals("Brot", Host.title());
		assertEquals(Host.drawable("brot"), Host.shown(picture));
		// A swipe to the right steps back from Brot to Kaffee. Two swipes to the left then step
		// forward, via Brot, to Gemüse, and the picture follows the title each time.
		Host.swipe(picture, false);
		assertEquals("Kaffee", Host.title());
		Host.swipe(picture, true);
		assertEquals("Brot", Host.title());
		Host.swipe(picture, true);
		assertEquals("Gemüse", Host.title());
		assertEquals(Host.drawable("gemuese"), Host.shown(picture));
	}

	@Test
	public void countryInformationOpensTheInlandAndAuslandPagesAndIgnoresUnknownLabels() throws Exception {
		AufReisenSpecialDetailActivity hub = (AufReisenSpecialDetailActivity) Host.open(0, "Länderinformationen");
		assertEquals("Länderinformationen", Host.title());
		// An unknown label must not open anything, so the hub stays the current screen.
		hub.showNextActivity("Kein solcher Eintrag");
		assertEquals(hub, Host.screen(AufReisen.group));

		Host.tap(hub, "Reisen in Europa");
		assertEquals("In Europa", Host.title());
		Host.tap(Host.screen(AufReisen.group), "Europäische Krankenversicherungskarte");
		assertEquals("Die EHIC", Host.title());
		String[] ehic = {"Was ist die EHIC?", "Wo gilt die EHIC?", "Behandlung vor Ort"};
		for (String page : ehic) {
			Host.tap(Host.screen(AufReisen.group), page);
			assertEquals(page, Host.title());
			assertTrue(Host.texts(Host.screen(AufReisen.group).getWindow().getDecorView()).size() > 2);
			// Each goBack returns to the EHIC list so the next page can be tapped there; one more
			// goBack after the loop leaves that list.
			AufReisen.goBack();
		}
		AufReisen.goBack();
		Host.tap(Host.screen(AufReisen.group), "Auslandskrankenschein");
		assertTrue(Host.texts(Host.screen(AufReisen.group).getWindow().getDecorView()).get(0).startsWith("Länder mit Auslandskrankenschein"));
		// gotoFirst returns the group to its first screen, where "Länderinformationen" is tapped
		// again.
		AufReisen.group.gotoFirst();

		Host.tap(Host.screen(AufReisen.group), "Länderinformationen");
		Host.tap(Host.screen(AufReisen.group), "Reisen außerhalb Europas");
		assertEquals("Außerhalb Europas", Host.title());
		assertTrue(Host.texts(Host.screen(AufReisen.group).getWindow().getDecorView()).get(0).startsWith("Reisen Sie in Länder außerhalb Europas"));
	}

	@Test
	public void travelTipsWalkTheTreeAndKeepTheTicks() throws Exception {
		Activity tips = Host.open(0, "Reisetipps");
		assertEquals("Reisetipps", Host.title());
		List<String> list = Host.texts(tips.getWindow().getDecorView());
		assertTrue(list.contains("Vor der Reise"));
		assertTrue(list.contains("Gesund unterwegs"));
		// The tip tree's second entry is the emergency tip (see the last test), yet its headline
		// does not appear among the listed entries.
		assertTrue("the emergency tip is not listed", !list.contains("Hilfen im Notfall"));

		Host.tap(tips, "Vor der Reise");
		assertEquals("Vor der Reise", Host.title());
		Host.tap(Host.screen(AufReisen.group), "Reisen mit Kindern");
		Host.tap(Host.screen(AufReisen.group), "Kinderapotheke");
		Activity leaf = Host.screen(AufReisen.group);
		assertEquals("Apotheke für Kinder", Host.title());
		List<String> texts = Host.texts(leaf.getWindow().getDecorView());
		// The file's markers such as <HEADLINE> and NOTBOLD, shown in the last test, are not
		// displayed. Bullets "- " and numbers "1. " are texts of their own, each placed before its
		// line.
		assertEquals(Arrays.asList("Das gehört hinein", "- ", "Für unterwegs:", "- ", "Fieberthermometer", "- ", "Kinderpflaster",
				"1. ", "So gehen Sie vor:", "2. ", "Liste schreiben", "3. ", "Kinderarztpraxis fragen",
				"Im Zweifel fragen Sie Ihre Ärztin oder Ihren Arzt.", "Mehr unter example.org "), texts);
		AufReisen.goBack();
		AufReisen.goBack();

		Host.tap(Host.screen(AufReisen.group), "Reisevorbereitung");
		Activity checklist = Host.screen(AufReisen.group);
		// The checkbox is the first child in the row of its text, and that text, trailing space
		// included, is the preference key.
		CheckBox passport = (CheckBox) ((ViewGroup) Host.viewWithText(checklist, "Reisepass prüfen ").getParent()).getChildAt(0);
		passport.performClick();
		assertTrue(Host.app().getSharedPreferences("reisevorbereitung", 0).getBoolean("Reisepass prüfen ", false));
		AufReisen.goBack();

		Host.tap(Host.screen(AufReisen.group), "Koffer packen");
		AufReisenKofferPackenActivity suitcase = (AufReisenKofferPackenActivity) Host.screen(AufReisen.group);
		assertEquals("Koffer packen", Host.title());
		ImpfenStikoCell documents = (ImpfenStikoCell) ((ViewGroup) suitcase.findViewById(R.id.scrollBody)).getChildAt(0);
		// Tapping the first cell selects it before its "Impfpass" row is tapped.
		documents.performClick();
		assertTrue(documents.isSelected());
		Host.tap(suitcase, "Impfpass");
		assertTrue(Host.app().getSharedPreferences("suitcase", 0).getBoolean("Impfpass", false));
		Host.tap(suitcase, "Impfpass");
		// A second tap stores false rather than removing the key, as the contains check shows.
		assertTrue(Host.app().getSharedPreferences("suitcase", 0).contains("Impfpass"));
		assertTrue(!Host.app().getSharedPreferences("suitcase", 0).getBoolean("Impfpass", true));
	}

	@Test
	public void emergencyOpensItsTipWithImageAndCallRow() throws Exception {
		Activity emergency = Host.open(0, "Notfall");
		assertEquals("Hilfen im Notfall", Host.title());
		ImageView image = (ImageView) emergency.findViewById(R.id.imageView);
		assertNotNull(image.getDrawable());
		Host.tap(emergency, "Jetzt anrufen: Reise-Servicetelefon");
		// The message is compared with the string resource, so the test does not depend on its
		// wording; OK then starts a tel: ACTION_VIEW intent.
		assertEquals(emergency.getString(R.string.popup_message_leave_phone), shadowOf(Host.dialog()).getMessage());
		Host.press(AlertDialog.BUTTON_POSITIVE);
		Intent call = shadowOf(Host.app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, call.getAction());
		assertEquals("tel", call.getData().getScheme());
	}

	@Test
	public void insuranceLinkAsksBeforeLeavingTheApp() throws Exception {
		Activity insurance = Host.open(0, "Zusatzversicherung");
		assertEquals("Zusatzversicherung", Host.title());
		Host.tap(insurance, "Zur Homepage der ENVIVAS");
		Host.press(AlertDialog.BUTTON_NEGATIVE);
		assertNull("Cancel only closes", shadowOf(Host.app()).getNextStartedActivity());

		Host.tap(insurance, "Zur Homepage der ENVIVAS");
		// The link to the insurer's homepage asks first; only OK starts a browser intent for its
		// host.
		assertEquals(insurance.getString(R.string.popup_message_leave_web), shadowOf(Host.dialog()).getMessage());
		Host.press(AlertDialog.BUTTON_POSITIVE);
		Intent browser = shadowOf(Host.app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("www.envivas.de", browser.getData().getHost());
	}

	@Test
	public void travelTipTreeIsBuiltFromTheFileAndSelectionMovesDown() {
		TravelTipsManager tips = new TravelTipsManager(Host.app());
		// The file yields three top-level entries: a category, the emergency leaf and another
		// category.
		assertEquals(3, tips.travelTips.size());
		TravelTipsManager.TravelTipCategory before = (TravelTipsManager.TravelTipCategory) tips.travelTips.get(0);
		assertEquals("Mit guter Vorbereitung beginnt der Urlaub entspannt.", before.infoText);
		TravelTipsManager.TravelTipChild suitcase = (TravelTipsManager.TravelTipChild) before.childs.get(1);
		assertEquals(2, suitcase.details.size());
		assertEquals("checkbox", suitcase.details.get(0).type);
		assertEquals(Arrays.asList("Reisepass", "Impfpass"), suitcase.details.get(0).texts);
		TravelTipsManager.TravelTipCategory children = (TravelTipsManager.TravelTipCategory) before.childs.get(2);
		TravelTipsManager.TravelTipChild pharmacy = (TravelTipsManager.TravelTipChild) children.childs.get(0);
		assertEquals("Apotheke für Kinder", pharmacy.headline);
		// Parsed texts keep markers such as <HEADLINE> and NOTBOLD; only the screens drop them, as
		// the tips test shows.
		assertEquals("<HEADLINE>Das gehört hinein", pharmacy.details.get(0).texts.get(0));
		assertTrue(pharmacy.details.get(0).texts.get(3).startsWith("NOTBOLD"));
		TravelTipsManager.TravelTipChild emergency = (TravelTipsManager.TravelTipChild) tips.travelTips.get(1);
		assertEquals("Hilfe-im-Notfall", emergency.details.get(0).image);
		assertTrue(tips.travelTips.get(2) instanceof TravelTipsManager.TravelTipCategory);

		// Worked path: selecting 0 picks the first category, and 2 then moves into its third
		// child, the children category. Selecting 0 reaches the pharmacy leaf. On a leaf,
		// selecting 1 does not move but still records index 1.
		tips.selectTravelTip(0);
		assertEquals(before, tips.selectedTravelTip);
		tips.selectTravelTip(2);
		tips.selectTravelTip(0);
		assertEquals(pharmacy, tips.selectedTravelTip);
		tips.selectTravelTip(1);
		assertEquals("a leaf stays selected", pharmacy, tips.selectedTravelTip);
		assertEquals(1, tips.selectedTravelTipIndex);
	}
}
