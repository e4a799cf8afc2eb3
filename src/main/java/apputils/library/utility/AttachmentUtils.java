/*
 * Starts camera-capture and gallery-pick intents for photo attachments. The outcome goes to
 * onActivityResult of the fragment when one is given, otherwise to the activity. The camera path
 * first prepares an empty file in the public pictures directory and passes its file Uri as the
 * output target, so the captured image is written to that file. Both paths first check that some
 * app can handle the intent. They show a toast instead when none can, or when the file can't be
 * created.
 */
package apputils.library.utility;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import apputils.library.R;
import apputils.library.widget.CustomToast;

import java.io.File;
import java.io.IOException;

public final class AttachmentUtils {
    private static final String TAG = AttachmentUtils.class.getSimpleName();
    /**
     * Request codes that onActivityResult receives: 1 marks a camera capture and 2 marks a gallery
     * pick.
     */
    public static final int TAG_PHOTO_FROM_CAMERA = 1;
    public static final int TAG_PHOTO_FROM_GALLERY = 2;

    /**
     * @see #fromCamera(Activity, Fragment, String)
     */
    public static void fromCamera(Activity activity, String fileName) {
        fromCamera(activity, null, fileName);
    }


    /**
     * Helper method for sending intent to take photo from camera, storing it
     * under the given file name in the public pictures directory.
     */
    public static void fromCamera(Activity activity, Fragment fragment, String fileName) {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // resolveActivity returns null when no installed app handles image capture, and starting
        // the intent then would throw, so only a toast is shown.
        if (takePictureIntent.resolveActivity(activity.getPackageManager()) != null) {
            File photoFile = null;
            try {
                File storageDir = Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES);

                if (!storageDir.exists()) {
                    storageDir.mkdirs();
                }

                // A file that already exists under this name is reused as the output target
                // instead of being recreated.
                photoFile = new File(storageDir, fileName);

                if (!photoFile.exists()) {
                    photoFile.createNewFile();
                }

            } catch (IOException exc) {
                // Error occurred while creating the File
                photoFile = null;
                Logger.e(TAG, "Error creating image", exc);
                CustomToast.shortToast(activity,
                        activity.getString(R.string.toast_file_create_error));
            }

            if (photoFile != null && photoFile.exists()) {
                // EXTRA_OUTPUT tells the camera app where to write the full image, so the caller
                // reads the photo from this file rather than from the result Intent.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                if (fragment == null)
                    activity.startActivityForResult(takePictureIntent, TAG_PHOTO_FROM_CAMERA);
                else
                    fragment.startActivityForResult(takePictureIntent, TAG_PHOTO_FROM_CAMERA);
            }
        } else {
            CustomToast.shortToast(activity, R.string.toast_camera_app_not_available);
        }
    }

    /**
     * @see #fromGallery(Activity, Fragment)
     */
    public static void fromGallery(Activity activity) {
        fromGallery(activity, null);
    }

    /**
     * Helper method for sending intent to open gallery.
     * Use onActivityResult callback to get result data by checking request code param.
     */
    public static void fromGallery(Activity activity, Fragment fragment) {
        // ACTION_PICK on the external images Uri lets the user choose an existing image, and its
        // Uri comes back as the result Intent's data.
        Intent pickPhoto = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        if (pickPhoto.resolveActivity(activity.getPackageManager()) != null) {
            if (fragment == null)
                activity.startActivityForResult(pickPhoto, TAG_PHOTO_FROM_GALLERY);
            else
                fragment.startActivityForResult(pickPhoto, TAG_PHOTO_FROM_GALLERY);
        } else {
            CustomToast.shortToast(activity, R.string.toast_gallery_app_not_available);
        }
    }
}
