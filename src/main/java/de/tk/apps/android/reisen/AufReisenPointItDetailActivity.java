/*
 * Shows one full-size image from the selected point-it category, using the index held in
 * PointItManager.instance.selectedPointitIndex. A horizontal fling on the main image steps that
 * index with wraparound and writes it back to the manager. setPointit then reloads the image, and
 * the animation slides the new image in while the old one, copied into imageView2, slides out. The
 * title is the image name with underscores shown as spaces.
 */
package de.tk.apps.android.reisen;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

public class AufReisenPointItDetailActivity  extends Activity implements OnClickListener {
	ImageView imageView;
	ImageView imageView2;
	
	int pointItIndex = 0;

	/**
	 * Distances are in pixels and the velocity in pixels per second, as GestureDetector reports
	 * them.
	 */
	private static final int SWIPE_MIN_DISTANCE = 90;
    private static final int SWIPE_MAX_OFF_PATH = 250;
    private static final int SWIPE_THRESHOLD_VELOCITY = 150;
    private GestureDetector gestureDetector;
    View.OnTouchListener gestureListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pointit_detail);
        
        imageView = (ImageView)findViewById(R.id.imageView);
        imageView2 = (ImageView)findViewById(R.id.imageView2);
        
    	gestureDetector = new GestureDetector(new SwipeDetector());
        gestureListener = new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the event for the view.
                if (gestureDetector.onTouchEvent(event)) {
                    return true;
                }
                
                return false;
            }
        };

        // Only the main image receives swipes.
        imageView.setOnTouchListener(gestureListener);
    }

    public void onResume() {
        super.onResume();

        setPointit();
        
		MainMenuActivity.instance.setActionButton(0, null);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setPointit();
    }
    
    public void setPointit() {
    	// The index is read back from the manager, so the fling handler stores the new index there
    	// before calling this method.
    	pointItIndex = PointItManager.instance.selectedPointitIndex; 
    	
    	// The title uses the name before any orientation suffix.
    	String selectedName =  PointItManager.instance.selectedPointit.images.get(pointItIndex);
    	MainMenuActivity.instance.setTitle(AufReisenPointItActivity.imageNameToName(selectedName));
    	
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
        	// In landscape, "Bahnhof" becomes "Bahnhof_landscape" and then nameToImageName turns
        	// it into bahnhof_landscape.
        	selectedName += "_landscape";
        }

        // The current image is copied to the second view before being replaced, so the animation
        // can slide it away.
        imageView2.setImageDrawable(imageView.getDrawable());
        imageView.setImageResource(getResources().getIdentifier(AufReisenPointItActivity.nameToImageName(selectedName), "drawable", getPackageName()));        	
    }
    
	@Override
	public void onClick(View v) {
	}

	public void animationLeft() {
		// The new image moves in from one width to the right while the old one moves one width to
		// the left; setFillAfter keeps the old image off screen once the animation ends.
		TranslateAnimation anim = new TranslateAnimation(imageView.getWidth(), 0, 0, 0);
        anim.setDuration(Const.DURATION_ANIMATION_POINTITS);
        imageView.startAnimation(anim);

        anim = new TranslateAnimation(0, -imageView.getWidth(), 0, 0);
        anim.setDuration(Const.DURATION_ANIMATION_POINTITS);
        anim.setFillAfter(true);
        imageView2.startAnimation(anim);
    }

	public void animationRight() {
		// Mirror of animationLeft: the new image comes from the left and the old image leaves to
		// the right.
		TranslateAnimation anim = new TranslateAnimation(-imageView.getWidth(), 0, 0, 0);
        anim.setDuration(Const.DURATION_ANIMATION_POINTITS);
        imageView.startAnimation(anim);

        anim = new TranslateAnimation(0, imageView.getWidth(), 0, 0);
        anim.setDuration(Const.DURATION_ANIMATION_POINTITS);
        anim.setFillAfter(true);
        imageView2.startAnimation(anim);
    }
	
	class SwipeDetector extends SimpleOnGestureListener {
		@Override
        public boolean onDown(MotionEvent e) {
            return true;
        } 
		
	    @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            try {
                // More than 250 px of vertical drift means the gesture is not a horizontal swipe.
                if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
                    return false;

                // A finger moving left by more than 90 px, faster than 150, advances the index;
                // with five images, index 4 wraps to 0.
                if(e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {

                    pointItIndex++;
                    
                    if(pointItIndex >= PointItManager.instance.selectedPointit.images.size()) {
                    	pointItIndex=0;
                    }
                    
                    PointItManager.instance.selectedPointitIndex = pointItIndex;

                	setPointit();
                	animationLeft();
                } else if(e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {

                	// A rightward swipe goes back, and index 0 wraps to the last image, which is 4
                	// for five images.
                	pointItIndex--;
                    
                    if(pointItIndex < 0) {
                    	pointItIndex = PointItManager.instance.selectedPointit.images.size()-1;
                    }
                    
                    PointItManager.instance.selectedPointitIndex = pointItIndex;

                    setPointit();
                    animationRight();
                }

            } catch (Exception e) {
            }
            return false;
        }
    }	
}
