/*
 * Robolectric tests for the vaccination-pass photos of a profile. takePhoto plays the camera app:
 * it registers PNG bytes for the output uri in the shadow content resolver and feeds the result
 * back to CameraHelper. waitForTitle then polls until the "index/count" title appears. The tests
 * step through the photos with wrap-around, delete the shown photo from the resolver and from the
 * user file, and check that an undecodable photo keeps its place.
 */
package de.tk.apps.android.reisen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class ImpfpassTest {

	/** Plays the camera app: it writes a photo to the uri it was given and reports the result. */
	private static Uri takePhoto(int result) throws Exception {
		Host.action();
		// The screen started by the action is expected to be CameraHelper, which asks the camera
		// for a photo with a result.
		CameraHelper helper = (CameraHelper) Host.next();
		Intent capture = shadowOf(helper).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		Uri photo = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		store(photo, png());
		// The result goes back with no data, so the helper must rely on the uri it chose; the
		// helper then has to finish itself.
		shadowOf(helper).receiveResult(capture, result, null);
		assertTrue(helper.isFinishing());
		Host.backToMainMenu();
		return photo;
	}

	private static byte[] png() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// Encodes an 8 by 6 RGB image as PNG bytes, so a real image decoder can read it.
		ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "png", png);
		return png.toByteArray();
	}

	private static void store(Uri uri, byte[] bytes) {
		// The supplier builds a new stream for each open, so the same uri can be read more than
		// once.
		shadowOf(Host.app().getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(bytes));
	}

	private static void waitForTitle(String title) throws Exception {
		// Waits up to about two seconds, 100 rounds of 20 ms, running queued work each round. The
		// final assertEquals then reports the actual title if it never appeared.
		for (int i = 0; i < 100 && !title.equals(Host.title()); i++) {
			Thread.sleep(20);
			Host.idle();
		}
		assertEquals(title, Host.title());
	}

	@Test
	public void photosAreTakenCycledWithWrapAndDeleted() throws Exception {
		Host.profiles("Anna");
		Host.tap(Host.screen(Profile.group), "Anna");
		Host.tap(Host.screen(Profile.group), "Impfpass-Fotos");
		Uri first = takePhoto(Activity.RESULT_OK);
		waitForTitle("1/1");
		// A cancelled capture adds no photo, so after the next successful capture the count is 2,
		// not 3.
		takePhoto(Activity.RESULT_CANCELED);
		Uri second = takePhoto(Activity.RESULT_OK);
		waitForTitle("1/2");
		assertEquals(2, UserManager.instance.currentUser().imageUris.size());

		ProfileImpfpassActivity photos = (ProfileImpfpassActivity) Host.screen(Profile.group);
		// Pressing right on the last photo wraps to the first (2/2 to 1/2), and pressing left on
		// the first wraps to the last.
		photos.pressedRight(null);
		assertEquals("2/2", Host.title());
		photos.pressedRight(null);
		assertEquals("1/2", Host.title());
		photos.pressedLeft(null);
		assertEquals("2/2", Host.title());

		// Delete removes the shown photo: its uri is deleted in the resolver and its Image element
		// leaves the user file, while the other photo stays.
		photos.pressedDelete(null);
		assertEquals("1/1", Host.title());
		assertTrue(shadowOf(Host.app().getContentResolver()).getDeletedUris().contains(second));
		assertTrue(Host.userFile().contains("<Image>" + first + "</Image>"));
		assertFalse(Host.userFile().contains("<Image>" + second + "</Image>"));

		photos.pressedDelete(null);
		assertEquals("0/0", Host.title());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes the bytes as a device does
	public void aPhotoThatCannotBeLoadedKeepsItsPlaceSoDeleteRemovesTheShownOne() throws Exception {
		Uri unreadable = Uri.parse("content://fotos/1");
		Uri photo = Uri.parse("content://fotos/2");
		store(unreadable, "kein Foto".getBytes("UTF-8"));
		store(photo, png());
		Host.withUsers("<User><Name>Anna</Name><Images><Image>" + unreadable + "</Image><Image>" + photo + "</Image></Images></User>");
		Host.tap(Host.screen(Profile.group), "Anna");
		Host.tap(Host.screen(Profile.group), "Impfpass-Fotos");
		waitForTitle("1/2");

		ProfileImpfpassActivity photos = (ProfileImpfpassActivity) Host.screen(Profile.group);
		photos.pressedRight(null);
		assertEquals("2/2", Host.title());
		photos.pressedDelete(null);
		assertEquals(Arrays.asList(photo), shadowOf(Host.app().getContentResolver()).getDeletedUris());
		assertEquals(Arrays.asList(unreadable), UserManager.instance.currentUser().imageUris);
	}
}
