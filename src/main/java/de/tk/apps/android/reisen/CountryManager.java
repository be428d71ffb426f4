/*
 * Loads the country list from the countries XML resource, builds an index of first letters, and
 * marks as favourites the countries whose name is flagged true in the favourites preferences. The
 * constructor fills the lists once and publishes itself as the static instance. addFavourite
 * changes favourites in memory. saveFavourites makes them permanent and downloads each favourite's
 * linked page into an app-private file named after the country. removeFavourite writes its change
 * at once, htmlForFavourite reads a stored page back, and searchCountry fills resultCountries by
 * substring match.
 */
package de.tk.apps.android.reisen;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.apache.http.util.ByteArrayBuffer;
import org.xmlpull.v1.XmlPullParser;

public class CountryManager {
	
	/**
	 * Set by each constructor call, so it refers to the most recently created manager.
	 */
	public static CountryManager instance;
	public static final String PROPERTIES_FAVOURITES = "favourites";
	public static final String FILENAME_FAVOURITE_COUNTRY = "favourite_";

	/**
	 * Array mit allen verfügbaren Ländern
	 */
	public ArrayList<Country> countries;
	
	/**
	 * Array mit allen Anfangsbuchstaben in den Laendernamen
	 */
	public ArrayList<String> characters;
	
	/**
	 * Array mit den selektierten Laendern
	 */
	public ArrayList<Country> favourites;
	
	/**
	 * Suchresultat
	 */
	public ArrayList<Country> resultCountries;
	
	/**
	 * Konstruktor
	 * @param context 
	 */
	public CountryManager(Context context)
	{
		instance = this;
		countries = new ArrayList<Country>();
		characters = new ArrayList<String>();
		favourites = new ArrayList<Country>();
		init(context);
	}
	
	/**
	 * Lese die Länder aus der xml Datei 
	 * 
	 * @param context
	 */
	public void init(Context context)
	{
		// hole favoriten
		SharedPreferences favPrefs = context.getSharedPreferences(PROPERTIES_FAVOURITES, Context.MODE_PRIVATE);
		
		XmlResourceParser xpp = context.getResources().getXml(R.xml.countries);
		try {
			// Moves past the start-of-document event so the loop begins on the first real event.
			xpp.next();
			int eventType = xpp.getEventType();
			
			while (eventType != XmlPullParser.END_DOCUMENT)
			{
				if(eventType == XmlPullParser.START_TAG) 
				{
					if (xpp.getName().equalsIgnoreCase("country"))
					{
						// Each country element becomes one Country. Its upper-cased first letter
						// joins characters only once, in order of first appearance, so Albanien
						// then Algerien give a single A. It joins favourites when the preference
						// keyed by its exact name is true.
						Country currentCountry = new Country();
						int attrCount = xpp.getAttributeCount();
						for (int i=0; i<attrCount; i++)
						{
							// Attribute names match case-insensitively and others are ignored; the
							// image value is lower-cased and stripped of .jpg, so Spain.JPG
							// becomes spain.
							if (xpp.getAttributeName(i).equalsIgnoreCase("name"))
								currentCountry.name = xpp.getAttributeValue(i);
							else if (xpp.getAttributeName(i).equalsIgnoreCase("link"))
								currentCountry.link = xpp.getAttributeValue(i);
							else if (xpp.getAttributeName(i).equalsIgnoreCase("image"))
								currentCountry.image = xpp.getAttributeValue(i).toLowerCase().replace(".jpg", "");
						}
						
						// index für navigation
						if (!characters.contains(""+currentCountry.name.toUpperCase().charAt(0)))
							characters.add(""+currentCountry.name.toUpperCase().charAt(0));
						
						// checke ob favorit
						if (favPrefs.getBoolean(currentCountry.name, false))
							favourites.add(currentCountry);
						
						countries.add(currentCountry);
					}
				}
				
				// Any exception during parsing lands in the empty catch and ends the loop;
				// countries read until then stay in the lists.
				xpp.next();
				eventType = xpp.getEventType();
			}
			
		} catch (Exception e)
		{
			
		}
		xpp.close();
	}
	
	/**
	 * Hole das Land zum angegebenen Namen
	 * Wichtig: Namen müssen exakt matchen, sonst wird null zurückgegeben
	 * 
	 * @param countryName
	 * @return
	 */
	public Country countryForName(String countryName)
	{
		for (Country tempCountry : countries)
			if (tempCountry.name.equals(countryName))
				return tempCountry;
		return null;
	}
	
	/**
	 * Ist Land ein Favorit oder nicht?
	 * @param context
	 * @param countryName
	 * @return
	 */
	public static boolean isFavourite(Context context, String countryName)
	{
		// Reads the committed preference, not the in-memory favourites list, so a favourite added
		// but not yet saved reads as false.
		SharedPreferences favPrefs = context.getSharedPreferences(PROPERTIES_FAVOURITES, Context.MODE_PRIVATE);
		return favPrefs.getBoolean(countryName, false);
	}
	
	/**
	 * Speichere aktualisierte Favoriten
	 * 
	 * @param context
	 */
	public void saveFavourites(Context context)
	{
		SharedPreferences favPrefs = context.getSharedPreferences(PROPERTIES_FAVOURITES, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = favPrefs.edit();
		
		// Writes true for each current favourite while keys written earlier stay as they are; the
		// download afterwards runs on the calling thread.
		for (Country tempCountry : favourites)
			editor.putBoolean(tempCountry.name, true);
		
		editor.commit();
		
		// download des contents
		downloadFavourites(context);
	}
	
	public boolean addFavourite(Country country)
	{
		// The size limit is checked first, so with 10 favourites even a country already in the
		// list returns false. contains compares by identity because Country has no equals, and
		// nothing is saved here.
		if (favourites.size() >= 10)
			return false;
		if (favourites.contains(country))
			return true;
		favourites.add(country);
		return true;	
	}
	
	/**
	 * Entferne Favorit
	 * @param context
	 * @param country
	 */
	public void removeFavourite(Context context, Country country)
	{
		SharedPreferences favPrefs = context.getSharedPreferences(PROPERTIES_FAVOURITES, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = favPrefs.edit();
		
		if (favourites.contains(country))
		{
			favourites.remove(country);
			editor.putBoolean(country.name, false);
		}
		
		editor.commit();
		
		// lösche gespeicherten content
		try
		{
			// Opening the file truncates it, so the stored page is replaced by a single zero byte;
			// any error is ignored.
			FileOutputStream fos = context.openFileOutput(country.name, Context.MODE_PRIVATE);
			fos.write(0);
			fos.close();
		} catch (Exception e) { }
	}
	
	public void downloadFavourites(Context context)
	{
		// Each favourite's link is read to the end one byte at a time into a buffer that starts at
		// 50 bytes and grows. A failure for one country skips to the next and leaves its earlier
		// file untouched.
		for (Country country : favourites)
		{
			try
			{
		        URL url = new URL(country.link);
		        URLConnection ucon = url.openConnection();
		        InputStream is = ucon.getInputStream();
		        BufferedInputStream bis = new BufferedInputStream(is);
		
		        ByteArrayBuffer baf = new ByteArrayBuffer(50);
		        while (true)
		        {
		            int current = bis.read();
		            if (current == -1)
		                break;
		            baf.append((byte) current);
		        }
		        bis.close();

		        FileOutputStream fos = context.openFileOutput(country.name, Context.MODE_PRIVATE);
				fos.write(baf.toByteArray());
				fos.close();
			} catch (Exception e) {}
		}	
	}
	
	public String htmlForFavourite(Context context, Country country)
	{
		try
		{
			// The bytes are decoded once at the end, so a character split between two reads stays whole.
			ByteArrayOutputStream htmlContent = new ByteArrayOutputStream();
			FileInputStream inputStream = context.openFileInput(country.name);
			byte[] buf = new byte[1024];
			int read;
			while ((read = inputStream.read(buf)) != -1)
				htmlContent.write(buf, 0, read);
			inputStream.close();
			// Decodes with the platform default charset; a missing or unreadable file makes the
			// method return null.
			return htmlContent.toString();
		} catch (Exception e) { }
		return null;
	}
	
	/**
	 * Durchsuche Countries
	 * 
	 * @param searchString
	 */
	public void searchCountry(String searchString)
	{
		// resultCountries stays null when nothing matches. An empty search string matches every
		// country, and a search for an matches both Spanien and Japan.
		resultCountries = null;
		for (Country country : countries)
		{
			boolean addToResult = false;
			if (country.name.toLowerCase().contains(searchString.toLowerCase()))
				addToResult = true;
			
			if (addToResult)
			{
				if (resultCountries == null) resultCountries = new ArrayList<Country>();
				resultCountries.add(country);
			}
		}
	}

	/**
	 * Struktur zum Speichern der Informationen über ein Land
	 *
	 */
	public class Country
	{
		public String name;
		public String image;
		public String link;
		
		public String toString()
		{
			return "\nCountry " + name + " has details: " + image;
		}
	}
}
