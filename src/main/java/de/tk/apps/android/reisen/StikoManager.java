/*
 * Loads a two-level list from the XML resource stikokalender when it is constructed and exposes
 * the most recently built manager through the static instance. Parsing is a single forward pass. A
 * start tag advancedTableCell opens a category, each item tag adds a named item with a description
 * to it, and the matching end tag appends the category to calendar.
 */
package de.tk.apps.android.reisen;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class StikoManager {

	public ArrayList<CalendarCategory> calendar;
	public static StikoManager instance;

	public StikoManager(Context context) {
		// instance is assigned before parsing, so it points to this object even if parsing stops
		// early.
		instance = this;
		calendar = new ArrayList<StikoManager.CalendarCategory>();
		init(context);
	}

	public void init(Context context) {
		Resources resources = context.getResources();

		XmlResourceParser parser = resources.getXml(R.xml.stikokalender);
		try {
			CalendarCategory currentCategory = null;

			// Now process the contents of the file
			parser.next();
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {

				if (eventType == XmlPullParser.START_TAG) {

					if (parser.getName().equalsIgnoreCase("advancedTableCell")) {
						currentCategory = new CalendarCategory();

						for (int i = 0; i < parser.getAttributeCount(); ++i) {
							if (parser.getAttributeName(i).equalsIgnoreCase(
									"name")) {
								currentCategory.name = parser.getAttributeValue(i);
							}
						}

					} else if (parser.getName().equalsIgnoreCase("item")) {
						CalendarItem currentChild = new CalendarItem();
						for (int i = 0; i < parser.getAttributeCount(); ++i) {
							if (parser.getAttributeName(i).equalsIgnoreCase(
									"name")) {
								currentChild.name = parser.getAttributeValue(i);
							} else if (parser.getAttributeName(i)
									.equalsIgnoreCase("description")) {
								currentChild.description = parser.getAttributeValue(i);
							}
						}
						// An item before any advancedTableCell has no category to join; the
						// resulting exception ends the loop through the catch below, and only
						// categories already closed stay in calendar.
						currentCategory.items.add(currentChild);
					}

				} else if (eventType == XmlPullParser.END_TAG) {
					if (parser.getName().equalsIgnoreCase(
							"advancedTableCell")) {
						calendar.add(currentCategory);
					}
				}

				parser.next();
				eventType = parser.getEventType();
			}

		} catch (Exception e) {
		}
		parser.close();
	}

	/**
	 * One item tag; an attribute that is missing leaves its field null.
	 */
	public class CalendarItem {
		public String name;
		public String description;
	}

	public class CalendarCategory {
		public String name;
		public ArrayList<CalendarItem> items;

		public CalendarCategory() {
			items = new ArrayList<StikoManager.CalendarItem>();
		}
	}
}
