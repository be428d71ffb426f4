/*
 * Shows either a grid of point-it categories or a grid of preview images for one category,
 * depending on whether PointItManager.instance.selectedPointit was set when this instance was
 * created. Each instance takes a snapshot of that selection in onCreate and writes it back to the
 * shared manager on resume, because tapping a category overwrites the shared field before another
 * instance of this class starts. Overview grids use two columns in portrait and three in
 * landscape, category grids use three and four, and landscape cell sizes subtract the tab width.
 * Tapping a preview stores its index and opens the detail screen.
 */
package de.tk.apps.android.reisen;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

public class AufReisenPointItActivity  extends Activity {

LinearLayout scrollBody;
/**
 * Snapshot of the shared selection at creation; null means this instance shows the overview.
 */
PointItManager.PointIt selectedPointit = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.detail_list);
        
        scrollBody = (LinearLayout)findViewById(R.id.scrollBody);
        
        selectedPointit = PointItManager.instance.selectedPointit;
    }

    public void onResume() {
        super.onResume();

        // Restores this instance's selection, so going back from a category to the overview sets
        // the shared field to null again.
        PointItManager.instance.selectedPointit = selectedPointit;
        
        if (selectedPointit == null) {
        	layoutOverview();

        	MainMenuActivity.instance.setTitle(getString(R.string.auf_reisen_pointits_title));
        } else {
        	layoutCategory();
        	
        	MainMenuActivity.instance.setTitle(selectedPointit.name);
        }
        

		MainMenuActivity.instance.setActionButton(0, null);
    }
    
    public void onConfigurationChanged(Configuration newConfig) {
    	super.onConfigurationChanged(newConfig);
    	if (selectedPointit == null) {
        	layoutOverview();
        } else {
        	layoutCategory();
        }
    }
    
    /**
     * Lowercases and replaces ä, ü and ö with ae, ue and oe, so "Brötchen" becomes "broetchen";
     * other characters stay as they are.
     */
    public static String nameToImageName(String name) {
    	name = name.toLowerCase();    	
    	name = name.replace("\u00e4", "ae");
    	name = name.replace("\u00fc", "ue");
    	name = name.replace("\u00f6", "oe");

    	return name;
    }

    public static String imageNameToName(String name) {
    	// Only underscores change; case is kept.
    	return name.replace("_", " ");
    }

    public void layoutOverview() {
    	// Clears the old cells first so a layout rebuilt after rotation does not add a second
    	// grid.
    	scrollBody.removeAllViews();
    	
    	scrollBody.setPadding(Const.PADDING_POINTIT_OVERVIEW_IMAGES, Const.PADDING_POINTIT_OVERVIEW_IMAGES, Const.PADDING_POINTIT_OVERVIEW_IMAGES, Const.PADDING_POINTIT_OVERVIEW_IMAGES); 
    	
    	if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
    		fillPortrait();
    	} else {
    		fillLandscape();
    	}
    }

    public void layoutCategory() {
    	scrollBody.removeAllViews();

    	// Raw pixel padding, 10 at the top and bottom only.
    	scrollBody.setPadding(0, 10, 0, 10); 

    	if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
    		fillCategoryPortrait();
    	} else {
    		fillCategoryLandscape();
    	}
    }
    
    public void fillPortrait() {
    	LinearLayout currentLayout = null;

    	DisplayMetrics metrics = new DisplayMetrics();
    	getWindowManager().getDefaultDisplay().getMetrics(metrics);
    	// Square cells half the screen width, for two per row; a 720 px wide screen gives 360 px
    	// cells.
    	LayoutParams params = new LayoutParams(metrics.widthPixels/2, metrics.widthPixels/2);

		for(int i=0; i<PointItManager.instance.pointIts.size(); i++) {
			final PointItManager.PointIt pointIt = PointItManager.instance.pointIts.get(i);

			ImageView img = new ImageView(this);
			img.setLayoutParams(params);
			// The drawable name is "img_" plus the lowercased first word of the name, so "Essen
			// und Trinken" looks up img_essen.
			img.setImageResource(getResources().getIdentifier("img_"+pointIt.name.toLowerCase().split(" ")[0], "drawable", getPackageName()));
			img.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					PointItManager.instance.selectedPointit = pointIt;
					AufReisen.group.showActivity(AufReisenPointItActivity.class,pointIt.name);
				}
			});

			// A new row starts at i = 0, 2, 4, ..., so currentLayout is always set before the
			// first addView.
			if (i%2 == 0) {
				currentLayout = new LinearLayout(this);
				currentLayout.setPadding(0, 7, 0, 0);
				currentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
				scrollBody.addView(currentLayout);
			}
			currentLayout.addView(img);
		}
    }

    public void fillLandscape() {
    	LinearLayout currentLayout = null;

    	DisplayMetrics metrics = new DisplayMetrics();
    	getWindowManager().getDefaultDisplay().getMetrics(metrics);
    	// Three cells share the width left beside the tabs; a width of 1280 with 200 for tabs
    	// gives 360 px cells.
    	LayoutParams params = new LayoutParams((metrics.widthPixels-MainMenuActivity.instance.getTabWidth())/3, (metrics.widthPixels-MainMenuActivity.instance.getTabWidth())/3);

		for(int i=0; i<PointItManager.instance.pointIts.size(); i++) {
			final PointItManager.PointIt pointIt = PointItManager.instance.pointIts.get(i);

			ImageView img = new ImageView(this);
			img.setLayoutParams(params);
			img.setImageResource(getResources().getIdentifier("img_"+pointIt.name.toLowerCase().split(" ")[0], "drawable", getPackageName()));
			img.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					PointItManager.instance.selectedPointit = pointIt;
					AufReisen.group.showActivity(AufReisenPointItActivity.class,pointIt.name);
				}
			});

			if (i%3 == 0) {
				currentLayout = new LinearLayout(this);
				currentLayout.setPadding(0, 7, 0, 0);
				currentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
				scrollBody.addView(currentLayout);
			}
			currentLayout.addView(img);
		}    	
    }
    
    public void fillCategoryPortrait() {
    	LinearLayout currentLayout = null;

    	DisplayMetrics metrics = new DisplayMetrics();
    	getWindowManager().getDefaultDisplay().getMetrics(metrics);
    	LayoutParams params = new LayoutParams(metrics.widthPixels/3, metrics.widthPixels/3);

		for(int i=0; i<selectedPointit.images.size(); i++) {
			ImageView img = new ImageView(this);
			// Each preview is decoded from the drawable named by nameToImageName of the image
			// name.
			img.setImageBitmap(getPreviewImage(nameToImageName(selectedPointit.images.get(i))));
			img.setLayoutParams(params);

			// A final copy is needed for the listener to capture the loop index.
			final int index = i;
			img.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					PointItManager.instance.selectedPointitIndex = index;
					// The raw image name is used as the child id in the group's history.
					AufReisen.group.showActivity(AufReisenPointItDetailActivity.class,selectedPointit.images.get(index));
				}
			});

			if (i%3 == 0) {
				currentLayout = new LinearLayout(this);
				currentLayout.setPadding(0, 7, 0, 0);
				currentLayout.setGravity(Gravity.LEFT);
				scrollBody.addView(currentLayout);
			}
			currentLayout.addView(img);
		}
    }

    public void fillCategoryLandscape() {
    	LinearLayout currentLayout = null;

    	DisplayMetrics metrics = new DisplayMetrics();
    	getWindowManager().getDefaultDisplay().getMetrics(metrics);
    	// Four columns beside the tabs; 1280 minus 200 gives 270 px cells.
    	LayoutParams params = new LayoutParams((metrics.widthPixels-MainMenuActivity.instance.getTabWidth())/4, (metrics.widthPixels-MainMenuActivity.instance.getTabWidth())/4);

		for(int i=0; i<selectedPointit.images.size(); i++) {
			ImageView img = new ImageView(this);
			img.setImageBitmap(getPreviewImage(nameToImageName(selectedPointit.images.get(i))));
			img.setLayoutParams(params);

			final int index = i;
			img.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					PointItManager.instance.selectedPointitIndex = index;
					AufReisen.group.showActivity(AufReisenPointItDetailActivity.class,selectedPointit.images.get(index));
				}
			});

			if (i%4 == 0) {
				currentLayout = new LinearLayout(this);
				currentLayout.setPadding(0, 7, 0, 0);
				currentLayout.setGravity(Gravity.LEFT);
				scrollBody.addView(currentLayout);
			}
			currentLayout.addView(img);
		}    	
    }
    
    public Bitmap getPreviewImage(String name) {
    	int resId = getResources().getIdentifier(name, "drawable", getPackageName());
    	
    	BitmapFactory.Options options = new BitmapFactory.Options();
    	// The decoder subsamples by a power of two, so 6 rounds down to 4 and a 1200 px wide
    	// drawable decodes about 300 px wide.
    	options.inSampleSize = 6;
    	
    	return BitmapFactory.decodeResource(getResources(), resId, options);    

    }
}
