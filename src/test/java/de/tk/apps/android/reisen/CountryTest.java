/*
 * Drives the country screens of the AufReisen tab: the destination list with its letter bar and
 * flags, and the favourites list, whose picks CountryManager stores and downloads in the
 * background. Country links are pointed at a local HttpServer so that the stored copies can be
 * compared byte for byte. The last test uses a fresh CountryManager to check the limit of ten and
 * the search.
 */
package de.tk.apps.android.reisen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CountryTest {

	@Test
	public void destinationListHasEveryCountryLetterBarAndFlagsAndOpensTheCountryPage() throws Exception {
		Activity list = Host.open(0, "Länderinformationen", "Reiseziel suchen");
		assertEquals("Reiseziele", Host.title());
		List<String> texts = Host.texts(list.findViewById(R.id.scrollBody));
		for (CountryManager.Country country : CountryManager.instance.countries)
			assertTrue(texts.contains(country.name));
		assertEquals("[A, B, C, D, F, G, I, J, K, O, P, S, T]", Host.texts(list.findViewById(R.id.charactersRow)).toString());
		ImageView flag = (ImageView) ((ViewGroup) Host.viewWithText(list, "Peru").getParent()).findViewById(R.id.flagView);
		assertEquals(Host.drawable("peru"), Host.shown(flag));

		LinearLayout body = (LinearLayout) list.findViewById(R.id.scrollBody);
		((LinearLayout) list.findViewById(R.id.charactersRow)).getChildAt(2).performClick();
		int scrolled = ((ScrollView) body.getParent()).getScrollY();
		assertTrue(scrolled > 0);
		String atTop = null;
		for (int i = 0; i < body.getChildCount(); i++)
			if (body.getChildAt(i).getTop() == scrolled && body.getChildAt(i) instanceof TextView)
				atTop = ((TextView) body.getChildAt(i)).getText().toString();
		assertEquals("the C section starts at the top", "C", atTop);

		ConnectivityManager network = (ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = network.getActiveNetworkInfo();
		// With no active network, pressing the negative button leads to the internet error dialog
		// and no page opens; the network info is put back afterwards.
		shadowOf(network).setActiveNetworkInfo(null);
		Host.tap(list, "Peru");
		Host.press(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(list.getString(R.string.popup_title_error_internet), shadowOf(Host.dialog()).getTitle());
		assertEquals("offline no page opens", list, Host.screen(AufReisen.group));

		shadowOf(network).setActiveNetworkInfo(online);
		Host.tap(list, "Peru");
		assertEquals(list.getString(R.string.popup_message_leave_germ_amt), shadowOf(Host.dialog()).getMessage());
		// The negative button of the leave question opens the page inside the app, loading the
		// country's link by URL since Peru is no favourite here.
		Host.press(AlertDialog.BUTTON_NEGATIVE);
		Activity page = Host.screen(AufReisen.group);
		assertTrue(page instanceof AufReisenReisezielDetailActivity);
		assertEquals("Peru", Host.title());
		assertEquals(CountryManager.instance.countryForName("Peru").link, shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
	}

	@Test
	public void favouritesAreStoredDownloadedShownAsFlagsAndLimitedToTen() throws Exception {
		// Port 0 lets the system pick a free port, which is read back through
		// getAddress().getPort().
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// Over 1024 bytes of two-byte letters; on /peru one of them spans byte 1024.
			byte[] page = ("<html>Seite " + exchange.getRequestURI().getPath() + "ü".repeat(600) + "</html>").getBytes("UTF-8");
			exchange.sendResponseHeaders(200, page.length);
			OutputStream out = exchange.getResponseBody();
			out.write(page);
			out.close();
		});
		server.start();
		try {
			Activity list = Host.open(0, "Länderinformationen", "Favoriten wählen");
			assertEquals("Favoriten", Host.title());
			for (CountryManager.Country country : CountryManager.instance.countries)
				country.link = "http://127.0.0.1:" + server.getAddress().getPort() + "/" + country.image;
			Host.tap(list, "Chile");
			Host.tap(list, "Peru");
			AufReisen.goBack();
			// The downloads finish later and are saved under each country's name. The loop waits
			// up to 100 rounds of 50 ms, 5 s in all, for both files.
			for (int i = 0; i < 100 && !(Host.app().getFileStreamPath("Chile").exists() && Host.app().getFileStreamPath("Peru").exists()); i++)
				Thread.sleep(50);
			assertTrue(CountryManager.isFavourite(Host.app(), "Chile"));
			assertTrue(CountryManager.isFavourite(Host.app(), "Peru"));
			assertFalse(CountryManager.isFavourite(Host.app(), "Japan"));

			Activity hub = Host.screen(AufReisen.group);
			List<ImageButton> flags = new ArrayList<ImageButton>();
			collectFlags(hub.findViewById(R.id.scrollBody), flags);
			assertEquals(2, flags.size());
			// The second flag, for the second pick, shows Peru.
			assertEquals(Host.drawable("peru"), Host.shown(flags.get(1)));
			flags.get(1).performClick();
			Host.press(AlertDialog.BUTTON_NEGATIVE);
			WebView page = (WebView) Host.screen(AufReisen.group).findViewById(R.id.webView);
			// The stored copy is shown whole and unchanged, with the letters around byte 1024
			// intact.
			assertEquals("<html>Seite /peru" + "ü".repeat(600) + "</html>", shadowOf(page).getLastLoadDataWithBaseURL().data);
			AufReisen.goBack();

			Host.tap(Host.screen(AufReisen.group), "Favoriten wählen");
			list = Host.screen(AufReisen.group);
			String[] more = {"Ägypten", "Argentinien", "Brasilien", "Dänemark", "Frankreich", "Griechenland", "Italien", "Japan"};
			for (String name : more)
				Host.tap(list, name);
			assertEquals(10, CountryManager.instance.favourites.size());
			Host.tap(list, "Kanada");
			// An eleventh pick shows the favourites error and leaves both its checkbox clear and
			// the count at ten.
			assertEquals(list.getString(R.string.popup_title_error_favourites), shadowOf(Host.dialog()).getTitle());
			CheckBox eleventh = (CheckBox) ((ViewGroup) Host.viewWithText(list, "Kanada").getParent()).findViewById(R.id.checkBox);
			assertFalse(eleventh.isChecked());
			assertEquals(10, CountryManager.instance.favourites.size());
		} finally {
			// Stopping with delay 0 closes the server at once, and the finally block does so even
			// when an assertion failed.
			server.stop(0);
		}
	}

	/**
	 * Walks the tree depth first, so flags come in screen order; an ImageButton's own children are
	 * not searched.
	 */
	private static void collectFlags(android.view.View view, List<ImageButton> flags) {
		if (view instanceof ImageButton)
			flags.add((ImageButton) view);
		else if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collectFlags(((ViewGroup) view).getChildAt(i), flags);
	}

	@Test
	public void favouriteRulesAndSearch() {
		CountryManager manager = new CountryManager(Host.app());
		List<CountryManager.Country> countries = manager.countries;
		for (int i = 0; i < 10; i++)
			assertTrue(manager.addFavourite(countries.get(i)));
		assertFalse("the limit is checked before duplicates", manager.addFavourite(countries.get(0)));
		// Beyond ten, every add is refused, whether it repeats a favourite or adds an eleventh
		// country.
		assertFalse(manager.addFavourite(countries.get(10)));

		manager.removeFavourite(Host.app(), countries.get(0));
		assertEquals(9, manager.favourites.size());
		// Adding an existing favourite returns true but keeps one entry.
		assertTrue(manager.addFavourite(countries.get(1)));
		assertEquals("adding a favourite twice keeps one entry", 9, manager.favourites.size());
		// The removal also reaches what isFavourite reads from storage.
		assertFalse(CountryManager.isFavourite(Host.app(), countries.get(0).name));

		// The search matches inside names, not only at their start; with no match, resultCountries
		// is null rather than empty.
		manager.searchCountry("reich");
		assertEquals("[Frankreich, Österreich]", names(manager.resultCountries));
		manager.searchCountry("xyz");
		assertNull(manager.resultCountries);
	}

	private static String names(List<CountryManager.Country> countries) {
		List<String> names = new ArrayList<String>();
		for (CountryManager.Country country : countries)
			names.add(country.name);
		return names.toString();
	}
}
