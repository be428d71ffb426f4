/*
 * start(null) runs the app from StartupActivity with no stored tutorial flag, so the tutorial is
 * expected after the splash. The close button's click only records a start, which Host.next()
 * turns into the main menu. show() then prints and draws each screen in turn.
 */
package de.tk.apps.android.reisen;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a user would, in Robolectric: the splash screen, the tutorial on a first
 * start, and after a tap on its close button the main menu. Each screen's title and texts are
 * printed and the window is drawn to target/&lt;screen&gt;.png. Run it with
 * mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		Activity tutorial = Host.start(null);
		show(tutorial, tutorial.getTitle().toString());

		tutorial.findViewById(R.id.closeButton).performClick();
		Activity mainMenu = Host.next();
		// The main menu shows its titles in its own title view, so that text is printed instead of
		// the activity title.
		show(mainMenu, Host.title());
	}

	static void show(Activity screen, String title) throws Exception {
		String name = screen.getClass().getSimpleName();
		System.out.println("== " + name + " (title: " + title + ")");
		for (String text : Host.texts(screen.getWindow().getDecorView()))
			System.out.println("   " + text);

		View window = screen.getWindow().getDecorView();
		// The decor view must already be laid out, because createBitmap rejects a width or height
		// of 0.
		Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream("target/" + name + ".png");
		// PNG is lossless, so the quality of 100 is ignored.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("   picture: target/" + name + ".png");
	}
}
