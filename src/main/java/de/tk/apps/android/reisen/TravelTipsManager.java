/*
 * Parses the XML resource traveltips into a tree. The top-level travelTips list holds
 * TravelTipChild leaves, which carry detail blocks, and TravelTipCategory nodes, whose childs can
 * hold leaves and one further level of subcategories. The parser is a single pass that keeps
 * "current" references to the open tip, category, subcategory, child and detail. The end tag of a
 * traveltip decides where the finished node is attached. selectTravelTip then walks down the tree,
 * using selectedTravelTip as a cursor.
 */
package de.tk.apps.android.reisen;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class TravelTipsManager {

	public ArrayList<TravelTip> travelTips;
	/**
	 * null means the next selectTravelTip picks from the top level; selectedTravelTipIndex always
	 * holds the last index passed in.
	 */
	public TravelTip selectedTravelTip = null;
	public int selectedTravelTipIndex = -1;
	public static TravelTipsManager instance;

	private static final String logTag = "TravelTipsManager";

	public TravelTipsManager(Context context) {
		instance = this;
		travelTips = new ArrayList<TravelTip>();
		init(context);
	}

	public void init(Context context) {
		Resources resources = context.getResources();

		XmlResourceParser parser = resources.getXml(R.xml.traveltips);
		try {
			TravelTipCategory currentCategory = null;
			TravelTipCategory currentSubCategory = null;
			TravelTipChild currentChild = null;
			TravelTipDetail currentDetail = null;
			TravelTip currentTip = null;
			String currentPlainText = null;
			// Now process the contents of the file
			parser.next();
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.TEXT) {
					// Keeps the latest text event for the end tags below. headline and body reset
					// it after use so that the same text is not added twice; style and image leave
					// it in place.
					currentPlainText = parser.getText();
				}

				else if (eventType == XmlPullParser.START_TAG) {

					if (parser.getName().equalsIgnoreCase("traveltip")) {
						// Only the attributes are collected here; the node becomes a category or a
						// leaf later, when a childs or details tag copies them.
						currentTip = new TravelTip();

						for (int i = 0; i < parser.getAttributeCount(); ++i) {
							if (parser.getAttributeName(i).equalsIgnoreCase("name")) {
								currentTip.name = parser.getAttributeValue(i);
							} else if (parser.getAttributeName(i).equalsIgnoreCase("infotext")) {
								currentTip.infoText = parser.getAttributeValue(i);
							} else if (parser.getAttributeName(i).equalsIgnoreCase("headline")) {
								currentTip.headline = parser.getAttributeValue(i);
							}
						}
					} else if (parser.getName().equalsIgnoreCase("childs")) {
						// The first childs opens a top-level category and a childs inside it opens
						// a subcategory, so the tree has at most two category levels.
						if (currentCategory == null) {
							currentCategory = new TravelTipCategory(currentTip);
						} else {
							currentSubCategory = new TravelTipCategory(currentTip);
						}
					} else if (parser.getName().equalsIgnoreCase("details")) {
						currentChild = new TravelTipChild(currentTip);
					} else if (parser.getName().equalsIgnoreCase("detail")) {
						currentDetail = new TravelTipDetail();
					} else if (parser.getName().equalsIgnoreCase("advancedTableCell")) {
						currentDetail = new TravelTipDetail();
						for (int i = 0; i < parser.getAttributeCount(); ++i) {
							if (parser.getAttributeName(i).equalsIgnoreCase("name")) {
								currentDetail.name = parser.getAttributeValue(i);
							} else if (parser.getAttributeName(i).equalsIgnoreCase("style")) {
								currentDetail.type = parser.getAttributeValue(i);
							}
						}
					} else if (parser.getName().equalsIgnoreCase("item")) {
						for (int i = 0; i < parser.getAttributeCount(); ++i) {
							if (parser.getAttributeName(i).equalsIgnoreCase("name")) {
								currentDetail.texts.add(parser.getAttributeValue(i));
							}
						}
					}

				} else if (eventType == XmlPullParser.END_TAG) {
					// Because this end tag comes after the advancedTableCell start tag, a style
					// element's text overrides a style attribute.
					if (parser.getName().equalsIgnoreCase("style")) {
						currentDetail.type = currentPlainText;
					} else if (parser.getName().equalsIgnoreCase("image")) {
						currentDetail.image = currentPlainText;
					} else if (parser.getName().equalsIgnoreCase("headline") && currentPlainText != null) {
						// Text starting with "NOTBOLD" is kept verbatim, prefix included; any
						// other headline gets a "<HEADLINE>" marker, so "Packliste" is stored as
						// "<HEADLINE>Packliste" and sits in texts among body strings in document
						// order.
						if (currentPlainText.startsWith("NOTBOLD")) {
							currentDetail.texts.add(currentPlainText);
						} else {
							currentDetail.texts.add("<HEADLINE>"+currentPlainText);
						}
						currentPlainText = null;
					} else if (parser.getName().equalsIgnoreCase("body") && currentPlainText != null) {
						currentDetail.texts.add(currentPlainText);
						currentPlainText = null;
					} else if (parser.getName().equalsIgnoreCase("detail") || parser.getName().equalsIgnoreCase("advancedTableCell")) {
						// currentDetail is set to null after it is added, so a second closing
						// detail or advancedTableCell tag does not add the same block again.
						if (currentDetail != null) {
							currentChild.details.add(currentDetail);
							currentDetail = null;
						}
					} else if (parser.getName().equalsIgnoreCase("traveltip")) {
						// The end of a traveltip with an open leaf attaches that leaf to the
						// innermost open container: subcategory, category, or the top level.
						// Without an open leaf, it closes the subcategory into its category or,
						// failing that, closes the category into travelTips. Example: tip A holds
						// childs with tip B holding details; B's end tag adds B to A's category,
						// and A's end tag adds that category to travelTips.
						if (currentChild != null) {
							if (currentSubCategory != null) {
								currentSubCategory.childs.add(currentChild);
							} else {
								if (currentCategory != null) {
									currentCategory.childs.add(currentChild);
								} else {
									travelTips.add(currentChild);
								}
							}
							currentChild = null;
						} else if (currentSubCategory != null) {
							currentCategory.childs.add(currentSubCategory);
							currentSubCategory = null;
						} else {
							travelTips.add(currentCategory);
							currentCategory = null;
						}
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
	 * With no selection, index picks from travelTips; on a category, it picks from that category's
	 * childs and moves the cursor down. On a leaf the cursor stays put and only the index is
	 * stored. An index out of range throws from ArrayList.get.
	 */
	public void selectTravelTip(int index) {
		selectedTravelTipIndex = index;
		if (selectedTravelTip != null) {
			if (selectedTravelTip instanceof TravelTipCategory) {
				selectedTravelTip = ((TravelTipCategory) selectedTravelTip).childs.get(index);
			} else if (selectedTravelTip instanceof TravelTipChild){
			}
		} else {
			selectedTravelTip = travelTips.get(index);
		}
	}

	/**
	 * Shared fields for every node; during parsing plain instances only carry a tip's attributes,
	 * and just categories and leaves are put into the tree.
	 */
	public class TravelTip {
		public String name;
		public String headline;
		public String infoText;
	}

	public class TravelTipCategory extends TravelTip {
		public ArrayList<TravelTip> childs;

		public TravelTipCategory(TravelTip tip) {
			super();
			this.childs = new ArrayList<TravelTip>();
			this.name = tip.name;
			this.headline = tip.headline;
			this.infoText = tip.infoText;
		}

		@Override
		public String toString() {
			return "\nInoculation "+name+" has details: "+childs;
		}
	}

	public class TravelTipChild extends TravelTip {
		public ArrayList<TravelTipDetail> details;

		public TravelTipChild(TravelTip tip) {
			super();
			this.details = new ArrayList<TravelTipsManager.TravelTipDetail>();
			this.name = tip.name;
			this.headline = tip.headline;
			this.infoText = tip.infoText;
		}

		@Override
		public String toString() {
			return "\nInoculation "+name+" has details: "+details;
		}
	}

	/**
	 * One detail block: name and type come from attributes or a style element, plus an optional
	 * image and the ordered texts.
	 */
	public class TravelTipDetail {
		public String name;
		public String type;
		public String image;
		public ArrayList<String> texts;

		public TravelTipDetail() {
			texts = new ArrayList<String>();
		}

		@Override
		public String toString() {
			return "\nDetail "+name+" of Type "+type;
		}
	}
}
