/*
 * Robolectric shadows that return the tab host, tab specs, tab activity and activity groups to
 * their framework behaviour, plus one shadow that answers the SDK sandbox check. Shadow classes
 * with no implementation methods let every call reach the framework method. RealActivityGroup and
 * RealTabActivity extend RealParentActivity, so the real getParent also applies to activity groups
 * and tab activities.
 */
package de.tk.apps.android.reisen;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part under Robolectric, named in robolectric.properties. Robolectric fakes TabHost,
 * its TabSpec, TabActivity.getTabHost and Activity.getParent, so that tab screens never start and
 * embedded screens have no parent for their dialogs; these pass-through shadows bring back the
 * framework code. On SDK 35 every LocalActivityManager start asks the SDK sandbox, which
 * Robolectric cannot answer; here no intent is a sandbox intent.
 */
public class HostShadows {

	@Implements(Activity.class)
	public static class RealParentActivity extends ShadowActivity {
		@RealObject
		Activity activity;

		@Implementation
		protected Activity getParent() {
			// Reads the framework's private mParent field, which is the value the framework's own
			// getParent returns; it stays null for an activity that nothing has embedded.
			return ReflectionHelpers.getField(activity, "mParent");
		}
	}

	@Implements(ActivityGroup.class)
	public static class RealActivityGroup extends RealParentActivity {
	}

	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	@Implements(TabActivity.class)
	public static class RealTabActivity extends RealActivityGroup {
	}

	/**
	 * Named by string because the class is not in the public SDK, which isInAndroidSdk = false
	 * also tells Robolectric.
	 */
	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
	public static class NoSdkSandbox {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			// Answering false for every context and intent sends each start down the ordinary
			// activity path.
			return false;
		}
	}
}
