/*
 * Builds a scrolling country list from CountryManager.instance.countries. It adds a bold letter
 * header whenever a country's first letter differs from the previous one, so the grouping follows
 * the list's order, and it adds a matching tappable letter to charactersRow that scrolls to that
 * header. The "extraString" intent extra picks the mode. In favourites mode each row carries a
 * checkbox that adds or removes the country, and the favourites are saved on a background thread
 * in onPause. Otherwise a row asks for confirmation and then opens the country detail screen if a
 * network is available. In landscape every second index letter is hidden.
 */
package de.tk.apps.android.reisen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

public class AufReisenReisezielSuchenActivity extends Activity {

	/**
	 * Parent of scrollBody; pressedCharakter scrolls it to a header's position.
	 */
	ScrollView scrollView;
	/**
	 * True only when the extra matches the favourites title; it switches the row behaviour and
	 * enables saving in onPause.
	 */
	boolean favourite = false;
	/**
	 * Stays null when there are no extras or the extra matches neither title; onResume passes it
	 * on to the shared title bar as it is.
	 */
	String title;
	 
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reiseziel_suchen);
        
        final LinearLayout scrollBody = (LinearLayout)findViewById(R.id.scrollBody);
        // The cast requires scrollBody to be the direct child of a ScrollView in the layout.
        scrollView = (ScrollView)scrollBody.getParent();
        
        LinearLayout charactersRow = (LinearLayout)findViewById(R.id.charactersRow);
        
        Bundle extras = getIntent().getExtras();
        if(extras != null)
        {
        	if (extras.getString("extraString").equals(getString(R.string.auf_reisen_reisezielsuchen_title)))
        	{
        		title = getString(R.string.auf_reisen_reisezielsuchen_title);
        	}
        	else if (extras.getString("extraString").equals(getString(R.string.auf_reisen_favoriten_title)))
        	{
        		title = getString(R.string.auf_reisen_favoriten_title);
        		favourite = true;
        	}
        }
        
        // Starts as a space so the first country always gets a header, unless its name itself
        // starts with a space.
        char lastChar = ' ';
        for(int i=0; i < CountryManager.instance.countries.size(); i++)
        {
        	final CountryManager.Country country = CountryManager.instance.countries.get(i);
        	
        	// Only Ä and Ö are folded. For example "Österreich" becomes "ÖSTERREICH", then
        	// "OSTERREICH", giving 'O', so it lands under the O header instead of opening a
        	// separate Ö group.
        	char currentChar = country.name.toUpperCase().replace("Ä", "A").replace("Ö", "O").charAt(0);
        	if(lastChar != currentChar)
        	{
        		lastChar = currentChar;
	        	// Final so the index letter's click listener can scroll to this header once it has
	        	// been laid out.
	        	final TextView seperator = new TextView(this);
	        	seperator.setText(lastChar+"");
	        	seperator.setTextColor(getResources().getColor(R.color.text_white));
	        	seperator.setPadding(10, 0, 0, 0);
	        	seperator.setGravity(Gravity.CENTER_VERTICAL);
	        	seperator.setTypeface(null, Typeface.BOLD);
	        	seperator.setBackgroundColor(getResources().getColor(R.color.text_infotext_background));
	        	scrollBody.addView(seperator);
	        	
	        	TextView tv = new TextView(this);
	        	// Weight 1 on every letter makes them share the row's width equally.
	        	tv.setLayoutParams(new LayoutParams(50, LayoutParams.FILL_PARENT, 1));
	        	tv.setGravity(Gravity.CENTER);
	        	tv.setTypeface(null, Typeface.BOLD);
	        	tv.setTextColor(getResources().getColor(R.color.text_dark));
	        	tv.setText(lastChar+"");
	        	tv.setOnClickListener(new View.OnClickListener()
	        	{
					@Override
					public void onClick(View v) {
						pressedCharakter(seperator);	
					}        		
	        	});
	        	charactersRow.addView(tv);
        	}
        	
        	LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, Const.TABLE_CELL_HEIGHT);
        	LinearLayout row = (LinearLayout)getLayoutInflater().inflate(R.layout.list_element_country, null);
        	
        	ImageView flagView = (ImageView)row.findViewById(R.id.flagView);
        	LayoutParams flagParams = new LayoutParams(Const.TABLE_CELL_HEIGHT, LayoutParams.WRAP_CONTENT);
        	flagParams.setMargins(10, 0, 10, 0);
        	flagView.setLayoutParams(flagParams);
        	// Any exception while looking up or setting the flag drawable is swallowed so the row
        	// is still added.
        	try
        	{
        		flagView.setImageResource(getResources().getIdentifier(country.image, "drawable", getPackageName()));
        	}
        	catch(Exception e)
        	{}
        	
        	TextView titleView = (TextView)row.findViewById(R.id.headline);
        	titleView.setText(country.name);
        	final CheckBox cb = (CheckBox)row.findViewById(R.id.checkBox);        	
        	
        	if(favourite)
        	{
        		// Tapping anywhere on the row toggles its checkbox, which runs the checked-change
        		// listener below.
        		row.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						CheckBox cb = (CheckBox)v.findViewById(R.id.checkBox);
						if(cb != null)
						{
							cb.toggle();
						}
					}
				});
        		
        		// The initial state is set before the listener is attached, so restoring a stored
        		// favourite does not call addFavourite again.
        		cb.setChecked(CountryManager.isFavourite(this, country.name));
        		cb.setOnCheckedChangeListener(new OnCheckedChangeListener(){

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
					if(isChecked)
					{
						// A false result means the favourite was refused. The setChecked(false)
						// that follows re-enters this listener with isChecked false, so
						// removeFavourite is also called for that country.
						if(! CountryManager.instance.addFavourite(country))
						{
							showToMuchFavourites();
							cb.setChecked(false);
						}
					}
					else
					{
						 CountryManager.instance.removeFavourite(AufReisenReisezielSuchenActivity.this, country);
					}							
					}});
        	}
        	else
        	{
        		cb.setVisibility(View.GONE);
        		row.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						// The dialog uses the parent activity as its context, so this screen is
						// expected to run embedded in one.
						AlertDialog.Builder alert = new AlertDialog.Builder(getParent());
						alert.setMessage(getString(R.string.popup_message_leave_germ_amt));
						
						// The positive slot is labelled cancel and does nothing; only the negative
						// slot, labelled OK, loads the country page.
						alert.setPositiveButton(getString(R.string.button_cancel), null);
						
						alert.setNegativeButton(getString(R.string.button_ok), new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								loadExternalPage(country);										
							}
						});
						alert.create().show();
					}
				});
        	}
        	
        	row.setLayoutParams(params);
        	
        	scrollBody.addView(row);
        }
        
       
    }
    
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		fixCharactersRow();
	}
    
	/**
	 * In landscape, children at odd indices are hidden. For letters A, B, C, D only A and C stay
	 * visible. Every other child is set back to VISIBLE, so rotating to portrait restores them
	 * all.
	 */
	public void fixCharactersRow()
	{
		LinearLayout charactersRow = (LinearLayout)findViewById(R.id.charactersRow);
		
		for(int i=0; i < charactersRow.getChildCount(); i++)
		{
			if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && (i % 2) != 0)
			{
				charactersRow.getChildAt(i).setVisibility(View.GONE);
			}
			else
			{
				charactersRow.getChildAt(i).setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Favourites are written on a new thread so leaving the screen is not blocked; in search mode
	 * nothing is saved.
	 */
	public void onPause()
	{
		super.onPause();
		if(favourite)
		{
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					CountryManager.instance.saveFavourites(AufReisenReisezielSuchenActivity.this);
					
				}
			}).start();
		}
		
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		// The title bar belongs to the shared MainMenuActivity, so each resume sets it again for
		// this screen.
		MainMenuActivity.instance.setTitle(title);
		MainMenuActivity.instance.setActionButton(0, null);
		fixCharactersRow();
	}
	
	public void pressedCharakter(View v)
	{
		// The header's top is measured inside scrollBody, the scroll content, so it can be used
		// directly as the scroll offset.
		scrollView.scrollTo(0, v.getTop());
	}
	
	public void showToMuchFavourites()
	{
		AlertDialog.Builder alert = new AlertDialog.Builder(getParent());
		alert.setTitle(getString(R.string.popup_title_error_favourites));
		alert.setMessage(getString(R.string.popup_message_error_favourites));
		
		alert.setNegativeButton(getString(R.string.button_ok), null);
		alert.create().show();
	}
	
	/**
	 * Opens the detail screen through AufReisen.group with the country name in both text arguments
	 * when a network is available; otherwise it shows an internet error dialog.
	 */
	public void loadExternalPage(CountryManager.Country country)
	{
		if(isOnline())
		{
			AufReisen.group.showActivity(AufReisenReisezielDetailActivity.class, country.name, country.name);
		}
		else
		{
			AlertDialog.Builder alert = new AlertDialog.Builder(getParent());
			alert.setTitle(getString(R.string.popup_title_error_internet));
			alert.setMessage(getString(R.string.popup_message_error_internet));
			
			alert.setNegativeButton(getString(R.string.button_cancel), null);
			alert.create().show();
		}
	}
	
	public boolean isOnline() {
	ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
	    // No active network counts as offline; a network that is still connecting already counts
	    // as online.
	    if (cm.getActiveNetworkInfo() == null) {
	        return false;
	    } else
	        return cm.getActiveNetworkInfo().isConnectedOrConnecting();
	}
    
   }
