/*
 * Hosts several child screens inside one window by starting them through the LocalActivityManager
 * and swapping each child's decor view in as this group's content. A static list of child ids
 * works as a back stack: showActivity pushes an id and shows that child, and back destroys the top
 * child, pops its id, then restarts the child below with its stored intent and resumes it. The
 * static group and history are set in onCreate, so child screens can call AufReisen.group only
 * after that has run. Pause, resume and configuration changes are forwarded to the children.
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

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;

public class AufReisen extends ActivityGroup {

	/**
	 * Static so child screens can open new screens or go back without holding a reference; it is
	 * null until onCreate runs.
	 */
	public static AufReisen group;
	/**
	 * Child ids in start order; the last entry is the visible child and entry 0 is the root
	 * screen, which back never removes.
	 */
	public static ArrayList<String> history;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		group = this;
		history = new ArrayList<String>();

		// The root screen is pushed first, so it always sits at index 0 of history.
		showActivity(AufReisenActivity.class, "Auf Reisen");
	}

	public void showActivity(Class activity, String Identifier) {
		Intent intent = new Intent(this, activity);

		// The Identifier is the key under which the manager tracks this child; replaceView pushes
		// the same string so back can look the child up again.
		Window window = getLocalActivityManager().startActivity(Identifier, intent);

		View view = window.getDecorView();

		replaceView(view, Identifier);
	}

	public void showActivity(Class activity, String Identifier, String extra) {
		// The extra travels under the key extraString; AufReisenActivity passes the same title
		// string as both id and extra for its detail screens.
		Intent intent = new Intent(this, activity).putExtra("extraString", extra);

		Window window = getLocalActivityManager().startActivity(Identifier, intent);

		View view = window.getDecorView();

		replaceView(view, Identifier);
	}

	public void replaceView(View v, String activityId) {
		// Every call pushes, even for an id already present, so a repeated id leaves duplicate
		// entries.
		history.add(activityId);
		setContentView(v);
	}

	public void gotoFirst() {
		// Runs size-1 times and each back pops one entry, leaving only the root; with four
		// entries, i takes 3, 2 and 1, so there are three pops.
		for (int i=history.size()-1;i>0;i--) {
			group.back();
		}
		
	}
	
	public static void goBack() {
		group.back();
	}

	public void back() {
		// With one entry left, the root is showing and nothing is popped.
		if(history.size() > 1) {
            try {
            LocalActivityManager mgr = getLocalActivityManager();

			// The top child is destroyed and its records removed before its id is popped, so a
			// later showActivity with the same id starts a fresh child.
			destroyActivityWorkAround(history.get(history.size()-1));
            
			history.remove(history.size()-1);

			String lastId = history.get(history.size()-1);
			
			// Reusing the stored intent keeps extras such as extraString for the screen being
			// revealed.
			Intent lastIntent = mgr.getActivity(lastId).getIntent();
			
			Window newWindow = mgr.startActivity(lastId, lastIntent);
			
			setContentView(newWindow.getDecorView());
			// Resumes the revealed child so its onResume runs again and resets the shared title
			// and action button.
			mgr.dispatchResume();
            } catch(IllegalStateException e) {}
		}
	}

	@Override
    public void onConfigurationChanged(Configuration newConfig)
    {
		super.onConfigurationChanged(newConfig);
		LocalActivityManager mgr = getLocalActivityManager();

		// Only the visible child is told about the change; history is never empty after onCreate.
		String lastId = history.get(history.size()-1);
		
		mgr.getActivity(lastId).onConfigurationChanged(newConfig);
    }
    
    @Override
    public void onPause()
    {
    	super.onPause();
        try { 
        	// Passes isFinishing so the manager knows whether the children should be finished as
        	// well.
        	getLocalActivityManager().dispatchPause(isFinishing()); 
        } catch (Exception e)
        {
        }
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
        try { 
        	getLocalActivityManager().dispatchResume(); 
        } catch (Exception e)
        {
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent msg)
    {
    	// On a child screen Back pops one level; at the root it returns false so the key gets
    	// default handling.
    	if (keyCode==KeyEvent.KEYCODE_BACK && history.size() > 1) {
    		group.back();
            return true;    		
    	}
    	
    	return false;
    }

    @Override
    public void onBackPressed() {
        getParent().onBackPressed();
    }

    // Removes the activity record from LocalActivityManager's private bookkeeping so the id can be reused
    public boolean destroyActivityWorkAround (String id) {
        // Becomes false only when there is no manager; a failing reflection step still returns
        // true.
        boolean destroyed = true;
        LocalActivityManager activityManager = getLocalActivityManager();

        if(activityManager != null) {
        	activityManager.destroyActivity(id, false);
	        
	        Field mActivitiesField;
	        Map<String, Object> mActivities;
	        try {
				// The fields are looked up by their private names; if a field does not exist,
				// getDeclaredField throws and the catch below ends the cleanup.
				mActivitiesField = LocalActivityManager.class.getDeclaredField("mActivities");
				if (mActivitiesField != null) {
					mActivitiesField.setAccessible(true);
					mActivities = (Map<String, Object>) mActivitiesField.get(activityManager);
					if(mActivities != null) {
					    mActivities.remove(id);
					}
					Field mActivityArrayField = LocalActivityManager.class.getDeclaredField("mActivityArray");
					if(mActivityArrayField != null) {
					    mActivityArrayField.setAccessible(true);
					    ArrayList<Object> mActivityArray = (ArrayList<Object>) mActivityArrayField.get(activityManager);
					    if(mActivityArray != null) {
					        // The loop breaks right after removing the record, because continuing
					        // to iterate a list it has just changed would throw.
					        for(Object record : mActivityArray) {
					            Field idField = record.getClass().getDeclaredField("id");
					            if(idField!=null) {
					                idField.setAccessible(true);
					                String recordId = (String) idField.get(record);
					                if(id.equals(recordId)) {
					                    mActivityArray.remove(record);
					                    break;
					                }
					            }
					        }
					    }
					}
				}
	        } catch (Exception e) {
	        }
        } else {
        	destroyed = false;
        }
        
        return destroyed;
	}
}
