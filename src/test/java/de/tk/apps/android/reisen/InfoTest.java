/*
 * Robolectric test for the Info tab. It taps each row and answers the leave-app dialog. It then
 * checks the resulting ACTION_VIEW address, and that the options menu key toggles an in-page menu
 * whose check box stores the tutorial preference.
 */
package de.tk.apps.android.reisen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InfoTest {

	@Test
	public void rowsAskToLeaveThenOpenTheirAddressAndTheMenuKeyTogglesTheTutorialTick() throws Exception {
		MainMenuActivity menu = Host.mainMenu();
		// Info belongs to no group, so its screen is read from the main menu itself.
		Host.tab(3);
		TKInfoActivity info = (TKInfoActivity) Host.screen(menu);
		assertEquals("Info", Host.title());

		Host.tap(info, "Impressum");
		Host.press(AlertDialog.BUTTON_NEGATIVE);
		assertNull("Cancel only closes", shadowOf(Host.app()).getNextStartedActivity());

		String[] rows = {"Impressum", "Nutzungsbedingungen", "Service-Telefon", "Zur Webseite", "App bewerten"};
		int[] urls = {R.string.url_impressum, R.string.url_nutzungsbedingungen, R.string.url_phone, R.string.url_link, R.string.url_store};
		// rows and urls are parallel arrays. Index 2, the phone row, expects the phone wording;
		// every other row expects the web wording.
		for (int i = 0; i < rows.length; i++) {
			Host.tap(info, rows[i]);
			assertEquals(info.getString(i == 2 ? R.string.popup_message_leave_phone : R.string.popup_message_leave_web), shadowOf(Host.dialog()).getMessage());
			Host.press(AlertDialog.BUTTON_POSITIVE);
			Intent view = shadowOf(Host.app()).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			assertEquals(info.getString(urls[i]), view.getDataString());
		}

		View inPageMenu = info.findViewById(R.id.menu);
		assertEquals(View.GONE, inPageMenu.getVisibility());
		// The options key shows or hides the in-page menu view instead of a system menu, so a
		// second call hides it again.
		info.openOptionsMenu();
		assertEquals(View.VISIBLE, inPageMenu.getVisibility());
		CheckBox tick = (CheckBox) info.findViewById(R.id.checkbox);
		assertFalse("the app started with the tutorial turned off", tick.isChecked());
		tick.performClick();
		// The tick is stored at once under "show" in the "tutorial" preferences.
		assertTrue(Host.app().getSharedPreferences("tutorial", 0).getBoolean("show", false));
		info.openOptionsMenu();
		assertEquals(View.GONE, inPageMenu.getVisibility());
	}
}
