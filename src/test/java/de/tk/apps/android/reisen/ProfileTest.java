/*
 * Robolectric tests for the Profile tab. They cover the user list and its popup menu, adding,
 * editing and deleting users, postal-code checks, the user's inoculation list, and reading back
 * the saved user file. Steps read the current screen of Profile.group again after each tap. They
 * check both the shown texts and the file that Host.userFile returns. Setting UserManager.instance
 * to null before building a new UserManager forces a fresh load from that file, which is how the
 * tests prove what was saved.
 */
package de.tk.apps.android.reisen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	/**
	 * A single back key-down event is reused for every onKeyDown call.
	 */
	private static final KeyEvent BACK = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

	private static Activity screen() {
		return Host.screen(Profile.group);
	}

	@Test
	public void withoutUsersTheBigButtonShowsAndExportIsGreyedWithUsersTheMenuOpensItsScreens() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Host.profiles();
		assertEquals(View.VISIBLE, screen().findViewById(R.id.centerAdd).getVisibility());
		// Only one copy of the big button may exist after the list has been reloaded.
		assertEquals("each reload replaces the big button", 1,
				Collections.frequency(Host.texts(screen().getWindow().getDecorView()), "Neues Profil anlegen"));
		PopupWindow menu = Host.menu();
		assertEquals(Arrays.asList("Profil hinzufügen", "Profile importieren", "Profile exportieren", "Abbrechen"), Host.texts(menu.getContentView()));
		// Without users, the export item at index 2 is disabled.
		assertFalse(Host.item(menu, 2).isEnabled());
		Host.item(menu, 2).performClick();
		// Clicking the disabled item neither closes the menu nor pushes a screen, which the
		// history size of 1 confirms.
		assertTrue("a greyed item does nothing", menu.isShowing());
		assertEquals(1, Profile.history.size());
		Host.item(menu, 3).performClick();
		assertFalse(menu.isShowing());

		Host.profiles("Anna");
		assertEquals("[Anna]", Host.texts(screen().findViewById(R.id.scrollBody)).toString());
		menu = Host.menu();
		assertTrue(Host.item(menu, 2).isEnabled());
		Host.item(menu, 0).performClick();
		assertFalse(menu.isShowing());
		assertTrue(screen() instanceof ProfileAddUserActivity);
		Profile.goBack();
		Host.item(Host.menu(), 2).performClick();
		assertTrue(screen() instanceof ProfileCheckToExport);
	}

	@Test
	public void addProfileSavesTheUserAndNeedsAName() throws Exception {
		Host.profiles();
		Host.tap(screen(), "Neues Profil anlegen");
		ProfileAddUserActivity add = (ProfileAddUserActivity) screen();
		assertEquals("Profil hinzufügen", Host.title());
		// Saving with an empty name shows the length error and stays on the add screen.
		add.pressedSave(null);
		assertEquals(add.getString(R.string.profile_add_error_name_length), shadowOf(Host.dialog()).getMessage());
		assertEquals(add, screen());

		((EditText) add.findViewById(R.id.editName)).setText("Ben");
		add.pressedSave(null);
		assertTrue(screen() instanceof ProfileActivity);
		assertEquals("[Ben]", Host.texts(screen().findViewById(R.id.scrollBody)).toString());
		assertTrue(Host.userFile().contains("<Name>Ben</Name>"));
	}

	@Test
	public void personalDataAreShownEditedAndSavedOnBack() throws Exception {
		Host.profiles("Anna");
		Host.tap(screen(), "Anna");
		assertEquals("Anna", Host.title());
		Host.tap(screen(), "Persönliche Daten");
		// The birthday is shown as dd.MM.yyyy and an unset yes/no field as "Nein".
		assertTrue(Host.texts(screen().getWindow().getDecorView()).containsAll(Arrays.asList("Anna", "01.02.1980", "Blutgruppe", "Nein")));
		Host.action();
		ProfileUserDetailEditActivity edit = (ProfileUserDetailEditActivity) screen();
		// Views 2 to 18 are the edit fields: 14 to 17 are check boxes and the rest text. Field 8
		// is the postal code, first filled with a four-digit value that must be refused.
		for (int id = 2; id <= 18; id++) {
			View field = edit.findViewById(id);
			if (field instanceof CheckBox)
				((CheckBox) field).setChecked(true);
			else
				((TextView) field).setText(id == 8 ? "1234" : "Wert " + id);
		}
		// Back is consumed, runs the same validation as save and keeps the edit screen when the
		// postal code is refused.
		assertTrue(edit.onKeyDown(KeyEvent.KEYCODE_BACK, BACK));
		assertEquals("Sie haben keine gültige Postleitzahl angegeben.", shadowOf(Host.dialog()).getMessage());
		assertEquals(edit, screen());
		assertFalse("nothing is saved", Host.userFile().contains("Wert"));

		((TextView) edit.findViewById(8)).setText("01067");
		edit.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
		assertTrue(screen() instanceof ProfileUserDetailShowActivity);
		// The doctor's address is shown as name, a line break, street, house number, "-", postal
		// code and town, for example "Wert 5\nWert 6 Wert 7 - 01067 Wert 9"; ticked boxes show
		// "Ja".
		assertTrue(Host.texts(screen().getWindow().getDecorView()).containsAll(Arrays.asList("Wert 2", "Wert 5\nWert 6 Wert 7 - 01067 Wert 9", "Ja")));

		UserManager.instance = null;
		UserManager.User saved = new UserManager(Host.app()).user.get(0);
		// Fields 2 to 13 map in order onto bloodType through medikamente, and field 18 onto
		// anmerkungen.
		assertEquals(Arrays.asList("Anna", "Wert 2", "Wert 3", "Wert 4", "Wert 5", "Wert 6", "Wert 7", "01067", "Wert 9", "Wert 10",
				"Wert 11", "Wert 12", "Wert 13", "Wert 18"),
				Arrays.asList(saved.name, saved.bloodType, saved.krankenkasse, saved.versicherungsNummer, saved.arztName, saved.arztStrasse,
						saved.arztHausnummer, saved.arztPlz, saved.arztOrt, saved.arztTelefon, saved.krankheiten, saved.allergien,
						saved.medikamente, saved.anmerkungen));
		assertTrue(saved.diabetes && saved.bluthochdruck && saved.haemophilie && saved.hiv);
		assertEquals("01.02.1980", new java.text.SimpleDateFormat("dd.MM.yyyy").format(saved.birthday));
	}

	@Test
	public void postalCodeNeedsFiveDigitsOrNothing() throws Exception {
		Host.profiles("Anna");
		Host.tap(screen(), "Anna");
		Host.tap(screen(), "Persönliche Daten");
		Host.action();
		// Refused codes are four digits, six digits, all zeros and a code containing a letter; an
		// empty code is accepted.
		String[] refused = {"1234", "123456", "00000", "12a45"};
		for (String code : refused) {
			((TextView) screen().findViewById(8)).setText(code);
			((ProfileUserDetailEditActivity) screen()).pressedSave(null);
			assertTrue(code, screen() instanceof ProfileUserDetailEditActivity);
		}
		((TextView) screen().findViewById(8)).setText("");
		((ProfileUserDetailEditActivity) screen()).pressedSave(null);
		assertTrue("an empty postal code is allowed", screen() instanceof ProfileUserDetailShowActivity);
	}

	@Test
	public void myInoculationsListGroupsAndMissingRecommendationsAndSaveNewAndEditedEntries() throws Exception {
		Host.profiles("Anna");
		Host.tap(screen(), "Anna");
		Host.tap(screen(), "Meine Impfungen");
		assertEquals("Impfübersicht", Host.title());
		// Without entries, the list shows an empty "Meine Impfungen" section, then every
		// recommended inoculation the user lacks.
		assertEquals(Arrays.asList("Meine Impfungen", "Empfohlene Impfungen (gem STIKO):", "Tetanus", "Diphtherie", "Masern", "Hepatitis B",
				"Pneumokokken"), Host.texts(screen().findViewById(R.id.scrollBody)));

		Host.action();
		assertEquals(Arrays.asList("Reiseimpfungen", "Diphtherie", "Hepatitis", "Masern", "Tetanus"), Host.texts(screen().findViewById(R.id.scrollBody)));
		Host.tap(screen(), "Tetanus");
		assertEquals("Tetanus", Host.title());
		// Child 1 is the vaccine field; the first child of child 5 is the button that returns to
		// the overview.
		List<View> fields = children(screen().findViewById(R.id.scrollBody));
		((EditText) fields.get(1)).setText("Td-Impfstoff");
		((ViewGroup) fields.get(5)).getChildAt(0).performClick();
		Host.idle();
		assertEquals("Impfübersicht", Host.title());

		Host.action();
		Host.tap(screen(), "Reiseimpfungen");
		Host.tap(screen(), "Gelbfieber");
		((ViewGroup) children(screen().findViewById(R.id.scrollBody)).get(5)).getChildAt(0).performClick();
		Host.idle();
		assertEquals("Impfübersicht", Host.title());
		// Entered inoculations move under "Meine Impfungen" in name order, Gelbfieber before
		// Tetanus, and Tetanus leaves the recommended list.
		assertEquals(Arrays.asList("Meine Impfungen", "Gelbfieber", "Tetanus", "Empfohlene Impfungen (gem STIKO):", "Diphtherie", "Masern",
				"Hepatitis B", "Pneumokokken"), Host.texts(screen().findViewById(R.id.scrollBody)));

		Host.tap(screen(), "Tetanus");
		assertEquals("Tetanus", Host.title());
		Host.tap(screen(), "1. Impfung");
		ProfileEditInoculationActivity edit = (ProfileEditInoculationActivity) screen();
		assertEquals("Td-Impfstoff", edit.impfEdit.getText().toString());
		edit.impfEdit.setText("Tdap-Impfstoff");
		// A date typed as "3.4.2020" is shown and saved as "03.04.2020".
		edit.dateField.setText("3.4.2020");
		edit.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
		assertEquals(Arrays.asList("Meine Impfungen", "1. Impfung", "03.04.2020"), Host.texts(screen().findViewById(R.id.scrollBody)));
		// Each saved inoculation is written with Date before Impfstoff, one element per line.
		assertTrue(Host.userFile().contains("<Inoculation name=\"Tetanus\">\n<Date>03.04.2020</Date>\n<Impfstoff>Tdap-Impfstoff</Impfstoff>"));
	}

	@Test
	public void anUnreadableBirthdayOrInoculationDateLosesNoUserAndIsShownEditedAndSavedEmpty() throws Exception {
		// Two unreadable dates sit in the user file next to a second user, who must survive the
		// load and the save.
		Host.withUsers("<User><Name>Anna</Name><Birthday>unbekannt</Birthday><InoculationGroup name=\"Tetanus\">"
				+ "<Inoculation name=\"Tetanus\"><Date>03.04.2020</Date><Impfstoff>Td</Impfstoff></Inoculation>"
				+ "<Inoculation name=\"Tetanus\"><Date>unbekannt</Date><Impfstoff>Tdap</Impfstoff></Inoculation>"
				+ "</InoculationGroup></User><User><Name>Ben</Name><Birthday>01.02.1980</Birthday></User>");
		assertEquals("[Anna, Ben]", Host.texts(screen().findViewById(R.id.scrollBody)).toString());

		Host.tap(screen(), "Anna");
		Host.tap(screen(), "Persönliche Daten");
		Host.action();
		// Leaving the edit screen saves the user, and the unreadable birthday is written as no
		// date at all.
		screen().onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
		assertTrue(screen() instanceof ProfileUserDetailShowActivity);
		assertFalse("an unreadable date is saved as none", Host.userFile().contains("unbekannt"));

		Profile.goBack();
		Host.tap(screen(), "Meine Impfungen");
		Host.tap(screen(), "Tetanus");
		// The entry whose date could not be read is numbered first, ahead of the dated one.
		assertEquals("the entry without a date sorts first", Arrays.asList("Meine Impfungen", "1. Impfung", "2. Impfung", "03.04.2020"),
				Host.texts(screen().findViewById(R.id.scrollBody)));
		Host.tap(screen(), "1. Impfung");
		assertEquals("Tdap", ((ProfileEditInoculationActivity) screen()).impfEdit.getText().toString());
		screen().onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
		assertTrue(screen() instanceof ProfileMyInoculationsActivity);
		// The saved entry has no Date element, so Impfstoff follows the opening tag directly.
		assertTrue(Host.userFile().contains("<Inoculation name=\"Tetanus\">\n<Impfstoff>Tdap</Impfstoff>"));
		assertTrue(Host.userFile().contains("<Name>Ben</Name>"));
	}

	/**
	 * Collects the direct children of a view group in order, so tests can pick fields by position.
	 */
	private static List<View> children(View parent) {
		List<View> children = new java.util.ArrayList<View>();
		for (int i = 0; i < ((ViewGroup) parent).getChildCount(); i++)
			children.add(((ViewGroup) parent).getChildAt(i));
		return children;
	}

	@Test
	public void deleteAsksFirstAndRemovesTheUserFromListAndFile() throws Exception {
		Host.profiles("Anna", "Ben");
		Host.tap(screen(), "Anna");
		Host.tap(screen(), "Profil löschen");
		// Cancel leaves the user and the screen in place; only the positive button deletes the
		// user.
		Host.press(AlertDialog.BUTTON_NEGATIVE);
		assertTrue("Cancel keeps the user", screen() instanceof ProfileUserDetailActivity);
		assertEquals(2, UserManager.instance.user.size());
		Host.tap(screen(), "Profil löschen");
		Host.press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(screen() instanceof ProfileActivity);
		assertEquals("[Ben]", Host.texts(screen().findViewById(R.id.scrollBody)).toString());
		assertFalse(Host.userFile().contains("Anna"));
	}

	@Test
	public void userFileKeepsInoculationsAndPhotos() throws Exception {
		UserManager.instance = null;
		UserManager manager = new UserManager(Host.app());
		// The name and notes hold &, <, >, quotes and an apostrophe, so the round trip proves that
		// they are escaped and read back unchanged.
		UserManager.User anna = manager.newUser("Anna & Ben <Reise>");
		// UserInoculation is an inner class, so it needs the manager instance to be created.
		UserManager.UserInoculation shot = manager.new UserInoculation();
		shot.name = "Tetanus";
		shot.date = new java.text.SimpleDateFormat("dd.MM.yyyy").parse("03.04.2020");
		shot.impfstoff = "Td";
		shot.chargennummer = "C-17";
		shot.arzt = "Dr. Berg's Praxis";
		shot.anmerkung = "gut vertragen, \"1 < 2\"";
		anna.addInoculation(shot);
		anna.imageUris.add(android.net.Uri.parse("content://media/external/images/media/7"));
		manager.save();

		UserManager.instance = null;
		UserManager.User read = new UserManager(Host.app()).user.get(0);
		assertEquals("Anna & Ben <Reise>", read.name);
		UserManager.UserInoculation readShot = read.groupOrNullForName("Tetanus").inoculations.get(0);
		assertEquals(Arrays.asList("Tetanus", "Td", "C-17", "Dr. Berg's Praxis", "gut vertragen, \"1 < 2\""),
				Arrays.asList(readShot.name, readShot.impfstoff, readShot.chargennummer, readShot.arzt, readShot.anmerkung));
		assertEquals(shot.date, readShot.date);
		assertEquals("content://media/external/images/media/7", read.imageUris.get(0).toString());
	}
}
