/*
 * Looks the country up once in onCreate through the shared CountryManager and keeps it in a field,
 * because onResume needs it each time the screen returns to put its name into the MainMenuActivity
 * title bar.
 */
package de.tk.apps.android.reisen;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the page of the country named in the "extraString" extra. A favourite whose page was
 * downloaded is shown from the stored copy, every other country from its link.
 */
public class AufReisenReisezielDetailActivity extends Activity {

	CountryManager.Country country;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);

		country = CountryManager.instance.countryForName(getIntent().getStringExtra("extraString"));

		WebView webView = (WebView) findViewById(R.id.webView);
		// With its own WebViewClient the WebView opens followed links itself instead of handing
		// them to another app.
		webView.setWebViewClient(new WebViewClient());

		String html = null;
		if (CountryManager.instance.favourites.contains(country))
			html = CountryManager.instance.htmlForFavourite(this, country);

		// The base URL lets relative links in the stored copy resolve against the country's link.
		if (html != null)
			webView.loadDataWithBaseURL(country.link, html, "text/html", "UTF-8", null);
		else
			webView.loadUrl(country.link);
	}

	@Override
	public void onResume() {
		super.onResume();
		MainMenuActivity.instance.setTitle(country.name);
		MainMenuActivity.instance.setActionButton(0, null);
	}
}
