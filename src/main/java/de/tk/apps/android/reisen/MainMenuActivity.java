/*
 * Builds the main screen as five tabs that each host an activity, plus a title bar with an
 * optional action button. onCreate stores the static instance, adds the tabs through setTabBar,
 * restyles them through RefreshTabIcons, and sizes the tab bar from the display metrics. In
 * portrait the bar runs across the screen; in landscape it runs down the side.
 * onConfigurationChanged applies the same layout again using the sizes stored in onCreate, then
 * passes the change on to the current tab's static group or instance. The back key needs two
 * presses within 3.5 seconds to close the activity.
 */
package de.tk.apps.android.reisen;

import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class MainMenuActivity extends TabActivity {

	/**
	 * Assigned in onCreate, so it holds the most recently created instance.
	 */
	public static MainMenuActivity	instance;
	
	/**
	 * Both sizes are computed once in onCreate from the orientation at that moment.
	 * onConfigurationChanged reuses them without computing them again.
	 */
	int tabHeight;
	int tabWidth;

	private TextView titleView;
	private ImageButton actionButton;

	/**
	 * Set on the first back press and cleared by a background thread 3.5 seconds later. It is
	 * volatile because that thread writes it while the UI thread reads it.
	 */
	private volatile boolean ToastOn;
	private Toast closeToast;

	/**
	 * Strips each tab's default indicator views and uses one full-size background drawable
	 * instead. Indices 1, 2 and 3 get their own icons; index 0 and the hidden index 4 fall to the
	 * default travel icon. Weight 1.0 on every child makes the visible tabs share the bar evenly.
	 */
	private void RefreshTabIcons() {
		TabHost tabHost = getTabHost();
		TabWidget tabWidget = tabHost.getTabWidget();

		for (int i = 0; i < tabWidget.getChildCount(); i++) {
			View view = tabWidget.getChildAt(i);
			tabWidget.setVerticalGravity(Gravity.CENTER);
			view.setBackgroundColor(0);
			view.setPadding(0, 10, 0, 10);
			TextView tv = (TextView) view.findViewById(android.R.id.title);
			if (tv != null)
				tv.setTextColor(0xFFFFFFFF);
			((RelativeLayout) view).removeAllViews();
			int resId;
			switch (i) {
			case 1:
				resId = R.drawable.tabicon_impfen;
				break;
			case 2:
				resId = R.drawable.tabicon_profile;
				break;
			case 3:
				resId = R.drawable.tabicon_tk;
				break;
			default:
				resId = R.drawable.tabicon_aufreisen;
				break;
			}
			view.setBackgroundResource(resId);
			view.setPadding(0, 0, 0, 0);
			tabWidget.setPadding(0, 0, 0, 0);
			// onCreate and onConfigurationChanged replace these widget params right after this
			// method runs, with their orientation-specific size.
			LayoutParams params = new LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			tabWidget.setLayoutParams(params);
			LayoutParams params2 = new LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT, 1.0f);
			view.setLayoutParams(params2);
		}
	}

	/**
	 * The order of addTab calls fixes the tab indices: 0 travel, 1 Impfen, 2 Profile, 3 TK info, 4
	 * welcome. RefreshTabIcons and onConfigurationChanged both depend on that order. Only the
	 * first two tabs add REORDER_TO_FRONT to their intents.
	 */
	private void setTabBar() {
		Resources res = getResources();
		TabHost tabHost = getTabHost();
		TabHost.TabSpec spec;
		Intent intent;

		intent = new Intent().setClass(this, AufReisen.class).addFlags(
				Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		spec = tabHost
				.newTabSpec(getString(R.string.tab_aufreisen))
				.setIndicator(getString(R.string.tab_aufreisen),
						res.getDrawable(R.drawable.tabicon_aufreisen))
				.setContent(intent);
		tabHost.addTab(spec);

		intent = new Intent().setClass(this, Impfen.class).addFlags(
				Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		spec = tabHost
				.newTabSpec(getString(R.string.tab_impfen))
				.setIndicator(getString(R.string.tab_impfen),
						res.getDrawable(R.drawable.tabicon_aufreisen))
				.setContent(intent);
		tabHost.addTab(spec);

		intent = new Intent().setClass(this, Profile.class);
		spec = tabHost
				.newTabSpec(getString(R.string.tab_profile))
				.setIndicator(getString(R.string.tab_profile),
						res.getDrawable(R.drawable.tabicon_aufreisen))
				.setContent(intent);
		tabHost.addTab(spec);

		intent = new Intent().setClass(this, TKInfoActivity.class);
		spec = tabHost
				.newTabSpec(getString(R.string.tab_tk))
				.setIndicator(getString(R.string.tab_tk),
						res.getDrawable(R.drawable.tabicon_tk))
				.setContent(intent);
		tabHost.addTab(spec);

		intent = new Intent().setClass(this, WelcomeActivity.class);
		spec = tabHost
				.newTabSpec(getString(R.string.tab_tk))
				.setIndicator(getString(R.string.tab_tk),
						res.getDrawable(R.drawable.tabicon_tk))
				.setContent(intent);
		tabHost.addTab(spec);

		final TabWidget tabWidget = tabHost.getTabWidget();
		// The welcome tab has no visible button, but it is made current so its activity shows
		// first.
		tabHost.getTabWidget().getChildAt(4).setVisibility(View.GONE);
		getTabHost().setCurrentTab(4);
		tabWidget.setBackgroundColor(0xff000000);

		// When the lookup finds both strip fields, they are only made accessible here. When the
		// lookup throws, setStripEnabled(false) is called through reflection instead, and a
		// failure there is only logged.
		Field mBottomLeftStrip;
		Field mBottomRightStrip;
		try {
			mBottomLeftStrip = tabWidget.getClass().getDeclaredField(
					"mBottomLeftStrip");
			mBottomRightStrip = tabWidget.getClass().getDeclaredField(
					"mBottomRightStrip");
			if (!mBottomLeftStrip.isAccessible()) {
				mBottomLeftStrip.setAccessible(true);
			}
			if (!mBottomRightStrip.isAccessible()) {
				mBottomRightStrip.setAccessible(true);
			}
		} catch (Exception e) {
			try {
				Method method = tabWidget.getClass().getDeclaredMethod(
						"setStripEnabled", boolean.class);
				method.invoke(tabWidget, false);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		tabWidget.setHorizontalGravity(Gravity.CENTER);
		RefreshTabIcons();

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		// The layout must be set before the findViewById calls and before setTabBar, which needs
		// the tab host from this layout.
		setContentView(R.layout.main);
		titleView = (TextView) findViewById(R.id.titleView);
		actionButton = (ImageButton) findViewById(R.id.actionButton);

		setTabBar();
		// Starts with the button container hidden, because a null listener hides it.
		setActionButton(0, null);

		DisplayMetrics metricsB = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metricsB);

		// Portrait puts the bar along the screen's short side.
		// Example at 480 px width: 480/4 = 120 px wide and 120 × 0.9 = 108 px high. The integer
		// division happens first.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			this.tabHeight =(int)((metricsB.widthPixels / 4) * Const.TABICON_RATIO);
			this.tabWidth = metricsB.widthPixels / 4;
		} else {
			this.tabHeight = (int)((metricsB.heightPixels / 4) * Const.TABICON_RATIO);
			this.tabWidth = metricsB.heightPixels / 4;
		}
		// The standard 50 dp in pixels using integer math: at 240 dpi, 240*50/160 = 75 px.
		Const.TABLE_CELL_HEIGHT =metricsB.densityDpi*Const.TABLE_CELL_HEIGHT_STANDARD/160;

		LinearLayout contentContainer = (LinearLayout) findViewById(R.id.contentContainer);

		LinearLayout.LayoutParams params = null;

		// In portrait the bar fills the width at tabHeight, with the content stacked above or
		// below it. In landscape the bar is tabWidth wide at full height and sits beside the
		// content.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

			params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, this.tabHeight);

			contentContainer.setOrientation(LinearLayout.VERTICAL);
			getTabWidget().setOrientation(LinearLayout.HORIZONTAL);
		} else {
			params = new LinearLayout.LayoutParams(this.tabWidth,
					ViewGroup.LayoutParams.FILL_PARENT);

			contentContainer.setOrientation(LinearLayout.HORIZONTAL);
			getTabWidget().setOrientation(LinearLayout.VERTICAL);
		}

		getTabWidget().setLayoutParams(params);
	}

	public int getTabWidth() {
		int width = 0;

		// The result is 0 in portrait and also before the first tab has been laid out.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			width = getTabWidget().getChildAt(0).getWidth();
		}

		return width;
	}

	public void setTitle(String title) {
		this.titleView.setText(title);
	}

	/**
	 * The icon is applied in every case. A null listener hides the whole button container, and any
	 * non-null listener shows it.
	 */
	public void setActionButton(int icon,
			View.OnClickListener listener) {
		this.actionButton.setOnClickListener(listener);

		this.actionButton.setImageResource(icon);

		if (listener == null)
			findViewById(R.id.buttonContainer).setVisibility(View.GONE);
		else
			findViewById(R.id.buttonContainer).setVisibility(View.VISIBLE);
	}

	/**
	 * Rebuilds the tab styling and the orientation-specific bar layout using the stored sizes. It
	 * then forwards the change only to tabs 0 to 3, so the welcome tab gets nothing. Forwarding
	 * needs that tab's static group or instance to have been set already.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		RefreshTabIcons();

		LinearLayout contentContainer = (LinearLayout) findViewById(R.id.contentContainer);

		LayoutParams params = null;

		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

			params = new LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					this.tabHeight);

			contentContainer.setOrientation(LinearLayout.VERTICAL);
			getTabWidget().setOrientation(LinearLayout.HORIZONTAL);

		} else {
			params = new LayoutParams(this.tabWidth,
					ViewGroup.LayoutParams.FILL_PARENT);

			contentContainer.setOrientation(LinearLayout.HORIZONTAL);
			getTabWidget().setOrientation(LinearLayout.VERTICAL);
		}

		getTabWidget().setLayoutParams(params);

		if (getTabHost().getCurrentTab() == 0)
			AufReisen.group.onConfigurationChanged(newConfig);
		else if (getTabHost().getCurrentTab() == 1)
			Impfen.group.onConfigurationChanged(newConfig);
		else if (getTabHost().getCurrentTab() == 2)
			Profile.group.onConfigurationChanged(newConfig);
		else if (getTabHost().getCurrentTab() == 3)
			TKInfoActivity.instance.onConfigurationChanged(newConfig);

	}

	/**
	 * Example: a press at 0 s shows the warning and arms ToastOn. A second press at 2 s cancels
	 * the toast and finishes. A second press at 4 s finds the flag cleared, so the warning shows
	 * again.
	 */
	@Override
	public void onBackPressed() {
		CustomMenu.hide();
		if (ToastOn) {
			closeToast.cancel();
			this.finish();
		} else {
			this.ToastOn = true;
			// Cancels any earlier toast before creating a new one, so old and new warnings do not
			// stack.
			if (closeToast != null)
				closeToast.cancel();
			closeToast = Toast.makeText(this,
					getString(R.string.app_exit_warning), Toast.LENGTH_LONG);
			closeToast.show();

			new Thread() {
				public void run() {
					try {
						Thread.sleep(3500);
						MainMenuActivity.this.ToastOn = false;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}.start();
		}
	}
}
