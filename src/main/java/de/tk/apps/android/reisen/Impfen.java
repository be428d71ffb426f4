/*
 * Hosts the screens of one tab inside a single window. Each child activity is started through the
 * LocalActivityManager under a string id, its decor view becomes the content, and the id is pushed
 * onto history. back pops the last id and restarts the screen now on top with its stored intent.
 * goBack and gotoFirst go through the static group, so onCreate must have run before they are
 * used.
 */
package de.tk.apps.android.reisen;

import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import java.util.ArrayList;

/**
 * ActivityGroup, welche die Navigation im Impfen Tab handled
 *
 */
public class Impfen extends ActivityGroup {
	
	public static Impfen group;
	
	public static ArrayList<String> history;
	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		group = this;
		
		history = new ArrayList<String>();
		showActivity(ImpfenActivity.class, getString(R.string.impfen_title));
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		LocalActivityManager manager = getLocalActivityManager();
		// Forwards the change only to the screen whose id is on top of history.
		String id = history.get(history.size()-1);
		manager.getActivity(id).onConfigurationChanged(newConfig);
	}
	
	public void showActivity(Class activityClass, String id) {
		// Tags the intent with callingActivity impfen; the three-argument variant passes
		// extraString instead.
		View view = getLocalActivityManager().startActivity(id,new Intent(this, activityClass).putExtra("callingActivity", "impfen")).getDecorView();
		replaceView(view, id);
	}
	
	public void showActivity(Class activityClass, String id, String extra) {
		View view = getLocalActivityManager().startActivity(id,new Intent(this, activityClass).putExtra("extraString", extra)).getDecorView();
		replaceView(view, id);
	}

	public void replaceView(View v, String id) {
		history.add(id);
		setContentView(v);
	}
	
	public void gotoFirst()
	{
		// Calls back once per screen stacked above the first, so a history of three ids takes two
		// calls.
		for (int i=history.size()-1; i>0; i--)
			group.back();
	}
	
	/**
	 * Statische Methode um von Kindern zurückzuspringen.
	 */
	public static void goBack()
	{
		group.back();
	}

	public void back() {
		// The first screen is never popped; the previous screen is restarted with the intent it
		// was last given.
		if(history.size() > 1){
			try{
				history.remove(history.size() - 1);
				LocalActivityManager manager = getLocalActivityManager();
				String id = history.get(history.size() - 1);
				Intent lastIntent = manager.getActivity(id).getIntent();
				Window newWindow = manager.startActivity(id, lastIntent);
				setContentView(newWindow.getDecorView());
			    manager.dispatchResume();
			}
		catch (IllegalStateException e) {
			}
		}
	}
	
	@Override
	public void onPause() {
	    super.onPause();
	    try
	    {
	    	getLocalActivityManager().dispatchPause(isFinishing());	
	    }
	    catch(Exception e){}
	    
	}

	@Override
	public void onResume() {
	    super.onResume();
 	    try
 	    {
		
 	      getLocalActivityManager().dispatchResume();	
 	    }
 	    catch(Exception e){}
	}
	
	public void onBackPressed() {
		getParent().onBackPressed();
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Returning false leaves the back key to default handling when only the first screen is
		// shown.
		if(keyCode == KeyEvent.KEYCODE_BACK && history.size() > 1){
			group.back();
		}
		else return false;
		return true;
	}

}
