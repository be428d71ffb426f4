/*
 * Shows one level of the travel tips tree from TravelTipsManager. onCreate reads the manager's
 * current selection. Null shows an intro text and the top-level list, a category lists its
 * children, and a child renders its details as image, call button, persisted checkboxes, bullet or
 * numbered lists, or plain, bold or HTML text. A list tap calls selectTravelTip with the entry's
 * index and then opens another instance of this screen, or the packing screen for checkbox
 * details, through AufReisen.group. onResume writes this screen's tip back into the manager so the
 * selection matches the visible screen again, and it re-scales the detail image for the current
 * orientation.
 */
package de.tk.apps.android.reisen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import java.util.ArrayList;

public class AufReisenTravelTipsActivity extends Activity {

	private static final String logTag = "AufReisenTravelTipsActivity";
	
	/**
	 * Null means the root screen; this value decides the title and which content is built.
	 */
	private TravelTipsManager.TravelTip travelTip = null;
	/**
	 * Kept only so onResume can restore the manager's selected index together with the tip.
	 */
	private int travelTipIndex = -1;
	/**
	 * Set by fillForChild from the last detail that has an image. While it is null, setImage ends
	 * in its catch block.
	 */
	private String imageName = null;
	LinearLayout scrollBody;
 
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_list);
        
        // List taps set this selection with selectTravelTip just before opening a new instance, so
        // it must be read here in onCreate.
        travelTip = TravelTipsManager.instance.selectedTravelTip;
        travelTipIndex = TravelTipsManager.instance.selectedTravelTipIndex;
        scrollBody = (LinearLayout)findViewById(R.id.scrollBody);
        
        if(travelTip != null)
        {
	        if (travelTip.infoText != null && travelTip.infoText.length() > 0){
	        	TextView infoText = new TextView(this);
	        	infoText.setText(travelTip.infoText);
	        	infoText.setTextColor(this.getResources().getColor(R.color.text_black));
	        	infoText.setBackgroundColor(this.getResources().getColor(R.color.text_infotext_background));
	        	infoText.setTypeface(null, Typeface.BOLD);
	    		infoText.setPadding(Const.PADDING_TEXT, Const.PADDING_TEXT, Const.PADDING_TEXT, Const.PADDING_TEXT);
	    		
	        	scrollBody.addView(infoText);
	    		}
	        

	        // A tip that is neither a category nor a child only gets its info text.
	        if(travelTip instanceof TravelTipsManager.TravelTipCategory)
	    		fillForList(((TravelTipsManager.TravelTipCategory)travelTip).childs);
	        else if(travelTip instanceof TravelTipsManager.TravelTipChild)
	        	fillForChild(((TravelTipsManager.TravelTipChild)travelTip));
        }
        else
        {
        	TextView infoText = new TextView(this);
        	infoText.setText("Damit Sie auch auf Reisen gesund bleiben, haben wir die besten Tipps für Sie zusammengestellt. Ob Sie mit Kindern reisen, chronisch krank sind oder vor Ort ärztliche Hilfe benötigen – unsere Checklisten und Hinweise helfen weiter.");
        	infoText.setTextColor(this.getResources().getColor(R.color.text_black));
        	infoText.setBackgroundColor(this.getResources().getColor(R.color.text_infotext_background));
        	infoText.setTypeface(null, Typeface.BOLD);
    		infoText.setPadding(Const.PADDING_TEXT, Const.PADDING_TEXT, Const.PADDING_TEXT, Const.PADDING_TEXT);
    		
        	scrollBody.addView(infoText);
        	
        	fillForList(TravelTipsManager.instance.travelTips);
        }
    }

	@Override
	public void onResume()
	{
		super.onResume();
		
		if(travelTip == null)
		{
			MainMenuActivity.instance.setTitle(getString(R.string.auf_reisen_traveltips_title));
		}
		else if(travelTip.headline != null)
		{
			MainMenuActivity.instance.setTitle(travelTip.headline);
		}
		else
		{
			MainMenuActivity.instance.setTitle(travelTip.name);
		}
		MainMenuActivity.instance.setActionButton(0, null);
		
		// Later screens overwrite the manager's selection with their own. Restoring it here keeps
		// it matching this screen after back navigation.
		TravelTipsManager.instance.selectedTravelTip = travelTip;
		TravelTipsManager.instance.selectedTravelTipIndex = travelTipIndex;
		
		// Rebuilt on every resume because the orientation may have changed while another screen
		// was shown.
		setImage();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		setImage();
	}
	
	public void setImage()
	{
		try
		{
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			
			String imageFileName = imageName;
			// In landscape a separate drawable is used. For example "strand" becomes
			// "strand_landscape".
			if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
				imageFileName += "_landscape";
			
			ImageView imageView = (ImageView)findViewById(R.id.imageView);
			
	        imageFileName.getBytes();
	        
	        Bitmap bmp = BitmapFactory.decodeResource(getResources(), getResources().getIdentifier(imageFileName, "drawable", getPackageName()));
	        
	        // Fits the bitmap to the screen width minus the tab width. For example, a screen 800
	        // px wide, a tab 100 px wide and a bitmap 350×200 give a scale of 2.0 and a view 400
	        // px high.
	        float scale = (float)(dm.widthPixels - MainMenuActivity.instance.getTabWidth()) / bmp.getWidth();        
	        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, (int)(bmp.getHeight() * scale));
	        imageView.setLayoutParams(imageParams);
	        imageView.setImageBitmap(bmp);
		}
		catch(Exception e) {}
	}
	
	public void fillForList(ArrayList<TravelTipsManager.TravelTip> listToShow)
	{		
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, Const.TABLE_CELL_HEIGHT);
		boolean notFall = false;
		
		for(int i=0; i < listToShow.size(); i++)
		{
			final TravelTipsManager.TravelTip tip = listToShow.get(i);
			
			// The emergency entry is not listed; following rows are shifted by one for the alternating backgrounds
			if (tip.name.equalsIgnoreCase("Hilfen im Notfall")){
				notFall = true;
				continue;
			}
			
			// Example: for [A, Hilfen im Notfall, B, C], A gets ind 0 (blue), B gets ind 3 (plain)
			// and C gets ind 4 (blue). Without the shift, B would get 2 and be blue like A.
			int ind = (notFall) ? i+1 : i ;
			
			Button button;
			
			if ((ind%2) != 0) {
				 button = (Button)getLayoutInflater().inflate(R.layout.list_element, null);
			}
			else {
				 button = (Button)getLayoutInflater().inflate(R.layout.list_element_blue, null);
			}
			
			button.setLayoutParams(params);
			button.setText(tip.name);
			
			// This is the position in listToShow, counting the skipped emergency entry, not the
			// display position ind.
			final int index = i;
			button.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v) {
					TravelTipsManager.instance.selectTravelTip(index);
					if(tip instanceof TravelTipsManager.TravelTipChild)
					{
						// Only the first detail's type is checked, ignoring case, to choose the
						// packing screen.
						if(((TravelTipsManager.TravelTipChild)tip).details.get(0).type.equalsIgnoreCase("checkbox"))
						{
							AufReisen.group.showActivity(AufReisenKofferPackenActivity.class, tip.headline);
						}
						else
						{
							// The parent's name is joined with the tip's headline, or its name
							// when there is no headline. For example "Gesundheit" and "Impfungen"
							// give "GesundheitImpfungen"; at the root the prefix is empty.
							AufReisen.group.showActivity(AufReisenTravelTipsActivity.class, ((travelTip != null)? travelTip.name : "") + ((tip.headline != null)? tip.headline : tip.name));
						}
					}
					else 
					{
						AufReisen.group.showActivity(AufReisenTravelTipsActivity.class, ((travelTip != null)? travelTip.name : "") + ((tip.headline != null)? tip.headline : tip.name));
					}
				}
			});
			
			scrollBody.addView(button);
			
		}
		
		
	}

	
	/**
	 * Blue row that keeps the given text as its label; tapping it always asks before dialling.
	 */
	public Button getButton(String buttonName){ 
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, Const.TABLE_CELL_HEIGHT);
		
		Button button;	
		button = (Button)getLayoutInflater().inflate(R.layout.list_element_blue, null);
			
		button.setLayoutParams(params);
		button.setText(buttonName);
		button.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				showPhonePopup();
			}
		});
		return button;
	}

	
	/**
	 * Texts are handled in their order in the data. The call-button prefix is checked first, then
	 * the CHECKBOX, BULLETPOINT and BULLETNR markers, and any other text is treated as plain, bold
	 * or HTML.
	 */
	public void fillForChild(TravelTipsManager.TravelTipChild childToShow)
	{
		for(TravelTipsManager.TravelTipDetail detail : childToShow.details)
		{
			
			if(detail.image != null)
			{
				// Lower-cased with hyphens replaced, since drawable names allow only lowercase
				// letters, digits and underscores. For example "Strand-Bild" becomes
				// "strand_bild".
				imageName = detail.image.toLowerCase().replace("-", "_");
				ImageView img = new ImageView(this);
				// Left empty here; setImage later finds it by this id and sets its bitmap and
				// height.
				img.setId(R.id.imageView);
				
				scrollBody.addView(img);
				LinearLayout seperator = new LinearLayout(this);
				seperator.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, 10));
				
				scrollBody.addView(seperator);
			}
			
			for(String text : detail.texts)
			{		
				if (text.startsWith("Jetzt anrufen:")){
					scrollBody.addView(getButton(text));
				}
				else if(text.contains("CHECKBOX"))
				{
					// Each item's own text is its preference key, so identical item texts in
					// different tips share one checked state.
					SharedPreferences prefs = getSharedPreferences("reisevorbereitung", Activity.MODE_PRIVATE);					
					final SharedPreferences.Editor editor = prefs.edit();

					// For example "Pass CHECKBOX Tickets" gives two boxes, labelled "Pass " and
					// "Tickets", and these labels are also their keys.
					for(final String check: text.split("CHECKBOX "))
					{
						CheckBox cb = new CheckBox(this);
						cb.setChecked(prefs.getBoolean(check, false));
						cb.setOnCheckedChangeListener(new OnCheckedChangeListener(){
	
							public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
								editor.putBoolean(check, isChecked);
								// Committed on every toggle, so the state survives even if the
								// screen is left right away.
								editor.commit();
							}});
						
						TextView tv = new TextView(this);
						tv.setText(check);
						tv.setTextColor(this.getResources().getColor(R.color.text_dark));
			    		tv.setPadding(0, 0, Const.PADDING_TEXT, 0);
						
			    		LinearLayout cb_layout = new LinearLayout(this);
			    		cb_layout.addView(cb);
			    		cb_layout.addView(tv);
						
						scrollBody.addView(cb_layout);
					}
					// Only the last row of the block gets the larger bottom gap; setPadding also
					// clears that row's other padding.
					scrollBody.getChildAt(scrollBody.getChildCount() - 1).setPadding(0, 0, 0, Const.PADDING_TEXT + 10);					
				}
				else if(text.contains("BULLETPOINT"))
				{
					// The part before the first marker also gets a dash. For example
					// "Intro\nBULLETPOINT Sonne" gives the two rows "Intro" and "Sonne".
					for(final String check: text.split("\nBULLETPOINT "))
					{
						TextView tbullet = new TextView(this);
						tbullet.setText("- ");
						tbullet.setTextColor(this.getResources().getColor(R.color.text_dark));
						tbullet.setPadding(Const.PADDING_TEXT, 0, 0, 0);
						
						TextView tv = new TextView(this);
						tv.setText(check);
						tv.setTextColor(this.getResources().getColor(R.color.text_dark));
			    		tv.setPadding(0, 0, Const.PADDING_TEXT, 0);
						
			    		LinearLayout cb_layout = new LinearLayout(this);
			    		cb_layout.addView(tbullet);
			    		cb_layout.addView(tv);
						
						scrollBody.addView(cb_layout);
					}
					scrollBody.getChildAt(scrollBody.getChildCount() - 1).setPadding(0, 0, 0, Const.PADDING_TEXT);
				}
				else if(text.contains("BULLETNR"))
				{
					// Numbered in split order starting at 1, so "A\nBULLETNR B" gives "1. A" and
					// "2. B".
					int i = 1;
					for(final String check: text.split("\nBULLETNR "))
					{
						TextView tbullet = new TextView(this);
						tbullet.setText(i++ + ". ");
						tbullet.setTextColor(this.getResources().getColor(R.color.text_dark));
						tbullet.setPadding(Const.PADDING_TEXT, 0, 0, 0);
						
						TextView tv = new TextView(this);
						tv.setText(check);
						tv.setTextColor(this.getResources().getColor(R.color.text_dark));
			    		tv.setPadding(0, 0, Const.PADDING_TEXT, 0);
						
			    		LinearLayout cb_layout = new LinearLayout(this);
			    		cb_layout.addView(tbullet);
			    		cb_layout.addView(tv);
						
						scrollBody.addView(cb_layout);
					}
					scrollBody.getChildAt(scrollBody.getChildCount() - 1).setPadding(0, 0, 0, Const.PADDING_TEXT);
				}
				else
				{
					TextView headline = new TextView(this);
					// <HEADLINE> makes the text bold and NOTBOLD only drops the marker. Any other
					// text gets a trailing newline as spacing. replace removes every occurrence,
					// not just the prefix.
					if(text.startsWith("<HEADLINE>"))
					{
						headline.setTypeface(null, Typeface.BOLD);
						text = text.replace("<HEADLINE>", "");
					}
					else if(text.startsWith("NOTBOLD"))
					{
						text = text.replace("NOTBOLD", "");
					}
					else
					{
						text += "\n";
					}										
					
					// This check runs after the markers above are removed, so "<HEADLINE>HTML…"
					// and "NOTBOLDHTML…" both render as HTML with tappable links.
					if(text.startsWith("HTML"))
					{
						text = text.replace("HTML", "");
						headline.setLinksClickable(true);
						headline.setMovementMethod(LinkMovementMethod.getInstance());
						headline.setLinkTextColor(Color.BLACK);
						headline.setText(Html.fromHtml(text));
						
					}
					else
					{
						headline.setText(text);						
					}
						
					headline.setTextColor(this.getResources().getColor(R.color.text_dark));
					headline.setPadding(Const.PADDING_TEXT, 0, Const.PADDING_TEXT, 0);
					scrollBody.addView(headline);
				}
				
			}
		}
	}

	
	/**
	 * Uses the parent activity as the dialog context. OK passes the number to the app that handles
	 * tel: URIs via ACTION_VIEW; cancel does nothing.
	 */
	public void showPhonePopup(){
		AlertDialog.Builder alert = new AlertDialog.Builder(this.getParent());
		alert.setTitle(getString(R.string.popup_title_leave));
		alert.setMessage(getString(R.string.popup_message_leave_phone));
		
		alert.setNegativeButton(getString(R.string.button_cancel), null);
		
		alert.setPositiveButton(getString(R.string.button_ok), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent dialIntent = new Intent(Intent.ACTION_VIEW,
					      Uri.parse("tel:+4900000000000"));
				startActivity(dialIntent);										
			}
		});
		alert.create().show();
	}
}
