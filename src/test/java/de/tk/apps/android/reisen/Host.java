/*
 * Every helper works on the one running app. start() builds StartupActivity and waits for the
 * start it records, next() turns such records into activities, and the rest read the main menu's
 * title view, the tabs' activity groups, the latest dialog and popup, and view trees. After each
 * action the main looper is idled, so work the action posted has run before the test checks.
 */
package de.tk.apps.android.reisen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ComponentCaller;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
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
		// Runs every main-looper task that is due, so work posted by a tap or a lifecycle step has
		// run before the caller reads the screen.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The main menu as the system runs it, to pause and resume it. */
	public static ActivityController<? extends Activity> menuController;

	/** Builds the activity of the next start that the app recorded. */
	public static Activity next() {
		// getNextStartedActivity removes the record, so each start is built only once.
		Intent intent = shadowOf(app()).getNextStartedActivity();
		try {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			// setup() takes the activity through create, start and resume, and makes it visible.
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
			if (controller.get() instanceof MainMenuActivity)
				menuController = controller;
			idle();
			return controller.get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The main menu comes back to the front after another app's screen closed. */
	public static void backToMainMenu() {
		menuController.pause().stop().restart().start().resume();
		idle();
	}

	/**
	 * Hands a result for a screen inside a tab back the way Android does: through the main menu,
	 * to the tab's screen of the given id.
	 */
	public static void deliverResult(String who, int requestCode, int resultCode, Intent data) throws Exception {
		// Activity.dispatchActivityResult is hidden, so it is found by reflection. Its parameter
		// list must match the Android level Robolectric runs, or getDeclaredMethod throws
		// NoSuchMethodException.
		Method dispatch = Activity.class.getDeclaredMethod("dispatchActivityResult", String.class, int.class, int.class, Intent.class,
				ComponentCaller.class, String.class);
		dispatch.setAccessible(true);
		dispatch.invoke(MainMenuActivity.instance, who, requestCode, resultCode, data, null, "sendResult");
		idle();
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
		return afterSplash();
	}

	/** Waits out the splash screen and returns the screen it opens. */
	public static Activity afterSplash() throws InterruptedException {
		// Polls up to 200 rounds of 50 ms, 10 s in all, running due main-looper tasks each round.
		// peek leaves the record in place for next() to take.
		for (int i = 0; i < 200 && shadowOf(app()).peekNextStartedActivity() == null; i++) {
			Thread.sleep(50);
			idle();
		}
		return next();
	}

	public static MainMenuActivity mainMenu() throws InterruptedException {
		return (MainMenuActivity) start(false);
	}

	/** Starts the app with a user file that holds the named users, and shows the Profile tab. */
	public static MainMenuActivity profiles(String... names) throws Exception {
		String users = "";
		for (String name : names)
			users += "<User><Name>" + name + "</Name><Birthday>01.02.1980</Birthday></User>";
		return withUsers(users);
	}

	/** Starts the app with a user file that holds the given User elements, and shows the Profile tab. */
	public static MainMenuActivity withUsers(String users) throws Exception {
		// The file is written before the start, so the new UserManager reads these users; mode 0
		// is private mode and replaces any earlier file.
		FileOutputStream out = app().openFileOutput("UserManager.xml", 0);
		out.write(("<UserManager>" + users + "</UserManager>").getBytes("UTF-8"));
		out.close();
		MainMenuActivity menu = mainMenu();
		tab(2);
		return menu;
	}

	/** Taps the action button in the title bar. */
	public static void action() {
		MainMenuActivity.instance.findViewById(R.id.actionButton).performClick();
		idle();
	}

	/** Taps the action button and returns the menu it opens. */
	public static PopupWindow menu() {
		action();
		// The popup is the one CustomMenu.show created, so its content view is the button column
		// that item() reads.
		return shadowOf(app()).getLatestPopupWindow();
	}

	/** The item at the index of an open menu. */
	public static View item(PopupWindow menu, int index) {
		return ((ViewGroup) menu.getContentView()).getChildAt(index);
	}

	/** The saved user file. */
	public static String userFile() throws Exception {
		return new String(Files.readAllBytes(app().getFileStreamPath("UserManager.xml").toPath()), "UTF-8");
	}

	/**
	 * Starts the app, shows a tab and taps the given buttons one screen after the other; returns the
	 * screen that is then shown in the tab.
	 */
	public static Activity open(int tab, String... buttons) throws Exception {
		mainMenu();
		tab(tab);
		ActivityGroup group = (ActivityGroup) screen(MainMenuActivity.instance);
		// Each tap can replace the group's current screen, so the screen is fetched again before
		// every tap.
		for (String button : buttons)
			tap(screen(group), button);
		return screen(group);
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

	/** A quick horizontal fling over the view, towards the left or the right. */
	public static void swipe(View view, boolean toLeft) {
		long t = SystemClock.uptimeMillis();
		// Worked example for toLeft: the finger goes down at x 300, moves to 230, 160 and 90, and
		// lifts at 20 after 40 ms. To the right it runs from 20 to 300, and y stays 100
		// throughout.
		float from = toLeft ? 300 : 20, step = toLeft ? -70 : 70;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 100, 0));
		for (int i = 1; i <= 3; i++)
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, from + step * i, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, from + step * 4, 100, 0));
		idle();
	}

	/** The drawable resource of the given name. */
	public static int drawable(String name) {
		// getIdentifier returns 0 for an unknown name.
		return app().getResources().getIdentifier(name, "drawable", app().getPackageName());
	}

	/** The drawable resource an image view shows. */
	public static int shown(ImageView view) {
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	/** Every text the view tree shows, in order. */
	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		collect(view, texts, null);
		return texts;
	}

	/** The first shown view whose text is the given one. */
	public static View viewWithText(Activity screen, String text) {
		List<View> found = new ArrayList<View>();
		collect(screen.getWindow().getDecorView(), new ArrayList<String>(), found);
		for (View view : found)
			if (((TextView) view).getText().toString().equals(text))
				return view;
		// The failure message lists every shown text of the screen.
		throw new AssertionError("no view shows \"" + text + "\" in " + texts(screen.getWindow().getDecorView()));
	}

	/** Taps the first shown view whose text is the given one, or the row that holds it. */
	public static void tap(Activity screen, String text) {
		View view = viewWithText(screen, text);
		// Climbs to the first clickable ancestor; if there is none, the topmost view is clicked.
		while (!view.isClickable() && view.getParent() instanceof View)
			view = (View) view.getParent();
		view.performClick();
		idle();
	}

	private static void collect(View view, List<String> texts, List<View> views) {
		// A view that is not VISIBLE hides its whole subtree, so neither it nor its children are
		// collected.
		if (view.getVisibility() != View.VISIBLE)
			return;
		// Any TextView counts, buttons and checkboxes included, but only when its text is not
		// empty.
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
