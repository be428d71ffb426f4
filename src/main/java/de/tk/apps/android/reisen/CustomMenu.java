/*
 * Each show() builds a fresh vertical column of buttons, one per item in list order, wraps it in a
 * PopupWindow and drops it below the anchor. The window is kept in a static field shared by all
 * menus, so show() and the static hide() close whatever menu is open, whichever CustomMenu
 * instance opened it. The listener gets the item's id, not its position in the list.
 */
package de.tk.apps.android.reisen;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import java.util.ArrayList;

/**
 * Popup menu shown at the action button. Enabled items report their id to the listener; disabled
 * items are shown greyed and do nothing. Only one menu is showing at a time, so the static hide()
 * can close it from any screen.
 */
public class CustomMenu {

	public interface OnMenuItemSelectedListener {
		public void MenuItemSelectedEvent(Integer selection);
	}

	public static class CustomMenuItem {
		String caption;
		int id;
		boolean enabled;

		public CustomMenuItem(String caption, int id, boolean enabled) {
			this.caption = caption;
			this.id = id;
			this.enabled = enabled;
		}
	}

	private static PopupWindow showing;

	private Activity activity;
	private OnMenuItemSelectedListener listener;
	private ArrayList<CustomMenuItem> items;

	public CustomMenu(Activity activity, OnMenuItemSelectedListener listener, ArrayList<CustomMenuItem> items) {
		this.activity = activity;
		this.listener = listener;
		this.items = items;
	}

	public void show(View anchor) {
		// Closes any menu still open first, so opening a second one replaces it.
		hide();

		LinearLayout table = new LinearLayout(activity);
		table.setOrientation(LinearLayout.VERTICAL);
		table.setBackgroundColor(activity.getResources().getColor(R.color.titleview_blue));

		for (final CustomMenuItem item : items) {
			Button button = new Button(activity);
			button.setText(item.caption);
			button.setEnabled(item.enabled);
			// A disabled item gets no listener, so it stays inert even when clicked.
			if (item.enabled) {
				button.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						listener.MenuItemSelectedEvent(item.id);
					}
				});
			}
			table.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}

		// Passing true makes the popup focusable, so it takes key input and the Back key closes
		// it.
		showing = new PopupWindow(table, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		showing.showAsDropDown(anchor);
	}

	public static void hide() {
		if (showing != null) {
			showing.dismiss();
			// Cleared so that a second hide() does nothing.
			showing = null;
		}
	}
}
