/*
 * Shows the user profiles as a list with one tappable row per user. When there are no users, it
 * shows a single add button filling the screen instead. It also sets the host's action button to
 * open a pop-up menu for adding, importing or exporting profiles. reload() rebuilds the view from
 * UserManager.instance.user; onCreate runs it, and so does every onResume, so users added
 * elsewhere appear on return. onResume also rebuilds the menu each time, so the import and export
 * entries follow the current storage state and user count.
 */
package de.tk.apps.android.reisen;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;

public class ProfileActivity extends Activity {


    /**
     * Holds this activity so the anonymous menu listener can pass it as the Intent context, since
     * inside that listener "this" is the listener.
     */
    Activity activityForButton;
    //Constants
    public static final int REQUEST_ADD_USER = 1;
    /**
     * Request code for the file browser; getParent() starts the browser, so the result is
     * delivered to the containing activity rather than to this one.
     */
    public static final int REQUEST_IMPORT_FILE = 2;

    /**
     * Holds one row per user and is emptied at the start of every reload.
     */
    LinearLayout scrollBody;
    // The full-size add button of the last reload, if it added one.
    RelativeLayout newProfileButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_list);

        activityForButton = this;
        scrollBody = (LinearLayout) findViewById(R.id.scrollBody);
        reload();
	}
	
	@Override
	public void onResume() {
        super.onResume();
        MainMenuActivity.instance.setTitle(getString(R.string.profile_title));

        // The selection values match the ids given to the menu items below: 0 adds, 1 imports, 2
        // exports. Cancel (3) matches no case and only hides the menu.
        CustomMenu.OnMenuItemSelectedListener mItemSelectedListener = new CustomMenu.OnMenuItemSelectedListener() {
            public void MenuItemSelectedEvent(Integer selection) {
                switch (selection) {
                    case 0:
                        Profile.group.showActivity(ProfileAddUserActivity.class, getString(R.string.profile_add_title));
                        break;
                    case 1:
                        Intent fileExploreIntent = new Intent(
                                "ua.com.vassiliev.androidfilebrowser.SELECT_FILE_ACTION",
                                null,
                                activityForButton,
                                FileBrowserActivity.class
                        );

                        // Started through the containing activity, so the browser's result goes
                        // there and not to this embedded activity.
                        getParent().startActivityForResult(fileExploreIntent, REQUEST_IMPORT_FILE);
                        break;
                    case 2:
                        Profile.group.showActivity(ProfileCheckToExport.class, getString(R.string.profile_export_title));
                        break;
                }

                CustomMenu.hide();
            }

        };

		
		ArrayList<CustomMenu.CustomMenuItem> menuItems = new ArrayList<CustomMenu.CustomMenuItem>();
        //Add Items
        menuItems.add(new CustomMenu.CustomMenuItem(getString(R.string.profile_add_title), 0, true));
        // Import and export are listed only while external storage is mounted. With no users,
        // export is still listed, but with false instead of true as its last argument.
        if( hasStorage() ) {
            menuItems.add(new CustomMenu.CustomMenuItem(getString(R.string.menu_import), 1, true));
            if (UserManager.instance.user.size() != 0) {
                menuItems.add(new CustomMenu.CustomMenuItem(getString(R.string.menu_export), 2, true));
            } else {
                menuItems.add(new CustomMenu.CustomMenuItem(getString(R.string.menu_export), 2, false));
            }
        }
        menuItems.add(new CustomMenu.CustomMenuItem(getString(R.string.button_cancel), 3, true));

        // Declared final so the action button's click handler can show it, passing the tapped
        // view.
        final CustomMenu menu = new CustomMenu(this, mItemSelectedListener, menuItems);

        //Set Button
        MainMenuActivity.instance.setActionButton(R.drawable.btn_neuesprofil, new View.OnClickListener() {
            public void onClick(View v) {
                menu.show(v);
            }
        });

        // Runs on every resume so that profiles added or imported while another screen was shown
        // are listed. On first display it runs a second time after onCreate.
        reload();



    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void reload() {

        // Clears the old rows and add button first so that repeated reloads don't stack duplicates.
        scrollBody.removeAllViews();
        ((RelativeLayout) findViewById(R.id.LinearParent)).removeView(newProfileButton);

        // With no users, inflates btn_new_profile to fill LinearParent and keeps it in
        // newProfileButton so the next reload can remove it.
        if( UserManager.instance.user.size() == 0 ) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

            RelativeLayout parent = (RelativeLayout) findViewById( R.id.LinearParent );


            RelativeLayout addLayout = (RelativeLayout)getLayoutInflater().inflate( R.layout.btn_new_profile, null );
            addLayout.setLayoutParams(params);

            Button button = (Button) addLayout.findViewById(R.id.centerAdd);
            button.setOnClickListener( new View.OnClickListener() {
                public void onClick( View v ) {
                    Profile.group.showActivity( ProfileAddUserActivity.class, getString( R.string.profile_add_title ) );
                }
            });

            parent.addView( addLayout );
            newProfileButton = addLayout;

        }
        else {

            // Rows are full width and Const.TABLE_CELL_HEIGHT tall. They alternate by index: 0
            // uses list_element, 1 uses list_element_blue, 2 uses list_element again.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Const.TABLE_CELL_HEIGHT);

            for (int i = 0; i < UserManager.instance.user.size(); i++) {

                final UserManager.User user = UserManager.instance.user.get(i);
                Button mainMenuButton;
                if (i % 2 == 0) {
                    mainMenuButton = (Button) getLayoutInflater().inflate(R.layout.list_element, null);
                } else {
                    mainMenuButton = (Button) getLayoutInflater().inflate(R.layout.list_element_blue, null);
                }
                mainMenuButton.setLayoutParams(params);
                mainMenuButton.setText(user.name);
                mainMenuButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Selects the tapped user in UserManager first, then hides any open menu
                        // and opens the detail screen titled with the user's name.
                        UserManager.instance.selectUser(user);

                        CustomMenu.hide();
                        Profile.group.showActivity(ProfileUserDetailActivity.class, user.name);
                    }
                });

                scrollBody.addView(mainMenuButton);
            }

        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        // Hides the pop-up menu before the configuration change is passed on.
        CustomMenu.hide();

        super.onConfigurationChanged(newConfig);
    }

    /**
     * Returns true only when the state equals MEDIA_MOUNTED, so read-only or absent storage gives
     * false.
     */
    public static boolean hasStorage() {
            String state = Environment.getExternalStorageState();

            if (Environment.MEDIA_MOUNTED.equals(state)) {
                    return true;
            }
            return false;
    }
}
