/*
 * onCreate reserves an empty JPEG entry in MediaStore and starts the camera with that entry's uri
 * as the output target. The uri is kept in a field because the result callback only gets a result
 * code. That callback then either keeps the entry and saves it with the current user, or deletes
 * it again.
 */
package de.tk.apps.android.reisen;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

/**
 * Asks the camera app for a photo of the Impfpass. The photo is written to a new MediaStore image,
 * whose uri is added to the current user when the camera reports success.
 */
public class CameraHelper extends Activity {

	private static final int REQUEST_IMAGE_CAPTURE = 1;

	private Uri imageUri;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		// The entry must exist before the camera starts, since EXTRA_OUTPUT tells the camera where
		// to write.
		imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(intent, REQUEST_IMAGE_CAPTURE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Other request codes are ignored and leave this screen open.
		if (requestCode == REQUEST_IMAGE_CAPTURE) {
			if (resultCode == RESULT_OK) {
				UserManager.instance.currentUser().imageUris.add(imageUri);
				UserManager.instance.save();
			} else {
				// No photo was taken, so the empty image entry is removed again.
				getContentResolver().delete(imageUri, null, null);
			}
			finish();
		}
	}
}
