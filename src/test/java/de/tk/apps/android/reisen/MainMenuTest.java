/*
 * Robolectric tests for the main menu's tabs and for the screen history that each tab group keeps.
 * The first test walks the four visible tabs, then checks that back only warns once before
 * finishing. The second test taps through screens in the AufReisen, Impfen and Profile groups and
 * checks that the back key and goBack remove one screen. It also checks that gotoFirst shrinks the
 * history to the start screen.
 */
package de.tk.apps.android.reisen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TabWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

	@Test
	public void fourTabsSetTitleAndActionButtonAndBackTwiceCloses() throws Exception {
		MainMenuActivity menu = Host.mainMenu();
		TabWidget tabs = menu.getTabWidget();
		// There are five tab views; the fifth is hidden yet selected at start, and it holds the
		// welcome screen.
		assertEquals(5, tabs.getChildCount());
		assertEquals(View.GONE, tabs.getChildAt(4).getVisibility());
		assertEquals(4, menu.getTabHost().getCurrentTab());
		assertTrue(Host.screen(menu) instanceof WelcomeActivity);

		View actionButtons = menu.findViewById(R.id.buttonContainer);
		String[] titles = {"Auf Reisen", "Impfen", "Profile", "Info"};
		Class<?>[] screens = {AufReisenActivity.class, ImpfenActivity.class, ProfileActivity.class, TKInfoActivity.class};
		for (int i = 0; i < 4; i++) {
			Host.tab(i);
			assertEquals(titles[i], Host.title());
			// Only the Profile tab, index 2, shows the action buttons.
			assertEquals(i == 2 ? View.VISIBLE : View.GONE, actionButtons.getVisibility());
		}
		// Each group keeps its own start screen after the tabs are switched; Info is read from the
		// menu because it has no group.
		assertTrue(Host.screen(AufReisen.group) instanceof AufReisenActivity);
		assertTrue(Host.screen(Impfen.group) instanceof ImpfenActivity);
		assertTrue(Host.screen(Profile.group) instanceof ProfileActivity);
		assertTrue(Host.screen(menu) instanceof TKInfoActivity);

		menu.onBackPressed();
		assertEquals(menu.getString(R.string.app_exit_warning), ShadowToast.getTextOfLatestToast());
		assertFalse("the first back only warns", menu.isFinishing());
		menu.onBackPressed();
		assertTrue(menu.isFinishing());
	}

	@Test
	public void groupsGoBackOneScreenAndGotoFirstReturnsToTheStart() throws Exception {
		Host.mainMenu();
		Host.tab(0);
		Host.tap(Host.screen(AufReisen.group), "Länderinformationen");
		Host.tap(Host.screen(AufReisen.group), "Reisen in Europa");
		Host.tap(Host.screen(AufReisen.group), "Auslandskrankenschein");
		// Holds the start screen plus the three tapped screens.
		assertEquals(4, AufReisen.history.size());
		// Returns true when a screen was removed from the history.
		assertTrue(AufReisen.group.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals("In Europa", Host.title());
		AufReisen.group.gotoFirst();
		assertEquals(1, AufReisen.history.size());
		assertTrue(Host.screen(AufReisen.group) instanceof AufReisenActivity);
		assertEquals("Auf Reisen", Host.title());
		// With only the start screen left, the back key is not handled and returns false.
		assertFalse("nothing is left to go back to", AufReisen.group.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));

		Host.tab(1);
		Host.tap(Host.screen(Impfen.group), "STIKO-Impfkalender");
		Host.tap(Host.screen(Impfen.group), "Legende");
		Impfen.goBack();
		assertTrue(Host.screen(Impfen.group) instanceof ImpfenStikoActivity);
		Impfen.group.gotoFirst();
		assertEquals(1, Impfen.history.size());
		assertEquals("Impfen", Host.title());

		Host.tab(2);
		Host.tap(Host.screen(Profile.group), "Neues Profil anlegen");
		assertTrue(Host.screen(Profile.group) instanceof ProfileAddUserActivity);
		Profile.group.gotoFirst();
		assertEquals(1, Profile.history.size());
		assertTrue(Host.screen(Profile.group) instanceof ProfileActivity);
		// goBack on the start screen leaves the history at one entry.
		Profile.goBack();
		assertEquals(1, Profile.history.size());
	}
}
