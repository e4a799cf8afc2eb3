/*
 * Shrinks an image kept in the app's own storage to roughly half the screen size and rewrites it
 * as PNG, together with the load and save helpers this relies on. resizePrivateStorageBitmap first
 * decodes only the bounds, then picks a power-of-two sample size with calculateInSampleSize. It
 * then decodes the scaled pixels and saves them under the same file name. Each load and save
 * helper uses the app's external files directory and falls back to the internal files directory
 * when getExternalFilesDir returns null. As a result, the bounds, pixel and save steps all resolve
 * one name to the same place.
 */
package apputils.library.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {
    private static final String TAG = BitmapUtil.class.getSimpleName();

    /**
     * Load Bitmap from a BitmapDrawable resource.
     */
    public static Bitmap getBitmap(Context context, @DrawableRes int id) {
        // The cast requires id to name a bitmap drawable; a vector or shape drawable throws
        // ClassCastException here.
        Drawable drawable = context.getResources().getDrawable(id);
        return (((BitmapDrawable) drawable).getBitmap());
    }

    /**
     * Downsample a bitmap and save it back in the private storage.
     */
    public static boolean resizePrivateStorageBitmap(Context context, String fileName) {
        boolean result = false;
        BitmapFactory.Options options = loadBitmapOptionsFromPrivateExternalStorage(context, fileName);
        // A file that is missing or can't be decoded leaves the bounds at -1 and reports false.
        if (options != null && options.outWidth > 0 && options.outHeight > 0) {
            // The target is half the screen in each dimension, e.g. a 1080x1920 screen gives
            // reqWidth 540 and reqHeight 960.
            int reqHeight = context.getResources().getDisplayMetrics().heightPixels / 2;
            int reqWidth = context.getResources().getDisplayMetrics().widthPixels / 2;
            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
            // A sample size of 1 means the image already fits, so the file is left untouched and
            // the call still reports success.
            if (options.inSampleSize > 1) {
                // The options came from a bounds-only decode; clearing inJustDecodeBounds makes
                // the second decode return pixels, scaled by the chosen inSampleSize.
                options.inJustDecodeBounds = false;
                Bitmap bitmap = loadBitmapFromPrivateExternalStorage(context, fileName, options);
                result = saveBitmapToPrivateExternalStorage(context, fileName, bitmap);
            } else {
                result = true;
            }
        }
        return result;
    }

    /**
     * Returns the smallest power of two s for which (height/2)/s fits reqHeight and (width/2)/s
     * fits reqWidth, or 1 when the image already fits. Example: width 4000, height 3000, reqWidth
     * 540, reqHeight 960 give halves 2000 and 1500. s=1 fails on 1500>960 and s=2 fails on
     * 1000>540, while s=4 gives 500 and 375, so 4 is returned and a 1000x750 bitmap is decoded.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            // Half of the raw height and width
            final int heightRatio = height / 2;
            final int widthRatio = width / 2;

            // Double inSampleSize until both halved dimensions fit within the
            // requested height and width
            while ((heightRatio / inSampleSize) > reqHeight
                    || (widthRatio / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Load a BitmapFactory.Options from the app's private external files directory.
     */
    public static BitmapFactory.Options loadBitmapOptionsFromPrivateExternalStorage(
            Context context, String fileName) {
        BitmapFactory.Options options = null;
        if (fileName != null) {
            File dir = context.getExternalFilesDir(null);
            if (dir == null) {
                options = loadBitmapOptionsFromPrivateStorage(context, fileName);
            } else {
                File photoFile = new File(dir, fileName);
                if (photoFile != null) {
                    // First decode with inJustDecodeBounds=true to check dimensions
                    options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    // Only outWidth and outHeight are filled and no pixels are allocated, so a
                    // non-null result does not prove the file exists or decodes; callers must
                    // check the bounds.
                    BitmapFactory.decodeFile(photoFile.getPath(), options);
                }
            }
        }
        return options;
    }

    /**
     * Load a BitmapFactory.Options from a private context folder.
     */
    public static BitmapFactory.Options loadBitmapOptionsFromPrivateStorage(Context context,
                                                                            String fileName) {
        BitmapFactory.Options options;
        if (fileName == null) {
            options = null;
        } else {
            try {
                options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                // Unlike the external-directory path, a missing internal file gives null options
                // rather than options with unset bounds.
                FileInputStream is = context.openFileInput(fileName);
                BitmapFactory.decodeStream(is, null, options);
                is.close();
            } catch (FileNotFoundException e) {
                Logger.e(TAG, e);
                options = null;
            } catch (IOException e) {
                Logger.e(TAG, e);
                options = null;
            }
        }
        return options;
    }

    /**
     * Load a bitmap from the app's private external files directory.
     */
    public static Bitmap loadBitmapFromPrivateExternalStorage(Context context, String fileName,
                                                              BitmapFactory.Options options) {
        Bitmap bitmap = null;
        if (fileName != null) {
            File dir = context.getExternalFilesDir(null);
            if (dir == null) {
                bitmap = loadBitmapFromPrivateStorage(context, fileName, options);
            } else {
                File photoFile = new File(dir, fileName);
                if (photoFile != null) {
                    // A null options argument decodes the image at full size.
                    bitmap = BitmapFactory.decodeFile(photoFile.getPath(), options);
                }
            }
        }
        return bitmap;
    }

    /**
     * Load a bitmap from a private context folder.
     */
    public static Bitmap loadBitmapFromPrivateStorage(Context context, String fileName,
                                                      BitmapFactory.Options options) {
        Bitmap bitmap;
        if (fileName == null) {
            bitmap = null;
        } else {
            try {

                FileInputStream is = context.openFileInput(fileName);
                // The stream is read with the caller's options, so a sample size or bounds-only
                // flag set by the caller applies here too.
                bitmap = BitmapFactory.decodeStream(is, null, options);
                is.close();
            } catch (FileNotFoundException e) {
                Logger.e(TAG, e);
                bitmap = null;
            } catch (IOException e) {
                Logger.e(TAG, e);
                bitmap = null;
            }
        }
        return bitmap;
    }

    /**
     * Save a Bitmap in the private storage.
     */
    public static boolean saveBitmapToPrivateStorage(Context context, String fileName, Bitmap bmp) {
        boolean result = false;
        if (fileName != null) {
            FileOutputStream out;
            try {
                out = context.openFileOutput(fileName, Context.MODE_PRIVATE);
                // PNG is lossless, so the quality argument of 1 does not lower fidelity;
                // MODE_PRIVATE replaces any existing file of the same name.
                bmp.compress(Bitmap.CompressFormat.PNG, 1, out);
                out.close();
                result = true;
            } catch (FileNotFoundException e) {
                Logger.e(TAG, e);
            } catch (IOException e) {
                Logger.e(TAG, e);
            }
        }
        return result;
    }

    /**
     * Save a Bitmap in the private external storage, falling back to the private storage.
     */
    public static boolean saveBitmapToPrivateExternalStorage(Context context, String fileName,
                                                             Bitmap bmp) {
        boolean result = false;
        // Null or empty names are rejected here and the method returns false.
        if (fileName != null && !fileName.equals("")) {

            File dir = context.getExternalFilesDir(null);

            if (dir == null) {
                result = saveBitmapToPrivateStorage(context, fileName, bmp);
            } else {
                File photoFile = new File(dir, fileName);
                FileOutputStream out;
                try {
                    // With append set to false, an existing file is truncated, so the new PNG
                    // replaces it completely.
                    out = new FileOutputStream(photoFile, false);
                    bmp.compress(Bitmap.CompressFormat.PNG, 1, out);
                    out.close();
                    result = true;
                } catch (FileNotFoundException e) {
                    Logger.e(TAG, e);
                } catch (IOException e) {
                    Logger.e(TAG, e);
                }
            }
        }
        return result;
    }
}
