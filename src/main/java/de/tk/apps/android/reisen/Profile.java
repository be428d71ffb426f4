/*
 * Shows a stack of child activities inside one tab. Each one is started in the local activity
 * manager under an identifier, and its window view becomes this group's content. The identifiers
 * are added to a static history list. back() removes the top identifier and restarts the activity
 * of the new top, while the back key does this only when more than one entry remains. The group
 * also handles the file-import result, opening the import screen or an error dialog. Each onCreate
 * resets the static group and history.
 */
package de.tk.apps.android.reisen;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import java.util.ArrayList;

public class Profile extends ActivityGroup {

   /**
    * Identifiers in the order they were shown; the last one is current. Every replaceView call
    * appends, so duplicates can occur.
    */
   public static ArrayList<String> history;
   private final static boolean animate = false; // whether or not activity change in this group should have a transition animation (slide)
   public static final int kDurationViewTransition = 100;
   public static Profile group; // static reference so we can start other activities
   
   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      group = this;
      history = new ArrayList<String>();
      
      // This root entry becomes history element 0, and back() never removes it because it requires
      // more than one entry.
      showActivity(ProfileActivity.class, "Profile");
   }
      
   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
       
	   // Only the import file request with RESULT_OK is handled. The chosen path arrives in the
	   // file browser's return extra.
	   if (requestCode == ProfileActivity.REQUEST_IMPORT_FILE) {
           if(resultCode == Activity.RESULT_OK) {
                String filePath = data.getStringExtra(
                    "ua.com.vassiliev.androidfilebrowser.filePathRet");
                		
                		// check if file seems valide, then load the ImportPass View or ompt error
                		if(UserManager.instance.canImportFile(filePath)){
                			// Uses the three-argument overload, which hands the path to the import
                			// screen under "extraString".
                			Profile.group.showActivity(ProfileImportPass.class, getString(R.string.profile_Import_title), filePath);
                		}else{
                			// The dialog is built with the parent activity, the tab host that
                			// contains this group, as its context.
                			AlertDialog.Builder adb = new AlertDialog.Builder(getParent());
                			adb.setTitle(getString(R.string.error));
                			adb.setMessage(getString(R.string.profile_Import_error));
                			adb.setNegativeButton(getString(R.string.button_ok), null);
                			adb.create().show();
                		}

            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
   
   /**
    * Adds CLEAR_TOP to the intent. Showing an identifier again still adds a second history entry.
    */
   public void showActivity(Class activityClass, String Identifier) {
      Intent intent = new Intent(this, activityClass).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      View view = getLocalActivityManager().startActivity(Identifier, intent).getDecorView();
      CustomMenu.hide();
      replaceView(view, Identifier);
   }
   
   /**
    * Unlike the overload above, this one adds no CLEAR_TOP flag and passes the value as the
    * "extraString" extra.
    */
   public void showActivity(Class activityClass, String Identifier, String extra) {
	      Intent intent = new Intent(this, activityClass).putExtra("extraString", extra);
	      View view = getLocalActivityManager().startActivity(Identifier, intent).getDecorView();
	      CustomMenu.hide();
	      replaceView(view, Identifier);
   }
   
   public void replaceView(View v, String activityId) {
      history.add(activityId);
      setContentView(v);
   }
   
   private void replaceViewAnimated(View v) {
   }
   
   /**
    * Calls back() once for each entry above the root. Example: a history of 4 gives idx 3, 2, 1,
    * which is 3 calls and leaves only the root.
    */
   public void gotoFirst() {
	   for (int idx = history.size() - 1; idx > 0; idx--) {
		   group.back();
	   }
   }
   
   public static void goBack() {
	   CustomMenu.hide();
	   group.back();
   }
   
   /**
    * Compares only the current top identifier with two title strings. Because the titles come from
    * getString, the result follows the active language.
    */
   public  boolean needSecondBack() {
	   if ((history.get(history.size() - 1)).equals(getString(R.string.profile_addinoculation_title)) 
			   || (history.get(history.size() - 1)).equals(getString(R.string.impfen_impfung_suchen_reiseimpfungen)))
		      return true;
	   return false;
   }
   
   /**
    * The history entry is removed before the restart. If an IllegalStateException is thrown, it is
    * swallowed, and the list stays shortened while the old view remains on screen.
    */
   public void back() {
      if (history.size() > 1) {
    	 try {
	    	  // Remove last element from history and start last element from history 
	         history.remove(history.size()-1);
	         LocalActivityManager manager = getLocalActivityManager();
	         int size = history.size() - 1;
	         String newId = history.get(size);
	         Intent lastIntent = manager.getActivity(newId).getIntent().addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	         final Window newWindow = manager.startActivity(newId, lastIntent);
	         setContentView(newWindow.getDecorView());
    	 }catch(IllegalStateException ex) {}
      }
   }
   
   @Override
   public void onPause() {
	  super.onPause();
	  try {
         // Passes pause and resume on to the embedded activities; any exception from them is
         // ignored.
         getLocalActivityManager().dispatchPause(isFinishing());
      } catch (Exception ignored) { }
   }
   
   @Override
   public void onResume() {
	   super.onResume();
      try {
    	  getLocalActivityManager().dispatchResume();
      } catch (Exception ignored) { }
   }
   
   @Override
   public void onBackPressed() {
      // Hands the press to the parent tab activity's own back handling.
      getParent().onBackPressed();
   }
   
   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
      // Returns true only when a history entry was removed. With a single entry it returns false,
      // and the key is not handled here.
      if (keyCode == KeyEvent.KEYCODE_BACK && history.size() > 1) {
    	group.back();
      } else {
         return false;
      }
      return true;
   }
}
