/*
 * Drives the app start under Robolectric. It builds the splash activity and checks that its image
 * has a drawable, then expects the first hand-over to be the tutorial. After a saved user file is
 * written, a second start must reach the main menu. The test then reads the first entries of every
 * manager singleton to show that each one loaded its data.
 */
package de.tk.apps.android.reisen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {

	@Test
	public void firstStartShowsTutorialLaterStartsTheMainMenuWithAllManagersLoaded() throws Exception {
		StartupActivity splash = Robolectric.buildActivity(StartupActivity.class).setup().get();
		assertNotNull(((ImageView) splash.findViewById(R.id.imageView)).getDrawable());

		assertTrue(Host.afterSplash() instanceof TutorialActivity);

		// The user record is saved before the second start so that UserManager has a name to load,
		// which the last assertion reads back; mode 0 is Context.MODE_PRIVATE.
		Host.app().openFileOutput("UserManager.xml", 0).write("<UserManager><User><Name>Anna</Name></User></UserManager>".getBytes());
		assertTrue(Host.start(false) instanceof MainMenuActivity);

		assertEquals("Ägypten", CountryManager.instance.countries.get(0).name);
		assertEquals("Hepatitis", InoculationManager.instance.inoculations.get(1).name);
		assertEquals(2, InoculationManager.instance.hepatitis.size());
		assertEquals("Gelbfieber", InoculationManager.instance.travelInoculations.get(0).name);
		assertEquals("Essen und Trinken", PointItManager.instance.pointIts.get(0).name);
		assertEquals("Masern [1]", StikoManager.instance.calendar.get(2).name);
		assertEquals("Hilfen im Notfall", TravelTipsManager.instance.travelTips.get(1).name);
		assertEquals("Anna", UserManager.instance.user.get(0).name);
	}
}
