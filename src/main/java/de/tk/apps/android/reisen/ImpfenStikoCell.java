/*
 * Expandable list cell made of a title row with an arrow and a content area that is shown or
 * hidden according to the selected state. Each constructor first calls loadLayout, which inflates
 * the shared layout, looks up the child views and installs a click listener that toggles
 * selection. Only then does it set the headline and, depending on the constructor, add calendar
 * rows or checkbox rows to the content area. setSelected is where content visibility and the arrow
 * image follow the selected state; showContent, hideContent and toggle all go through it.
 */
package de.tk.apps.android.reisen;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Defines special cell for StIKo
 */
public class ImpfenStikoCell extends LinearLayout {

	/**
	 * Holds the rows added by the constructors; it is visible only while the cell is selected.
	 */
	private LinearLayout contentArea;
	private TextView headline;
	private ImageView accessoryView;
	/**
	 * Fixed-height parameters created in loadLayout and shared by the title row and every calendar
	 * row, so each of them has the table cell height.
	 */
	private LayoutParams cellParams;

	// Constructor inflates XML Layout with content not shown by default
	public ImpfenStikoCell(Context context) {
		super(context);
		loadLayout(context);
	}

	public ImpfenStikoCell(Context context, String title) {
		super(context);
		loadLayout(context);
		headline.setText(title);
	}

	/**
	 * Adds one row per calendar item, in list order, each showing the item name on the left and
	 * its description on the right.
	 */
	public ImpfenStikoCell(Context context, StikoManager.CalendarCategory category) {
		super(context);
		loadLayout(context);
		headline.setText(category.name);
		for (StikoManager.CalendarItem item : category.items) {
			contentArea.addView(createCalenderRow(context, item.name, item.description));
		}
	}

	/**
	 * The context must be an AufReisenKofferPackenActivity, because each row reads and changes the
	 * suitcase through it; any other context fails the cast with a ClassCastException.
	 */
	public ImpfenStikoCell(Context context, TravelTipsManager.TravelTipDetail detail) {
		super(context);
		loadLayout(context);
		headline.setText(detail.name);
		for (String item : detail.texts) {
			contentArea.addView(createKofferRow((AufReisenKofferPackenActivity)context, item));
		}
	}

	/**
	 * Loads the Layout for extendable cell.
	 * 
	 * @param context	parent activity context
	 */
	public void loadLayout(Context context) {
		// Must run before any calendar row is built, since createCalenderRow reuses cellParams.
		cellParams = new LayoutParams(LayoutParams.FILL_PARENT,
				Const.TABLE_CELL_HEIGHT);

		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflates directly into this cell as parent, so the findViewById calls below find the
		// inflated children.
		layoutInflater.inflate(R.layout.list_element_extendable, this);

		contentArea = (LinearLayout) findViewById(R.id.contentArea);
		headline = (TextView) findViewById(R.id.headline);
		accessoryView = (ImageView) findViewById(R.id.accessoryView);

		RelativeLayout titleRow = (RelativeLayout) findViewById(R.id.titleRow);
		titleRow.setLayoutParams(cellParams);

		// A click anywhere on the cell toggles it; callers may replace this listener, as the
		// legend cell in ImpfenStikoActivity does.
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggle();
			}
		});
	}

	// Expands or collapses the cell and shows or hides the content area
	@Override
	public void setSelected(boolean selected) {
		// super.setSelected stores the new state first, so isSelected below already reads the new
		// value.
		super.setSelected(selected);
		if (isSelected()) {
			contentArea.setVisibility(View.VISIBLE);
			accessoryView.setImageResource(R.drawable.arrow_active);
		} else {
			contentArea.setVisibility(View.GONE);
			accessoryView.setImageResource(R.drawable.arrow_inactive);
		}
	}

	/**
	 * Defines a Row inside the Calendar.
	 * 
	 * @param context	parent activity context
	 * @param name		name
	 * @param description description
	 * @return 	RelativeLayout view
	 */
	private RelativeLayout createCalenderRow(Context context, String name, String description) {
		RelativeLayout contentRow = new RelativeLayout(context);
		contentRow.setLayoutParams(cellParams);

		RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);

		TextView contentHeadline = new TextView(context);
		contentHeadline.setLayoutParams(contentParams);
		contentHeadline.setGravity(Gravity.CENTER_VERTICAL);
		contentHeadline.setTextSize(14);
		contentHeadline.setTypeface(null, Typeface.BOLD);
		contentHeadline.setTextColor(getResources().getColor(
				R.color.text_blue));
		contentHeadline.setText(name);

		RelativeLayout.LayoutParams contentDescriptionParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
		// The description is pinned to the right edge, while the headline, having no rule, sits at
		// the left.
		contentDescriptionParams
				.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		TextView contentDescription = new TextView(context);
		contentDescription.setLayoutParams(contentDescriptionParams);
		contentDescription.setGravity(Gravity.CENTER_VERTICAL);
		contentDescription.setTypeface(null, Typeface.BOLD);
		contentDescription.setTextColor(getResources().getColor(
				R.color.text_dark));
		contentDescription.setText(description);

		// A line one pixel high, pinned to the bottom of the row, serves as the row separator.
		RelativeLayout.LayoutParams separatorParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, 1);
		separatorParams
				.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		View seperator = new View(context);
		seperator.setLayoutParams(separatorParams);
		seperator.setBackgroundColor(getResources().getColor(
				R.color.seperator));

		// The separator is added first, so both text views are drawn above it.
		contentRow.addView(seperator);
		contentRow.addView(contentHeadline);
		contentRow.addView(contentDescription);

		return contentRow;
	}

	/**
	 * Defines a suitcase row with a check box.
	 * 
	 * @param context	parent activity context
	 * @param name		name
	 * @return 	RelativeLayout view
	 */
	private RelativeLayout createKofferRow(final AufReisenKofferPackenActivity context, final String name) {
		// Unlike calendar rows, suitcase rows wrap their height, so a long item text can take
		// several lines.
		LayoutParams wrapCell = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		
		RelativeLayout contentRow = new RelativeLayout(context);
		contentRow.setLayoutParams(wrapCell);

		RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);

		CheckBox contentCheckBox = new CheckBox(context);
		contentCheckBox.setLayoutParams(contentParams);
		contentCheckBox.setGravity(Gravity.CENTER_VERTICAL);
		contentCheckBox.setTextSize(14);
		contentCheckBox.setTypeface(null, Typeface.BOLD);
		contentCheckBox.setTextColor(getResources().getColor(
				R.color.text_blue));
		contentCheckBox.setText(name);
		// The initial state is set before the listener is attached, so this setChecked does not
		// trigger addToSuitcase or removeFromSuitcase.
		contentCheckBox.setChecked(context.isInSuitcase(name));
		// The item text is the key passed to the activity for both adding and removing the item.
		contentCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) { 
					context.addToSuitcase(name);
				} else {
					context.removeFromSuitcase(name);
				}
			}
		});

		RelativeLayout.LayoutParams separatorParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, 1);
		separatorParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		View seperator = new View(context);
		seperator.setLayoutParams(separatorParams);
		seperator.setBackgroundColor(getResources().getColor(
				R.color.seperator));

		contentRow.addView(seperator);
		contentRow.addView(contentCheckBox);

		return contentRow;
	}

	// Shortcut to show cell content
	public void showContent() {
		setSelected(true);
	}

	// Shortcut to hide cell content
	public void hideContent() {
		setSelected(false);
	}

	// Shortcut to toggle cell content
	public void toggle() {
		// Example: on a collapsed cell this selects it, showing the content and the active arrow;
		// a second call collapses it again.
		setSelected(!isSelected());
	}
	
}
