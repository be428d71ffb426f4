package de.tk.apps.android.reisen;

import android.content.Context;
import android.content.res.XmlResourceParser;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * 
 * Manager for all available inoculations- have them always ready to use via access to the static singleton instance.
 * Also provides helper methods for searching etc.
 * 
 *
 */
public class InoculationManager {

	/**
	 * Set by the constructor, so the most recently created manager replaces any earlier one here.
	 */
	public static InoculationManager instance;		// Static instance to use
	
	// Inoculation lists
	public ArrayList<Inoculation> inoculations;
	public ArrayList<Inoculation> travelInoculations;
	public ArrayList<Inoculation> hepatitis;

	// Data holder
	public ArrayList<Inoculation> resultInoculations;		// Searching results

	public Inoculation selectedInoculation = null;
	
	/**
	 * 
	 * Init singleton and fetch the current list of inoculation data
	 * 
	 * @param context - current activity
	 */
	public InoculationManager(Context context){
		
		// Set static instance
		instance = this;
		
		// Init lists
		hepatitis = new ArrayList<Inoculation>();
		travelInoculations = new ArrayList<Inoculation>();
		inoculations = new ArrayList<Inoculation>();
		
		// Init from xml file
		init(context);
		
	}
	
	/**
	 * Parses the inoculation XML resource into the three lists. A detail is attached to its
	 * inoculation only at the closing "detail" tag, and an inoculation is filed at its closing
	 * "traveldisease" or "disease" tag. Any exception ends parsing and keeps whatever was added
	 * before it.
	 */
	public void init(Context context){
		
		String tempText = null;
		Inoculation tempInoculation = null;
		InoculationDetail tempDetail = null;
		
		// Open resource for inoculations
		XmlResourceParser parser = context.getResources().getXml(R.xml.inocations);
		
		// Parse inoculation data
		try {

			// Set parser to start
			parser.next();

			// Get type of event
			int eventType = parser.getEventType();

			// Check if end of document not reached
			while (eventType != XmlPullParser.END_DOCUMENT) {

				// Current element has text?
				if (eventType == XmlPullParser.TEXT) {

					// Overwrites any earlier unconsumed text, so only the latest text node reaches
					// the next closing "name" or "text" tag.
					tempText = parser.getText();

				} else if (eventType == XmlPullParser.START_TAG) {

					// Handle start tag
					if ( (parser.getName()).equalsIgnoreCase("traveldisease" ) ||
							parser.getName().equalsIgnoreCase("disease" ) ){
						
						// Both tags create an inoculation; the list it lands in is decided only at
						// the closing tag.
						tempInoculation = new Inoculation();
						
						for(int i = 0; i < parser.getAttributeCount(); i++){
							
							// name tag found
							if (parser.getAttributeName(i).equalsIgnoreCase("name")) {
								
								tempInoculation.name = parser.getAttributeValue(i);
							
							}
							
						}
						
					}else if ( (parser.getName()).equalsIgnoreCase("detail" )){
						
						tempDetail = new InoculationDetail();
						
						for(int i = 0; i < parser.getAttributeCount(); i++){
							
							// type attribute found
							if (parser.getAttributeName(i).equalsIgnoreCase("type")) {
								
								tempDetail.type = parser.getAttributeValue(i);
							
							}
							
						}
						
					}

				} else if (eventType == XmlPullParser.END_TAG) {

					// Handle end tag, consumed text is cleared
					if (tempText != null && parser.getName().equalsIgnoreCase("name")) {
						// Fills the detail opened most recently; clearing tempText keeps this text
						// from reaching a later tag.
						tempDetail.name = tempText;
						tempText = null;
					} else if (tempText != null && parser.getName().equalsIgnoreCase("text")) {
						tempDetail.text = tempText;
						tempText = null;
					} else if (parser.getName().equalsIgnoreCase("detail")) {
						tempInoculation.details.add(tempDetail);
					}else if (parser.getName().equalsIgnoreCase("traveldisease" ))
					{
						this.travelInoculations.add(tempInoculation);
					}else if (parser.getName().equalsIgnoreCase("disease" ))
					{
						// Hepatitis goes into extra list
						if(tempInoculation.name.equalsIgnoreCase("hepatitis a")
								|| tempInoculation.name.equalsIgnoreCase("hepatitis b"))
						{
							this.hepatitis.add(tempInoculation);
						}else{
							this.inoculations.add(tempInoculation);
						}
						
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
	 * Search all inoculations list for a given search string.
	 * 
	 * @param search - Search String
	 */
	public void searchInoculation(String search){
		
		// Stays null when nothing matches, so callers get null rather than an empty list. Matches
		// keep list order: general, then travel, then hepatitis.
		resultInoculations = null;
		boolean matches;
		
		
		// look in every inoculation for the search string
		for(Inoculation i : this.inoculations){
		
			matches = false;
			
			//1)  search in the inoculation name for the search string
			if(	i.name.toLowerCase().contains(search.toLowerCase())){
				matches = true;
			}else{
			
				// 2) search in the name and text parts	
				for(InoculationDetail d : i.details){
				
					if(	(d.name != null && d.name.toLowerCase().contains(search.toLowerCase())) ||
						(d.text != null && d.text.toLowerCase().contains(search.toLowerCase()))		){
							
						matches = true;
						// Stops at the first matching detail, so each inoculation is added at most
						// once.
						break;
						
					}
					
				}
				
			}
			
			if(matches)
			{
				if(resultInoculations == null)resultInoculations = new ArrayList<Inoculation>();
				resultInoculations.add(i);
				
			}
		
		}
		
		// look in every travelinoculation for the search string
		for(Inoculation i : this.travelInoculations){
			
			matches = false;
			
			//1)  search in the inoculation name for the search string
			if(	i.name.toLowerCase().contains(search.toLowerCase())){
				matches = true;
			}else{
			
				// 2) search in the name and text parts	
				for(InoculationDetail d : i.details){
				
					if(	(d.name != null && d.name.toLowerCase().contains(search.toLowerCase())) ||
						(d.text != null && d.text.toLowerCase().contains(search.toLowerCase())) ){
							
						matches = true;
						break;
						
					}
					
				}
				
			}
			
			if(matches)
			{
				if(resultInoculations == null)resultInoculations = new ArrayList<Inoculation>();
				resultInoculations.add(i);
				
			}
		
		}
		
		// look in every hepatitis for the search string
		for(Inoculation i : this.hepatitis){
			
			matches = false;
			
			//1)  search in the inoculation name for the search string
			if(	i.name.toLowerCase().contains(search.toLowerCase()))
			{
				matches = true;
			}
			else
			{
				// 2) search in the name and text parts	
				for(InoculationDetail d : i.details)
				{
					if((d.name != null && d.name.toLowerCase().contains(search.toLowerCase())) || 
						(d.text != null && d.text.toLowerCase().contains(search.toLowerCase())) )
					{
						matches = true;
						break;
					}
					
				}
				
			}
			
			if(matches)
			{
				if(resultInoculations == null)resultInoculations = new ArrayList<Inoculation>();
				resultInoculations.add(i);
			}
		
		}
		
	}
	/**
	 * Get the first inoculation with the given name.
	 * 
	 * @param name
	 * @return Inoculation with match or null
	 */
	Inoculation inoculationWithName(String name){
		
		// Lists are checked as hepatitis, general, then travel; when a name occurs in more than
		// one list, the first match wins.
		for(Inoculation i : this.hepatitis){
			if(i.name.equalsIgnoreCase(name))return i;
		}
		for(Inoculation i : this.inoculations){
			if(i.name.equalsIgnoreCase(name))return i;
		}
		for(Inoculation i : this.travelInoculations){
			if(i.name.equalsIgnoreCase(name))return i;
		}
		
		return null;
	}
	
	/*
	 * Inoculation data object
	 * */
	public class Inoculation {
		
		public String name;
		ArrayList<InoculationDetail> details;
		
		public Inoculation(){
			
			details = new ArrayList<InoculationDetail>();
			
		}
		
		@Override
		public String toString(){
			return "\nInoculation "+name+" has details: "+details;
			
		}
		
	}
	
	/*
	 * Inoculation detail data object
	 * */
	public class InoculationDetail {

		String type;
		String name;
		String text;
		
		@Override
		public String toString(){
			return "\nDetail "+name+" of Type "+type+" has Text "+text;
			
		}
		
	}
	
}
