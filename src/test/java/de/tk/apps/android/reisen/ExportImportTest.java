/*
 * Each test starts the app with named users on the Profile tab and works through the action-button
 * menu. Item 2 leads to the export flow, where profiles are ticked and a password is given twice.
 * Item 1 leads to import through FileBrowserActivity, whose result Host.deliverResult hands back.
 * Files live in Robolectric's external storage directory, which must count as mounted.
 */
package de.tk.apps.android.reisen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExportImportTest {

	@Before
	public void mountStorage() {
		// Marks external storage as mounted before each test, since the export and import files
		// live there.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	private static Activity screen() {
		return Host.screen(Profile.group);
	}

	private static void menuItem(int index) {
		Host.item(Host.menu(), index).performClick();
		Host.idle();
	}

	private static void passwords(String first, String second) {
		((EditText) screen().findViewById(R.id.pass1)).setText(first);
		((EditText) screen().findViewById(R.id.pass2)).setText(second);
		((ProfileExportPass) screen()).pressedSave(null);
	}

	private static File exportFile() {
		// Export names start with the prefix and a space; exactly one such file must exist, so
		// each test exports once.
		File[] files = Environment.getExternalStorageDirectory().listFiles((dir, name) -> name.startsWith("TK_Export "));
		assertEquals(1, files.length);
		return files[0];
	}

	@Test
	public void exportWritesTheTickedProfilesWithThePasswordHash() throws Exception {
		Host.profiles("Anna", "Ben", "Cem");
		menuItem(2);
		ProfileCheckToExport check = (ProfileCheckToExport) screen();
		check.pressedSave(null);
		// Saving with no profile ticked shows the count error.
		assertEquals(check.getString(R.string.profile_save_error_selected_num), shadowOf(Host.dialog()).getMessage());
		Host.tap(check, "Anna");
		Host.tap(check, "Cem");
		check.pressedSave(null);
		assertTrue(screen() instanceof ProfileExportPass);

		passwords("geheim", "anders");
		assertEquals(check.getString(R.string.profile_export_pass_error), shadowOf(Host.dialog()).getMessage());
		passwords("", "");
		assertEquals(check.getString(R.string.profile_export_no_pass_error), shadowOf(Host.dialog()).getMessage());
		// Neither a mismatch nor an empty password writes a file.
		assertEquals(0, Environment.getExternalStorageDirectory().listFiles((dir, name) -> name.startsWith("TK_Export")).length);

		passwords("geheim", "geheim");
		assertTrue(screen() instanceof ProfileActivity);
		// %032x pads with leading zeros, so a digest whose hex starts with 0 still gives 32
		// digits; signum 1 keeps the bytes unsigned.
		String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest("geheim".getBytes())));
		String exported = new String(Files.readAllBytes(exportFile().toPath()), "UTF-8");
		assertTrue(exported.startsWith("<UserManager sec=\"" + md5 + "\">"));
		assertTrue(exported.contains("<Name>Anna</Name>") && exported.contains("<Name>Cem</Name>") && !exported.contains("Ben"));
		assertTrue(UserManager.instance.checkPasswordForFile(exportFile().getPath(), "geheim"));
		// The password check is case-sensitive.
		assertFalse(UserManager.instance.checkPasswordForFile(exportFile().getPath(), "Geheim"));

		assertEquals(check.getString(R.string.profile_export_success), shadowOf(Host.dialog()).getMessage());
		// Closing the success dialog with its negative button leads to the export help screen.
		Host.press(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(screen() instanceof ProfileExportHelp);
		assertEquals("Export-Hilfe", Host.title());
	}

	private static void importFile(File file) throws Exception {
		menuItem(1);
		Intent browse = shadowOf(Host.app()).getNextStartedActivity();
		assertEquals("ua.com.vassiliev.androidfilebrowser.SELECT_FILE_ACTION", browse.getAction());
		// Robolectric does not run the recorded intent, so the browser is built from it here.
		// Tapping the file name then finishes the browser with a result.
		Activity browser = Robolectric.buildActivity(FileBrowserActivity.class, browse).setup().get();
		Host.tap(browser, file.getName());
		assertTrue(browser.isFinishing());
		// The result goes to the main menu with the profile tab's label as the id, the way it
		// reaches a screen inside a tab group.
		Host.deliverResult(MainMenuActivity.instance.getString(R.string.tab_profile), ProfileActivity.REQUEST_IMPORT_FILE,
				shadowOf(browser).getResultCode(), shadowOf(browser).getResultIntent());
	}

	@Test
	public void importAddsTheProfilesOfAnExportFileWithTheRightPassword() throws Exception {
		Host.profiles("Anna", "Ben");
		menuItem(2);
		Host.tap(screen(), "Anna");
		Host.tap(screen(), "Ben");
		((ProfileCheckToExport) screen()).pressedSave(null);
		passwords("geheim", "geheim");
		File export = exportFile();
		for (String name : new String[] {"Anna", "Ben"}) {
			Host.tap(screen(), name);
			Host.tap(screen(), "Profil löschen");
			Host.press(AlertDialog.BUTTON_POSITIVE);
		}
		// Both profiles are deleted first, so the import has to bring them back.
		assertEquals(0, UserManager.instance.user.size());

		File notes = new File(Environment.getExternalStorageDirectory(), "notizen.txt");
		Files.write(notes.toPath(), "Einkaufsliste".getBytes());
		// A file that is not an export is refused by canImportFile. Through the browser it is
		// refused with an error dialog that leaves the profile list in front.
		assertFalse(UserManager.instance.canImportFile(notes.getPath()));
		importFile(notes);
		assertEquals(Host.app().getString(R.string.profile_Import_error), shadowOf(Host.dialog()).getMessage());
		assertTrue(screen() instanceof ProfileActivity);

		importFile(export);
		ProfileImportPass pass = (ProfileImportPass) screen();
		((EditText) pass.findViewById(R.id.impPass)).setText("falsch");
		pass.pressedSave(null);
		assertEquals(pass.getString(R.string.profile_Import_pass_error), shadowOf(Host.dialog()).getMessage());
		// A wrong password keeps the password screen open.
		assertEquals(pass, screen());

		((EditText) pass.findViewById(R.id.impPass)).setText("geheim");
		pass.pressedSave(null);
		assertTrue(screen() instanceof ProfileActivity);
		assertEquals("[Anna, Ben]", Host.texts(screen().findViewById(R.id.scrollBody)).toString());
		// The imported users are saved to the user file at once.
		assertTrue(Host.userFile().contains("<Name>Anna</Name>") && Host.userFile().contains("<Name>Ben</Name>"));
	}
}
