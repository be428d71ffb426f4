package de.tk.apps.android.reisen;

import android.content.Context;
import android.content.res.XmlResourceParser;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * 
 * Manager for all available "pointit" image descriptions- have them always ready to use via access to the static singleton instance.
 * Also provides helper methods for searching etc.
 * 
 *
 */
public class PointItManager {

	/**
	 * Set by the constructor; the most recently created manager replaces any earlier one.
	 */
	public static PointItManager instance;		// Static instance to use
	
	// PointIt list
	public ArrayList<PointIt> pointIts;
	
	// Data holder
	public ArrayList<Object> resultPointIt;		// Searching results

	PointIt selectedPointit = null;
	int selectedPointitIndex = 0;
	
	public PointItManager(Context context){
		instance = this;
		
		// Init lists
		pointIts = new ArrayList<PointIt>();
		
		// Init from xml file
		init(context);
		
	}
	
	/**
	 * Read all image descriptions for the "pointit" mode
	 * 
	 * @param context - parent activity
	 */
	public void init(Context context){
		
		// Text inside an "image" element is consumed at its closing tag. Each pointit is added at
		// its own closing tag. An exception ends parsing and keeps the entries read so far.
		String tempText = null;
		PointIt tempPointIt = null;
		
		// Open resource for pointit
		XmlResourceParser parser = context.getResources().getXml(R.xml.pointit);
		
		// Parse pointit data
		try {

			// Set parser to start
			parser.next();

			// Get type of event
			int eventType = parser.getEventType();

			// Check if end of document not reached
			while (eventType != XmlPullParser.END_DOCUMENT) {

				// Current element has text?
				if (eventType == XmlPullParser.TEXT) {

					tempText = parser.getText();

				} else if (eventType == XmlPullParser.START_TAG) {

					// Handle start tag
					if ( (parser.getName()).equalsIgnoreCase("pointit") ){
						
						tempPointIt = new PointIt();
						
						for(int i = 0; i < parser.getAttributeCount(); i++){
							
							// name tag found
							if (parser.getAttributeName(i).equalsIgnoreCase("name")) {
								
								tempPointIt.name = parser.getAttributeValue(i);
							
							}
							
						}
						
					}

				} else if (eventType == XmlPullParser.END_TAG) {

					// Handle end tag, consumed text is cleared
					if (tempText != null && parser.getName().equalsIgnoreCase("image")) {
						tempPointIt.images.add(tempText);
						tempText = null;
					} else if (parser.getName().equalsIgnoreCase("pointit")) {
						pointIts.add(tempPointIt);
					}

				}

				// Step to next item
				parser.next();
				eventType = parser.getEventType();

			}

		} catch (Exception e) {}
		
		parser.close();
	}
	
	/**
	 * Returns the position of the first matching image within its own pointit, not across all
	 * pointits. The result is 0 both for a first-place match and for no match at all.
	 */
	public int indexForName(String name){
		
		for (PointIt pI : pointIts)
		{
			for (int i=0; i<pI.images.size(); i++)
			{
				if (pI.images.get(i).equalsIgnoreCase(name))
					return i;
			}
		}
		
		return 0;
	}
	
	public PointIt pointItForName(String name){
		
		for(PointIt pI : pointIts){
			// Case-sensitive comparison, unlike indexForName.
			if (pI.name.equals(name))return pI;
		}
		
		return null;
	}
	
	/**
	 * Search all image descriptions for the "pointit" mode with the given search String
	 * 
	 * @param search - entered search string
	 */
	public void searchPointIt(String search){
		
		// Stays null when nothing matches, and an empty search matches every image. Each result is
		// a String joining the pointit name and image with the literal marker "SEPERATOR" in that
		// spelling.
		resultPointIt = null;
			
		// look in every PointIt for the search string
		for(PointIt pI : pointIts){ 
			
			for(String image : pI.images){
					
				//1)  search in the image name for the search string
				if(	image.toLowerCase().contains(search.toLowerCase())){
					
					if(resultPointIt == null)resultPointIt = new ArrayList<Object>();
					
					// save result as pointit mode name and image name joined by "SEPERATOR"
					resultPointIt.add(pI.name+"SEPERATOR"+image);
					
				}
				
			}
			
		}
		
	}
	
	/*
	 * PointIt data object
	 * */
	public class PointIt {
		
		public String name;
		ArrayList<String> images;
		
		public PointIt(){
			
			images = new ArrayList<String>();
			
		}
		
		@Override
		public String toString(){
			return "\nPointIt "+name+" has details: "+images;
			
		}
		
	}
	
}
