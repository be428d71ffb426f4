package de.tk.apps.android.reisen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * What the device does and Robolectric leaves out: it builds the activities the app starts, waits
 * out the splash screen, and reads and taps the screens.
 */
public class Host {

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Builds the activity of the next start that the app recorded. */
	public static Activity next() {
		Intent intent = shadowOf(app()).getNextStartedActivity();
		try {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			Activity activity = Robolectric.buildActivity(type, intent).setup().get();
			idle();
			return activity;
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Starts the app at StartupActivity and returns the screen it opens. showTutorial is the stored
	 * "tutorial/show" flag, null for a first start.
	 */
	public static Activity start(Boolean showTutorial) throws InterruptedException {
		// UserManager keeps its first instance; a new start reads the user file of this test.
		UserManager.instance = null;
		if (showTutorial != null)
			app().getSharedPreferences("tutorial", 0).edit().putBoolean("show", showTutorial).commit();
		Robolectric.buildActivity(StartupActivity.class).setup();
		for (int i = 0; i < 200 && shadowOf(app()).peekNextStartedActivity() == null; i++) {
			Thread.sleep(50);
			idle();
		}
		return next();
	}

	public static MainMenuActivity mainMenu() throws InterruptedException {
		return (MainMenuActivity) start(false);
	}

	/** Shows tab 0 AufReisen, 1 Impfen, 2 Profile or 3 TKInfoActivity. */
	public static void tab(int index) {
		MainMenuActivity.instance.getTabHost().setCurrentTab(index);
		idle();
	}

	/** The visible screen of a tab's group. */
	public static Activity screen(ActivityGroup group) {
		return group.getLocalActivityManager().getCurrentActivity();
	}

	public static String title() {
		return ((TextView) MainMenuActivity.instance.findViewById(R.id.titleView)).getText().toString();
	}

	public static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Presses BUTTON_POSITIVE, BUTTON_NEGATIVE or BUTTON_NEUTRAL of the latest dialog. */
	public static void press(int which) {
		dialog().getButton(which).performClick();
		idle();
	}

	/** Every text the view tree shows, in order. */
	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		collect(view, texts, null);
		return texts;
	}

	/** Taps the first shown view whose text is the given one. */
	public static void tap(Activity screen, String text) {
		List<View> found = new ArrayList<View>();
		collect(screen.getWindow().getDecorView(), new ArrayList<String>(), found);
		for (View view : found) {
			if (((TextView) view).getText().toString().equals(text)) {
				// A row's text sits in a child of the view that takes the tap.
				while (!view.hasOnClickListeners() && view.getParent() instanceof View)
					view = (View) view.getParent();
				view.performClick();
				idle();
				return;
			}
		}
		throw new AssertionError("no view shows \"" + text + "\" in " + texts(screen.getWindow().getDecorView()));
	}

	private static void collect(View view, List<String> texts, List<View> views) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
			if (views != null)
				views.add(view);
		}
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), texts, views);
	}
}
