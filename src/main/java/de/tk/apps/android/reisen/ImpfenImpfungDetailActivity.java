/*
 * Builds a scrolling list from the details of InoculationManager.instance.selectedInoculation,
 * which the caller must set before starting this screen. Each detail gives a heading from its name
 * and, when it has text, a body view. Its type then changes the style: null or nogap makes the
 * heading bold, html renders the body as HTML, link turns the body into a clickable link and
 * empties the heading, and the two bullet types replace the body with dash rows. For Hepatitis,
 * two extra buttons open the A and B entries as nested screens.
 */
package de.tk.apps.android.reisen;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Detailansicht von den zugewiesenen InoculationDetails
 *
 */
public class ImpfenImpfungDetailActivity extends Activity {

	String titleText;
	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.detail_list);
		
		titleText = InoculationManager.instance.selectedInoculation.name;
		
		// Carries over to the next detail: after a nogap detail, the following heading gets no top
		// padding.
		boolean isNoGap = false;
		
		LinearLayout scrollBody = (LinearLayout) findViewById(R.id.scrollBody);
		scrollBody.setPadding(0, 0, 0, 10);
		
		for (int i=0; i<InoculationManager.instance.selectedInoculation.details.size(); i++)
		{
			InoculationManager.InoculationDetail detail = InoculationManager.instance.selectedInoculation.details.get(i);
			
			TextView mTextView = new TextView(this);	
			mTextView.setTextColor(getResources().getColor(R.color.text_dark));
			mTextView.setPadding(10, 10, 10, 0);
			if (isNoGap)
			{
				mTextView.setPadding(10, 0, 10, 0);
				isNoGap = false;
			}
			// A BOLD prefix is stripped and the heading set bold, so BOLDReise shows Reise in
			// bold.
			if (detail.name != null && detail.name.startsWith("BOLD"))
			{
				mTextView.setTypeface(null, Typeface.BOLD);
				mTextView.setText(detail.name.replace("BOLD", ""));
			} else
				mTextView.setText(detail.name);
			
			scrollBody.addView(mTextView);
			
			TextView mTextView2 = null;
			if (detail.text != null)
			{
				mTextView2 = new TextView(this);	
				mTextView2.setTextColor(getResources().getColor(R.color.text_dark));
				mTextView2.setPadding(10, 0, 10, 0);

				scrollBody.addView(mTextView2);
				
				mTextView2.setText(detail.text);
			}
				
			if (detail.type == null)
			{
				mTextView.setTypeface(null, Typeface.BOLD);
			} else if (detail.type.equalsIgnoreCase("html"))
			{
				mTextView2.setText(Html.fromHtml(detail.text));
			} else if (detail.type.equalsIgnoreCase("normal"))
			{
				mTextView.setTypeface(null, Typeface.NORMAL);
			} else if (detail.type.equalsIgnoreCase("link"))
			{
				mTextView.setText("");
				if (mTextView2 != null)
				{
					// The body becomes a single link. Its target joins the custom scheme with the
					// detail text, and its label is the detail name.
					mTextView2.setText(Html.fromHtml("<a href=\"tk.plannet.aufreisen.external://"+detail.text+"\">"+detail.name+"</a>"));
					mTextView2.setLinksClickable(true);
					mTextView2.setMovementMethod(LinkMovementMethod.getInstance());
					mTextView2.setLinkTextColor(getResources().getColor(R.color.text_links));
				}
			} else if (detail.type.equalsIgnoreCase("nogap"))
			{
				isNoGap = true;
				mTextView.setTypeface(null, Typeface.BOLD);
			} else if (detail.type.equalsIgnoreCase("aufzaehlung"))
			{
				scrollBody.removeView(mTextView2);
				// Items are split at a newline followed by BULLETPOINT and a space, so the text a,
				// newline, BULLETPOINT b gives two rows, a and b. The deep variant indents by 20
				// instead of 10.
				String[] strings = detail.text.split("\nBULLETPOINT ");
				for (String string : strings)
				{
					LinearLayout subLayout = new LinearLayout(this);
					subLayout.setPadding(10, 0, 10, 0);
					TextView textView = new TextView(this);
					textView.setText("- ");
					textView.setTextColor(getResources().getColor(R.color.text_dark));
					subLayout.addView(textView);
					
					textView = new TextView(this);
					textView.setText(string);
					textView.setTextColor(getResources().getColor(R.color.text_dark));
					subLayout.addView(textView);
					
					scrollBody.addView(subLayout);
				}
			} else if (detail.type.equalsIgnoreCase("aufzaehlung_deep"))
			{
				scrollBody.removeView(mTextView2);
				String[] strings = detail.text.split("\nBULLETPOINT ");
				for (String string : strings)
				{
					LinearLayout subLayout = new LinearLayout(this);
					subLayout.setPadding(20, 0, 10, 0);
					TextView textView = new TextView(this);
					textView.setText("- ");
					textView.setTextColor(getResources().getColor(R.color.text_dark));
					subLayout.addView(textView);
					
					textView = new TextView(this);
					textView.setText(string);
					textView.setTextColor(getResources().getColor(R.color.text_dark));
					subLayout.addView(textView);
					
					scrollBody.addView(subLayout);
				}
			}
			
			// An empty heading, as left by the link type, is removed, and the body takes over its
			// top padding of 10.
			if (mTextView.getText() == null || mTextView.getText().equals(""))
			{
				scrollBody.removeView(mTextView);
				if (mTextView2 != null)
					mTextView2.setPadding(10, 10, 10, 0);
			}
		}
		
		if (InoculationManager.instance.selectedInoculation.name.equalsIgnoreCase("Hepatitis"))
		{
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, Const.TABLE_CELL_HEIGHT);
			for (int i=0; i<2; i++)
			{
				
				final String name;
				// name is final so the listener can capture it. The click looks up that entry,
				// makes it selectedInoculation and opens another detail screen with the name as
				// its id.
				if (i==0) name = "Hepatitis A"; else name = "Hepatitis B";
				
				Button button;
				// Odd indices use list_element, so Hepatitis A at index 0 gets the blue layout.
				if (i%2!=0)
					button = (Button) getLayoutInflater().inflate(R.layout.list_element, null);
				else
					button = (Button) getLayoutInflater().inflate(R.layout.list_element_blue, null);
				
				button.setLayoutParams(params);
				button.setText(name);
				
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						InoculationManager.instance.selectedInoculation = InoculationManager.instance.inoculationWithName(name);
						Impfen.group.showActivity(ImpfenImpfungDetailActivity.class, name);
					}
				});
				
				scrollBody.addView(button);
			}
		}
	}
	
	public void onResume()
	{
		super.onResume();
		// titleText was kept in onCreate, so returning here shows this entry's name even after a
		// nested screen has changed selectedInoculation.
		MainMenuActivity.instance.setTitle(titleText);
		MainMenuActivity.instance.setActionButton(0, null);
	}
}
