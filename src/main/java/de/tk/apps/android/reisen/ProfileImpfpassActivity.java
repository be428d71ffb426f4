/*
 * Shows the current user's stored photos one at a time, with left and right buttons, swipe
 * gestures and a delete action. Each resume reloads all photo URIs on a background thread into
 * down-sampled, EXIF-rotated bitmaps, which are handed to the UI thread. The order of bitmaps
 * matches the user's imageUris list, so currentImage indexes both, and deleting removes the same
 * index from each. Two stacked ImageViews let setImage keep the previous picture for the slide
 * animations. The action button opens CameraHelper to add a photo.
 */
package de.tk.apps.android.reisen;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class ProfileImpfpassActivity extends Activity
{
    /**
     * These swipe limits are compared directly with raw MotionEvent distances and velocities.
     */
    private static final int SWIPE_MIN_DISTANCE = 90;
    private static final int SWIPE_MAX_OFF_PATH = 250;
    private static final int SWIPE_THRESHOLD_VELOCITY = 150;
    ArrayList<Bitmap> bitmaps;
    /**
     * Zero-based index into both bitmaps and the user's imageUris.
     */
    int currentImage = 0;
    private GestureDetector gestureDetector;
    View.OnTouchListener gestureListener;
    /**
     * Set only by the first instance created. Later instances leave it pointing at that first one.
     */
    public static ProfileImpfpassActivity instance;
    ImageView imageView;
    ImageView imageView2;
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.impfpass_foto);

        if(instance == null)
        {
            instance = this;
        }

        imageView = (ImageView)findViewById(R.id.imageView);
        imageView2 = (ImageView)findViewById(R.id.imageView2);
        // imageView is the only view wired to swipe gestures.
        gestureDetector = new GestureDetector(new SwipeDetector());
        gestureListener = new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                return gestureDetector.onTouchEvent(event);
            }
        };
        imageView.setOnTouchListener(gestureListener);
        bitmaps = new ArrayList<Bitmap>();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        MainMenuActivity.instance.setActionButton(R.drawable.btn_fotohinzuf, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                startActivity(new Intent(ProfileImpfpassActivity.this, CameraHelper.class));
            }
        });

        // Loading on every resume also picks up photos added through the camera screen.
        loadImages();
    }

    public void setImage()
    {
        // The title shows a one-based position, for example index 2 of 5 gives "3/5", and an empty
        // list gives "0/0".
        MainMenuActivity.instance.setTitle((bitmaps.size() == 0 ? currentImage : currentImage+1)+ "/" + bitmaps.size()); 
        if(bitmaps.size() > 0)
        {
            // The outgoing picture is copied to imageView2 so the animation can slide it out while
            // the new one slides in.
            imageView2.setImageDrawable(imageView.getDrawable());
            // An entry that failed to load is null here and clears the view.
            imageView.setImageBitmap(bitmaps.get(currentImage));
        }
        else
        {
            imageView2.setImageDrawable(null);
            imageView.setImageBitmap(null);
        }
    }
    
    public void pressedLeft(View v)
    {
        currentImage--;
        if(currentImage < 0)
        {
            // Stepping left from the first image wraps to the last one. With four images, index 0
            // becomes 3. With none, the index becomes -1 and is reset to 0.
            currentImage = bitmaps.size()-1;
            if(currentImage < 0)
            {
                currentImage = 0; 
            }
        }
        setImage();
        animationRight();
    }
    
    public void pressedDelete(View v)
    {
        if(bitmaps.size() > 0)
        {
            // The photo is deleted through the content resolver first. Its URI and bitmap are then
            // removed at the same index, which keeps both lists aligned.
            getContentResolver().delete(UserManager.instance.currentUser().imageUris.get(currentImage), null, null);
            UserManager.instance.currentUser().imageUris.remove(currentImage);
            UserManager.instance.save();
            bitmaps.remove(currentImage);
            // Moves to the image before the deleted one, wrapping to the last, and refreshes the
            // view and title.
            pressedLeft(null);
        }
    }
    
    public void pressedRight(View v)
    {
        currentImage++;
        // Stepping past the last image wraps to index 0. An empty list also ends at 0.
        if(currentImage >= bitmaps.size())
        {
            currentImage = 0;
        }
        setImage();
        animationLeft();
    }

    public void animationLeft()
    {
        // The new image slides in from the right edge while the old one slides out to the left,
        // both over 150 ms.
        TranslateAnimation transanim = new TranslateAnimation(imageView.getWidth(), 0, 0, 0);
        transanim.setDuration(150);
        imageView.startAnimation(transanim);
       
        TranslateAnimation transanim2 = new TranslateAnimation(0, -imageView.getWidth(), 0, 0);
        transanim2.setDuration(150);
        // After the animation ends, imageView2 returns to its layout position, where it stays
        // covered by imageView.
        transanim2.setFillAfter(false);
        imageView2.startAnimation(transanim2);
    }

    public void animationRight()
    {
        // Mirror of animationLeft: the new image enters from the left and the old one leaves to
        // the right.
        TranslateAnimation transanim = new TranslateAnimation(-imageView.getWidth(), 0, 0, 0);
        transanim.setDuration(150);
        imageView.startAnimation(transanim);
        
        TranslateAnimation transanim2 = new TranslateAnimation(0, imageView.getWidth(), 0, 0); 
        transanim2.setDuration(150);
        transanim2.setFillAfter(false);
        imageView2.startAnimation(transanim2);
    }

    public Bitmap loadBitmap(Uri uri)
    {
            Bitmap bm = null;
            InputStream stream = null;
            BufferedInputStream bufferedStream = null;
            try
            {
                ContentResolver cr = getContentResolver();
                stream = cr.openInputStream(uri);
                bufferedStream = new BufferedInputStream(stream, 8192); // 8 KB buffer
                BitmapFactory.Options options = new BitmapFactory.Options();
                // A sample size of 4 decodes every fourth pixel in each direction, so a 3264×2448
                // photo becomes 816×612, a sixteenth of the memory.
                options.inSampleSize = 4;
                bm = BitmapFactory.decodeStream(stream, null, options);
                Matrix matrix = new Matrix();
                float rotation = rotationForImage(this, uri);
                // Only a non-zero EXIF rotation creates a rotated, filtered copy. Otherwise the
                // decoded bitmap is returned unchanged.
                if (rotation != 0f)
                {
                    matrix.preRotate(rotation);
                    bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
                }
            }
            
            catch(Exception e)
            {
                // Any failure while opening, decoding or rotating is logged, and bm keeps whatever
                // it held at that point, which is null if decoding had not finished.
                e.printStackTrace();
            }
            finally
            {
                // Both streams are closed separately, each one guarded against its own
                // IOException.
                if(bufferedStream != null)
                {
                    try
                    {
                        bufferedStream.close();
                    }
                    catch(IOException e)
                    {
                        e.printStackTrace();
                    }
                }
                if(stream != null)
                {
                    try
                    {
                        stream.close();
                    }
                    catch(IOException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
            return bm;
    }
    
    public void loadImages()
    {
        // The list is emptied at once and then replaced as a whole once loading finishes.
        bitmaps.clear();
        // The dialog is attached to the parent activity and cannot be cancelled, which blocks the
        // screen until the UI-thread callback dismisses it.
        final ProgressDialog dialog = new ProgressDialog(getParent());
        dialog.show();
        dialog.setTitle("Bitte warten");
        dialog.setMessage("Die Fotos werden geladen...");
        dialog.setCancelable(false);
        
        new Thread(new Runnable()
        {
            public void run()
            {
                boolean hasNewBitmap = false;
                boolean errorOccured = false;
                // Filled here and handed to the UI thread, which alone touches bitmaps.
                final ArrayList<Bitmap> loaded = new ArrayList<Bitmap>();
                
                for(final Uri uri : UserManager.instance.currentUser().imageUris)
                {
                    // A photo that can't be loaded keeps its place as null, so an index of
                    // bitmaps is also the index of its uri.
                    Bitmap bitmap = null;
                    try
                    {
                        bitmap = loadBitmap(uri);
                        if(bitmap != null)
                        {
                            hasNewBitmap = true;
                        }
                    }
                    catch(Error e)
                    {
                        errorOccured = true;
                    }
                    catch(Exception e)
                    {
                        errorOccured = true;
                    }
                    loaded.add(bitmap);
                }
                
                final boolean needUpdate = hasNewBitmap;
                final boolean showError = errorOccured;
                
                // The result flags are copied into finals so the UI runnable can read them.
                runOnUiThread(new Runnable()
                {
                    public void run()
                    {
                        bitmaps = loaded;
                        // setImage runs only when at least one photo decoded. Otherwise the view
                        // and title keep their previous state.
                        if(needUpdate == true)
                        {
                            setImage();
                        }
                        dialog.dismiss();
                        if(showError == true)
                        {
                            AlertDialog.Builder alert = new AlertDialog.Builder(getParent());
                            alert.setTitle("Achtung");
                            alert.setMessage("Es konnten nicht alle Bilder geladen werden.");
                            alert.setNegativeButton(getString(R.string.button_ok), null);
                            alert.create().show();
                        }
                    }
                });
            }
        }).start();
    }
    
    public float rotationForImage(Context context, Uri uri)
    {
        float result = 0f;
        ExifInterface exif;
        try
        {
            // The EXIF data is read from a file path resolved from the URI. On an IOException the
            // rotation stays 0.
            exif = new ExifInterface(getRealPathFromURI(uri));
            result = exifOrientationToDegrees(exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL));
        }
        catch(IOException e)
        {

        }
        return result;
    }

    private static float exifOrientationToDegrees(int exifOrientation)
    {
        if(exifOrientation == ExifInterface.ORIENTATION_ROTATE_90)
        {
            return 90f;
        }
        else if(exifOrientation == ExifInterface.ORIENTATION_ROTATE_180)
        {
            return 180f;
        }
        else if(exifOrientation == ExifInterface.ORIENTATION_ROTATE_270)
        {
            return 270f;
        }
        // Every orientation other than the three plain rotations, including mirrored ones, yields
        // 0.
        return 0f;
    }
    
    public String getRealPathFromURI(Uri contentUri)
    {
        String result;
        try
        {
            String[] proj =
            { MediaStore.Images.Media.DATA };
            // Looks up the file path in the media store's DATA column. If the query or lookup
            // throws, the URI's own path is used instead.
            Cursor cursor = managedQuery(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            result = cursor.getString(column_index);
        }
        catch (Exception e)
        {
            result = contentUri.getPath();
        }
        return result;
    }

    class SwipeDetector extends GestureDetector.SimpleOnGestureListener
    {
        @Override
        public boolean onDown(MotionEvent e)
        {
            // Returning true from onDown lets the detector go on to report the fling for this
            // touch.
            return true;
        }
        
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
        {
            try
            {
                // Gestures that drift more than SWIPE_MAX_OFF_PATH vertically are ignored.
                if(Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
                {
                    return false;
                }
                // A fast leftward swipe shows the next image and a rightward one the previous. For
                // example, a finger moving from x 400 to x 250 at over 150 counts as leftward
                // because the difference of 150 is above 90.
                if(e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY)
                {
                    pressedRight(null);
                }
                else if(e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY)
                {
                    pressedLeft(null);
                }
            }
            catch(Exception e)
            {
            }
            // Every path returns false, and exceptions thrown inside the handling are swallowed.
            return false;
        }
    }
}
