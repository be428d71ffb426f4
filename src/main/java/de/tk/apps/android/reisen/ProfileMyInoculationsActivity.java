/*
 * Lists the current user's inoculations in one of two modes, chosen by whether the intent carried
 * the "extraString" extra. Without it, each of the user's inoculation groups becomes a button that
 * opens this activity again for that group. After those buttons come the recommended calendar
 * categories that none of the user's groups matches. With a group name, the screen lists each dose
 * of that group with its date. onResume rebuilds the whole list each time, so edits made in
 * screens opened from here show up on return.
 */
package de.tk.apps.android.reisen;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class ProfileMyInoculationsActivity extends Activity
{
	/**
	 * Null selects overview mode. It is set only in onCreate, from the intent extras, so it stays
	 * fixed for the life of the activity.
	 */
	String groupName = null;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_list);
		
		Bundle extras = getIntent().getExtras();
		if (extras != null)
			groupName = extras.getString("extraString");
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		// In group mode the title is the group name; otherwise it is the generic title string.
		MainMenuActivity.instance.setTitle(groupName != null ? groupName : getString(R.string.profile_myinoculations_title));
		// The action button opens a different screen per mode: a creation screen with the group
		// name plus "1" and the name in group mode, or an add screen otherwise.
		MainMenuActivity.instance.setActionButton(R.drawable.btn_impfung, new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (groupName != null)
					Profile.group.showActivity(ProfileCreateInoculationActivity.class, groupName + "1", groupName);
				else
					Profile.group.showActivity(ProfileAddInoculationActivity.class, getString(R.string.profile_addinoculation_title));
			}
		});
		
		LinearLayout scrollBody = (LinearLayout)findViewById(R.id.scrollBody);
		// Removing the old views first keeps repeated onResume calls from stacking duplicate rows.
		scrollBody.removeAllViews();
		
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, Const.TABLE_CELL_HEIGHT);
		// Header row. Its compound drawables are cleared so it shows no arrow, and it gets no
		// click listener.
		Button myInoculations = (Button)this.getLayoutInflater().inflate(R.layout.list_element, null);
		myInoculations.setLayoutParams(params);
		myInoculations.setCompoundDrawables(null, null, null, null);
		myInoculations.setText(getString(R.string.profile_myinoculations_myinoculations));
		scrollBody.addView(myInoculations);
		
		if (groupName == null)
			fillForAll(scrollBody);
		else
			fillForGroup(scrollBody);
	}
	
	public void fillForAll(LinearLayout scrollBody)
	{
		ArrayList<String> myInoculations = new ArrayList<String>();
		for (UserManager.UserInoculationGroup group : UserManager.instance.currentUser().inoculations)
		{
			// Only the first word of a group name is kept as the match key, so "Masern Mumps" is
			// stored as "Masern".
			myInoculations.add(group.name.split(" ")[0]);
			Button button = (Button)this.getLayoutInflater().inflate(R.layout.list_element, null);
			button.setText(group.name);
			button.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.arrow_inactive), null);
			// Captured in a final local because the anonymous listener needs a value that stays
			// the same for this iteration.
			final String finGroupName = group.name;
			button.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Profile.group.showActivity(ProfileMyInoculationsActivity.class, finGroupName, finGroupName);
				}
			});
			scrollBody.addView(button);
		}
		
		// The box is created lazily, so the heading row appears only when at least one category is
		// unmatched.
		LinearLayout box = null;
		for (StikoManager.CalendarCategory category : StikoManager.instance.calendar)
		{
			// A category name is cut at " [" and then at the first space before comparing. For
			// example, "Masern Mumps [A]" becomes "Masern Mumps", then "Masern", which matches a
			// group key "Masern", so that category is not listed.
			if (myInoculations.contains(category.name.split(" \\[")[0].split(" ")[0]) == false)
			{
				if (box == null)
				{
					box = new LinearLayout(this);
					box.setOrientation(LinearLayout.VERTICAL);
					scrollBody.addView(box);
					box.setPadding(20, 0, 20, 0);
					
					TextView title = new TextView(this);
					title.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, 30));
					title.setBackgroundResource(R.drawable.listelement_blue);
					title.setText("Empfohlene Impfungen (gem STIKO):");
					title.setPadding(10, 0, 10, 0);
					title.setGravity(Gravity.CENTER_VERTICAL);
					title.setTypeface(null, Typeface.BOLD);
					box.addView(title);
				}
					
				TextView text = new TextView(this);
				text.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, 30));
				text.setBackgroundResource(R.drawable.listelement_blue);
				// The displayed text keeps the whole name up to " [", not just the first word used
				// for matching.
				text.setText(category.name.split(" \\[")[0]);
				text.setPadding(10, 0, 10, 0);
				text.setGravity(Gravity.CENTER_VERTICAL);
				box.addView(text);					
			}				
		}		
	}
	
	public void fillForGroup(LinearLayout scrollBody)
	{
		UserManager.UserInoculationGroup group = UserManager.instance.currentUser().groupForName(groupName);
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
		// Assumes groupForName found the group.
		for (int i = 0; i < group.inoculations.size(); i++)
		{
			UserManager.UserInoculation inoculation = group.inoculations.get(i);
			LinearLayout cell = (LinearLayout)this.getLayoutInflater().inflate(R.layout.list_element_inoculation, null);
			cell.setPadding(10, 0, 0, 0);
			TextView headline = (TextView)cell.findViewById(R.id.headline);
			TextView dateView = (TextView)cell.findViewById(R.id.dateView);
			// Doses are numbered from 1, while the index passed on click below stays zero-based.
			headline.setText((i+1) + ". Impfung");
			// A dose without a date shows an empty date field.
			dateView.setText(inoculation.date == null ? "" : dateFormat.format(inoculation.date));
			// Packs the zero-based position and the inoculation name around the literal "SPLIT".
			// For example, the first dose of "Tetanus" gives "0SPLITTetanus".
			final String indexString = String.valueOf(i) + "SPLIT" + inoculation.name; 
			cell.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Profile.group.showActivity(ProfileEditInoculationActivity.class, indexString, indexString);
				}
			});
			scrollBody.addView(cell);
		}
	}
}
