/*
 * Exercises the tutorial screen through the Host helpers. Swiping its single ImageView pages
 * through the drawables tutorial_0 to tutorial_5, and the landscape qualifier swaps in the _land
 * variants. The checkbox stores the show-again preference, and the close button hands over to the
 * main menu. Each test starts a fresh tutorial with Host.start(null).
 */
package de.tk.apps.android.reisen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class TutorialTest {

	@Test
	public void swipesThroughSixPagesThenOpensTheMainMenu() throws Exception {
		TutorialActivity tutorial = (TutorialActivity) Host.start(null);
		ImageView page = (ImageView) tutorial.findViewById(R.id.imageView);
		assertEquals(Host.drawable("tutorial_0"), Host.shown(page));

		// A swipe with false goes back one page; page 0 has nothing before it, so the image must
		// stay the same.
		Host.swipe(page, false);
		assertEquals("a right swipe on the first page stays", Host.drawable("tutorial_0"), Host.shown(page));

		// Five forward swipes go from tutorial_0 to tutorial_5, the last page; one back swipe then
		// returns to tutorial_4 without finishing the activity.
		for (int i = 1; i <= 5; i++) {
			Host.swipe(page, true);
			assertEquals(Host.drawable("tutorial_" + i), Host.shown(page));
		}
		Host.swipe(page, false);
		assertEquals(Host.drawable("tutorial_4"), Host.shown(page));
		assertFalse(tutorial.isFinishing());

		// From tutorial_4, the first forward swipe reaches tutorial_5 again and the second goes
		// past the last page, which finishes the tutorial and opens the main menu.
		Host.swipe(page, true);
		Host.swipe(page, true);
		assertTrue(tutorial.isFinishing());
		assertTrue(Host.next() instanceof MainMenuActivity);
	}

	@Test
	@Config(qualifiers = "land")
	public void landscapeShowsTheLandscapePages() throws Exception {
		TutorialActivity tutorial = (TutorialActivity) Host.start(null);
		assertEquals(Host.drawable("tutorial_0_land"), Host.shown((ImageView) tutorial.findViewById(R.id.imageView)));
	}

	@Test
	public void tickTurnsTheTutorialOffAndCloseOpensTheMainMenu() throws Exception {
		TutorialActivity tutorial = (TutorialActivity) Host.start(null);
		// Each click toggles the flag show in the preferences file tutorial: the first click
		// writes false and the second writes true. Each read uses the opposite default, so a
		// missing key fails the assertion.
		tutorial.findViewById(R.id.checkBox).performClick();
		assertFalse(Host.app().getSharedPreferences("tutorial", 0).getBoolean("show", true));
		tutorial.findViewById(R.id.checkBox).performClick();
		assertTrue(Host.app().getSharedPreferences("tutorial", 0).getBoolean("show", false));

		tutorial.findViewById(R.id.closeButton).performClick();
		assertTrue(tutorial.isFinishing());
		// Robolectric records the started intent on the application shadow instead of launching
		// it, so the target class is read from there.
		assertEquals(MainMenuActivity.class.getName(), shadowOf(Host.app()).getNextStartedActivity().getComponent().getClassName());
	}
}
