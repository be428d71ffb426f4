/*
 * Shows a tutorial as a series of swipeable full-screen images and lays out the tab bar, close
 * button and checkbox for portrait or landscape. onCreate finds the views, attaches a gesture
 * detector to the main image and sizes the tab bar from a quarter of the screen. setTutorialImage
 * runs on resume, after a rotation and after each accepted fling, so currentPage must be updated
 * before it is called. A forward fling past the last page opens the main menu and closes this
 * screen, and the checkbox stores in preferences whether the tutorial should appear again.
 */
package de.tk.apps.android.reisen;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class TutorialActivity extends Activity implements View.OnClickListener {
    ImageView imageView;
    ImageView imageView2;

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.tutorial);
	imageView = (ImageView) findViewById(R.id.imageView);
	imageView2 = (ImageView) findViewById(R.id.imageView2);
	tabBar = (LinearLayout) findViewById(R.id.bottomBar);
	closeButton = (Button) findViewById(R.id.closeButton);
	checkBox = (ImageButton) findViewById(R.id.checkBox);
	// Gesture detection
	gestureDetector = new GestureDetector(new SwipeDetector());
	// Every touch on imageView goes to the detector, and its result decides whether this view
	// keeps receiving the rest of the gesture.
	gestureListener = new View.OnTouchListener() {
	    public boolean onTouch(View v, MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	    }
	};
	imageView.setOnTouchListener(gestureListener);
	DisplayMetrics metrics = new DisplayMetrics();
	getWindowManager().getDefaultDisplay().getMetrics(metrics);
	if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
	    // Integer division happens before scaling, so a 1082 px wide screen gives a tab width of
	    // 270 and a height of 270 times Const.TABICON_RATIO, truncated.
	    tabHeight = (int) (metrics.widthPixels / 4 * Const.TABICON_RATIO);
	    tabWidth = metrics.widthPixels / 4;
	} else {
	    tabHeight = (int) (metrics.heightPixels / 4 * Const.TABICON_RATIO);
	    tabWidth = metrics.heightPixels / 4;
	}
    }

    // stuff for a gesture interrupter
    private GestureDetector gestureDetector;
    View.OnTouchListener gestureListener;
    /**
     * All three thresholds are raw pixels or pixels per second, not density-independent units.
     */
    private static final int SWIPE_MIN_DISTANCE = 90;
    private static final int SWIPE_MAX_OFF_PATH = 250;
    private static final int SWIPE_THRESHOLD_VELOCITY = 150;

    LinearLayout tabBar;
    Button closeButton;
    ImageButton checkBox;
    /**
     * currentPage selects the drawable "tutorial_<page>"; because the forward swipe leaves only
     * when the page exceeds countOfPages, pages 0 through 5 are shown, six in all.
     */
    int currentPage = 0;
    int countOfPages = 5;
    int tabWidth, tabHeight;

    public void setTutorialImage() {
	DisplayMetrics metrics = new DisplayMetrics();
	this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
	String landscape;
	RelativeLayout.LayoutParams tabbarParams;
	int identifier;
	RelativeLayout.LayoutParams closeButtonParams;
	RelativeLayout.LayoutParams checkBoxParams;
	if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
	    landscape = "";
	    tabbarParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
		    tabHeight);
	    tabbarParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	    tabBar.setOrientation(LinearLayout.HORIZONTAL);
	    // close button
	    closeButtonParams = new RelativeLayout.LayoutParams(
		    metrics.densityDpi * 60 / 160, metrics.densityDpi * 60 / 160);
	    closeButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
	    closeButtonParams.rightMargin = 10;
	    // checkbox
	    checkBoxParams = new RelativeLayout.LayoutParams(
		    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	    checkBoxParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	    checkBoxParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
	    checkBoxParams.rightMargin = metrics.densityDpi * 30 / 160;
	    checkBoxParams.bottomMargin = metrics.densityDpi * 155 / 160;
	} else {
	    landscape = "_land";
	    tabbarParams = new RelativeLayout.LayoutParams(tabWidth,
		    RelativeLayout.LayoutParams.FILL_PARENT);
	    tabbarParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
	    tabBar.setOrientation(LinearLayout.VERTICAL);
	    // close button
	    closeButtonParams = new RelativeLayout.LayoutParams(
		    metrics.densityDpi * 60 / 160, metrics.densityDpi * 60 / 160);
	    // In landscape the tab bar is a vertical strip on the right edge, so the button is placed
	    // just left of it instead of against the parent edge.
	    closeButtonParams.addRule(RelativeLayout.LEFT_OF, tabBar.getId());
	    closeButtonParams.rightMargin = 10;
	    closeButtonParams.topMargin = 20;
	    // checkbox
	    checkBoxParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
		    RelativeLayout.LayoutParams.WRAP_CONTENT);
	    checkBoxParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	    checkBoxParams.addRule(RelativeLayout.LEFT_OF, tabBar.getId());
	    checkBoxParams.rightMargin = metrics.densityDpi * 40 / 160;
	    checkBoxParams.bottomMargin = metrics.densityDpi * 40 / 160;
	}
	tabBar.setLayoutParams(tabbarParams);
	closeButton.setLayoutParams(closeButtonParams);
	checkBox.setLayoutParams(checkBoxParams);
	// The outgoing image is copied into imageView2 before the new one is loaded, so the animations
	// can slide the old page out while the new one slides in.
	imageView2.setImageDrawable(imageView.getDrawable());
	// Page 2 in landscape resolves the name "tutorial_2_land" in the drawable resources of this
	// package.
	identifier = getResources().getIdentifier(
		"tutorial_" + currentPage + landscape, "drawable", getPackageName());
	imageView.setImageResource(identifier);
    }

    @Override
    public void onResume() {
	super.onResume();
	setTutorialImage();
    }

    public void onConfigurationChanged(Configuration newConfig) {
	super.onConfigurationChanged(newConfig);
	/* if the screen is rotated adjust the tabBar */
	setTutorialImage();
	// Each tab icon is cleared before its resource is set again, so the drawable is loaded afresh
	// under the new configuration rather than kept from before the rotation.
	ImageView imageTab = (ImageView) findViewById(R.id.img1);
	imageTab.setImageDrawable(null);
	imageTab.setImageResource(R.drawable.tabicon_aufreisen);
	imageTab.invalidate();
	imageTab = (ImageView) findViewById(R.id.img2);
	imageTab.setImageDrawable(null);
	imageTab.setImageResource(R.drawable.tabicon_impfen);
	imageTab.invalidate();
	imageTab = (ImageView) findViewById(R.id.img3);
	imageTab.setImageDrawable(null);
	imageTab.setImageResource(R.drawable.tabicon_profile);
	imageTab.invalidate();
	imageTab = (ImageView) findViewById(R.id.img4);
	imageTab.setImageDrawable(null);
	imageTab.setImageResource(R.drawable.tabicon_tk);
	imageTab.invalidate();
    }

    public void onClick(View view) {
    }

    public void goAhead(View view) {
	// The view argument is not read, which lets the fling handler call this with null; the reorder
	// flag brings an existing main menu forward, and finish removes the tutorial from the back
	// stack.
	Intent intent = new Intent(this, MainMenuActivity.class);
	intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
	startActivity(intent);
	finish();
    }

    public void switchTutorial(View view) {
	// The stored "show" flag is the inverse of the selected state, so a ticked checkbox means the
	// tutorial should not appear again; commit writes synchronously.
	view.setSelected(!view.isSelected());
	SharedPreferences settings = getSharedPreferences("tutorial", MODE_PRIVATE);
	SharedPreferences.Editor editor = settings.edit();
	editor.putBoolean("show", !view.isSelected());
	editor.commit();
    }

    public void animationLeft() {
	// The new image enters from one width to the right while imageView2 leaves one width to the
	// left, both over 150 ms; fillAfter keeps the old copy off screen afterwards.
	Animation anim = new TranslateAnimation(imageView.getWidth(), 0, 0, 0);
	anim.setDuration(150);
	imageView.startAnimation(anim);
	Animation anim2 = new TranslateAnimation(0, -imageView.getWidth(), 0, 0);
	anim2.setDuration(150);
	anim2.setFillAfter(true);
	imageView2.startAnimation(anim2);
    }

    public void animationRight() {
	// Mirror of animationLeft: the new image enters from the left and the old copy leaves to the
	// right.
	Animation anim = new TranslateAnimation(-imageView.getWidth(), 0, 0, 0);
	anim.setDuration(150);
	imageView.startAnimation(anim);
	Animation anim2 = new TranslateAnimation(0, imageView.getWidth(), 0, 0);
	anim2.setDuration(150);
	anim2.setFillAfter(true);
	imageView2.startAnimation(anim2);
    }

    class SwipeDetector extends GestureDetector.SimpleOnGestureListener {
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
		float velocityY) {
	    try {
		// A fling drifting more than 250 px vertically is not treated as a horizontal swipe.
		if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
		    return false;
		// Start x minus end x above 90 px, with horizontal speed above 150, counts as a swipe to
		// the left, which advances the page.
		if ((e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE)
			&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
		    // Links
		    currentPage++;
		    if (currentPage > countOfPages) {
			goAhead(null);
		    } else {
			setTutorialImage();
			animationLeft();
		    }
		} else if ((e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE)
			&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
		    // Rechts
		    currentPage--;
		    // A backward swipe on page 0 clamps the index back to 0 and neither redraws nor
		    // animates.
		    if (currentPage < 0) {
			currentPage = 0;
		    } else {
			setTutorialImage();
			animationRight();
		    }
		}
	    } catch (Exception ignore) {
	    }
	    // Returns false in every case, so the fling is never reported as consumed.
	    return false;
	}

	@Override
	public boolean onDown(MotionEvent e) {
	    // Returning true for the initial press keeps the detector receiving the following move and
	    // up events, without which onFling would never be called.
	    return true;
	}
    }
}
